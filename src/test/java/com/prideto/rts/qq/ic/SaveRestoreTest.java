/*
 * Checks that saving and reading back keep the game. press selects a unit and taps the row whose
 * command tag matches, missiles reads a launcher's stored count from its first build entry, and
 * field makes one line per unit in allUnits order. Two tests recreate the activity through
 * Robolectric's ActivityController and compare state in the new engine. Two save to a byte array,
 * restore into a new GameEngine, and require the re-save to match byte for byte; the last builds a
 * version 20 save by hand with DataOutputStream.
 */
package com.prideto.rts.qq.ic;

import static com.prideto.rts.qq.ic.GameActivityTest.find;
import static com.prideto.rts.qq.ic.GameActivityTest.play;
import static com.prideto.rts.qq.ic.GameActivityTest.pressRow;
import static com.prideto.rts.qq.ic.GameActivityTest.tap;
import static com.prideto.rts.qq.ic.GameActivityTest.tapUnit;
import static com.prideto.rts.qq.ic.GameActivityTest.tapWorld;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import com.prideto.rts.qq.ic.game.Enemy;
import com.prideto.rts.qq.ic.game.Team;
import com.prideto.rts.qq.ic.game.ai.AIPlayer;
import com.prideto.rts.qq.ic.game.units.SandboxEditor;
import com.prideto.rts.qq.ic.game.units.SelectableUnit;
import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.game.units.UnitTypes;
import com.prideto.rts.qq.ic.game.units.actions.Behaviour;
import com.prideto.rts.qq.ic.game.units.actions.Tag;
import com.prideto.rts.qq.ic.game.units.naval.AttackSubmarine;
import com.prideto.rts.qq.ic.game.units.weapon.AntiNukeLauncher;
import com.prideto.rts.qq.ic.game.units.weapon.CommandCenter;
import com.prideto.rts.qq.ic.game.units.weapon.LandFactory;
import com.prideto.rts.qq.ic.gameFramework.GameEngine;
import com.prideto.rts.qq.ic.gameFramework.effects.Effect;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Saving the whole game and reading it back: through the Activity's saved instance state, into a
 * fresh engine, and from a save of an older version.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveRestoreTest {
    /**
     * Selects the unit and taps the panel row of the command with the tag.
     */
    static void press(GameView view, Unit u, Tag tag) {
        tapUnit(view, u);
        view.buildPanel();
        for (int i = 0; i < view.panel.size(); i++) {
            // getIndex gives the row's command Tag, matched with equals.
            if (view.panel.get(i).getIndex().equals(tag)) {
                tap(view, view.getWidth() - GameView.PANEL_WIDTH / 2f, GameView.TOP + i * GameView.ROW_HEIGHT + GameView.ROW_HEIGHT / 2f);
                return;
            }
        }
        throw new AssertionError("no row " + tag.getName());
    }

    static int missiles(AntiNukeLauncher launcher) {
        // The stored missile count comes back as the first build entry's priority when called with
        // false.
        return ((Behaviour) launcher.getBuildList().get(0)).getPriority(launcher, false);
    }

    /**
     * Each unit in play: its class, type, team, position, health and level.
     */
    static List<String> field() {
        List<String> list = new ArrayList<>();
        for (Unit u : Unit.allUnits) {
            // Every unit is cast to SelectableUnit, so a unit that is not one fails the test with
            // a ClassCastException.
            list.add(u.getClass().getSimpleName() + " " + u.getUnitType() + " " + u.team.index + " " + u.x + "," + u.y
                    + " " + u.health + " " + ((SelectableUnit) u).getLevel());
        }
        return list;
    }

    @Test
    public void aRecreatedActivityCarriesOnTheSameGame() {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        play(1);
        GameView view = controller.get().view;
        GameEngine g = GameEngine.getInstance();
        LandFactory factory = (LandFactory) Unit.create(UnitTypes.landFactory, g.playerTeam, 330, 480);
        AntiNukeLauncher launcher = (AntiNukeLauncher) Unit.create(UnitTypes.antiNukeLauncher, g.playerTeam, 300, 400);
        AttackSubmarine sub = (AttackSubmarine) Unit.create(UnitTypes.attackSubmarine, g.playerTeam, 800, 300);
        Tag missile = launcher.getBuildCommand();
        // The factory's build command here is its T2 upgrade, as the level check after 45 steps
        // shows.
        press(view, factory, factory.getBuildCommand());
        press(view, launcher, missile);
        // Two missiles are queued: after 45 steps one is stored and one is still waiting.
        press(view, launcher, missile);
        play(45);
        assertEquals(2, factory.getLevel());
        assertEquals(1, missiles(launcher));
        assertEquals(1, launcher.countQueued(missile, true));
        assertTrue(sub.isUnderwater());
        int credits = g.playerTeam.credits;
        // Credits must be under 10000 - 2000 - 4000 = 4000.
        assertTrue(credits < 10000 - 2000 - 4000);
        List<String> field = field();

        // recreate saves the instance state and builds a new activity, which comes with a new
        // GameEngine.
        controller.recreate();

        GameEngine restored = GameEngine.getInstance();
        assertNotSame(g, restored);
        // The new Activity's first frame has run; a unit it finished would come last.
        assertEquals(field, field().subList(0, field.size()));
        assertEquals(credits, restored.playerTeam.credits);
        assertEquals(2, find(LandFactory.class, restored.playerTeam).getLevel());
        launcher = find(AntiNukeLauncher.class, restored.playerTeam);
        assertEquals(1, missiles(launcher));
        // The queued missile is read back under the same tag.
        assertEquals(1, launcher.countQueued(missile, true));
        assertTrue(find(AttackSubmarine.class, restored.playerTeam).isUnderwater());
    }

    @Test
    public void aNukeInFlightWhenTheActivityIsRecreatedLandsWhereItWasAimed() {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        play(1);
        GameView view = controller.get().view;
        LandFactory factory = find(LandFactory.class, Team.all.get(1));
        tapUnit(view, find(SandboxEditor.class, GameEngine.getInstance().playerTeam));
        pressRow(view, b -> b.getLabelWithCount().equals("核弹攻击"));
        tapWorld(view, factory.x, factory.y);
        // One step puts the nuke in flight without reaching the factory.
        play(1);
        assertFalse(factory.dead);

        controller.recreate();

        // The first projectile read back is taken to be the nuke.
        Enemy nuke = Enemy.instances.get(0);
        factory = find(LandFactory.class, Team.all.get(1));
        // The target is compared with exact float equality, so it must come back unchanged.
        assertTrue(nuke.interceptable && nuke.targetX == factory.x && nuke.targetY == factory.y);
        play(4);
        assertTrue(factory.dead && nuke.removed);
    }

    @Test
    public void projectilesReadBackWithTheirOwnersAndTheirTargetUnitOrProjectile() {
        // The engine is created without an activity, straight from the application context.
        GameEngine g = GameEngine.create(RuntimeEnvironment.getApplication());
        g.start();
        CommandCenter base = find(CommandCenter.class, g.playerTeam);
        // The nuke is owned by the other team's command center; the interceptor homes on the nuke,
        // and the third projectile has a null owner and aims at a unit. This covers a unit owner,
        // a projectile target, a unit target, and no owner.
        Enemy nuke = Enemy.createNuke(find(CommandCenter.class, Team.all.get(1)), base.x, base.y);
        Enemy interceptor = Enemy.create(base, base.x, base.y);
        interceptor.target = nuke;
        interceptor.homing = true;
        Enemy.create(null, 100, 100).target = base;
        g.update(1);
        byte[] game = g.save();

        GameEngine restored = GameEngine.create(RuntimeEnvironment.getApplication());
        restored.restore(game);

        // Matching bytes on the re-save show nothing was lost or reordered.
        assertArrayEquals(game, restored.save());
        // The links are rebuilt to the restored objects themselves, with projectile order 0 to 2
        // kept.
        assertSame(find(CommandCenter.class, Team.all.get(1)), Enemy.instances.get(0).owner);
        assertSame(Enemy.instances.get(0), Enemy.instances.get(1).target);
        assertSame(find(CommandCenter.class, restored.playerTeam), Enemy.instances.get(2).target);
    }

    @Test
    public void aGameWithEachBuildingKindReadsBackIntoAFreshEngine() {
        GameEngine g = GameEngine.create(RuntimeEnvironment.getApplication());
        g.start();
        // 50000 credits is enough to pay for every build action below.
        g.playerTeam.credits = 50000;
        ((AIPlayer) Team.all.get(1)).freezeTime = 500;
        UnitType[] kinds = {UnitTypes.landFactory, UnitTypes.airFactory, UnitTypes.seaFactory,
                UnitTypes.experimentalLandFactory, UnitTypes.extractor, UnitTypes.fabricator, UnitTypes.laserDefence,
                UnitTypes.repairbay, UnitTypes.supplyDepot, UnitTypes.wall_v, UnitTypes.antiNukeLauncher, UnitTypes.attackSubmarine};
        for (int i = 0; i < kinds.length; i++) {
            // Units are spaced 55 px apart along y = 300, starting at x = 100.
            SelectableUnit u = (SelectableUnit) Unit.create(kinds[i], g.playerTeam, 100 + 55 * i, 300);
            // Each unit is moved to level 2, given a rally point 50 px below, and has every build
            // action started.
            u.onLevelChange(2);
            u.setTargetPoint(new PointF(u.x, 350));
            for (Object b : u.getBuildList()) {
                u.performAction((Behaviour) b, true);
            }
        }
        // 600 updates let production move on, so queues, progress and new units are all in the
        // save.
        for (int i = 0; i < 600; i++) {
            g.update(1);
        }
        List<String> field = field();
        byte[] game = g.save();

        GameEngine restored = GameEngine.create(RuntimeEnvironment.getApplication());
        restored.restore(game);

        // Same units, in the same order, with the same class, type, team, position, health and
        // level.
        assertEquals(field, field());
        assertArrayEquals(game, restored.save());
        // The submarine knows it is under water: no splash as if it had just dived.
        restored.update(1);
        // Only the effects made in the one update after restore are checked.
        for (Effect e : restored.effects.list) {
            assertNotEquals(0xFFD0E8FF, e.color);
        }
    }

    @Test
    public void aSaveOfAnOlderVersionSkipsTheFieldsItLacks() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Version 20: before the launcher's missile count (30) and WeaponUnit's variant (69).
        out.writeInt(20);
        out.writeInt(1);
        out.writeBoolean(false);
        out.writeInt(0);
        out.writeUTF("Player");
        // 700 comes back as the player's credits.
        out.writeInt(700);
        out.writeInt(0);
        out.writeInt(1);
        // The unit is read by its type's name.
        out.writeUTF("antiNukeLauncher");
        // armed; an empty queue, no rally point, charge; AbstractBuilding's variant (15); build
        // progress and tech level; x, y, z, direction, health, max health, dead, active, layer, team
        out.writeBoolean(true);
        out.writeInt(0);
        out.writeBoolean(false);
        out.writeFloat(0);
        out.writeInt(1);
        out.writeFloat(1);
        out.writeInt(1);
        for (float f : new float[] {300, 400, 0, -90, 2000, 2800}) {
            out.writeFloat(f);
        }
        out.writeBoolean(false);
        out.writeBoolean(true);
        out.writeInt(1);
        out.writeInt(0);

        GameEngine g = GameEngine.create(RuntimeEnvironment.getApplication());
        // The version 20 save has neither the missile count nor WeaponUnit's variant, so restore
        // reads past their absence.
        g.restore(bytes.toByteArray());

        AntiNukeLauncher launcher = find(AntiNukeLauncher.class, g.playerTeam);
        // With no count in the save, the launcher starts with no stored missiles.
        assertEquals(0, missiles(launcher));
        assertEquals(700, g.playerTeam.credits);
        // Position and health come straight from the floats written above.
        assertEquals("300.0,400.0 2000.0", launcher.x + "," + launcher.y + " " + launcher.health);
    }
}
