/*
 * Tests anti-nuke launchers and the nuke silo through their build-list rows. Each test gets a new
 * game from the field initializers, because JUnit makes a new instance for each test method. It
 * then queues builds with press, waits through build times with play, and reads the stored missile
 * count through the first build-list entry's getPriority. engaged checks whether any Enemy is
 * aimed at a given threat, which shows whether a launcher fired at it.
 */
package com.prideto.rts.qq.ic;

import static com.prideto.rts.qq.ic.GameActivityTest.find;
import static com.prideto.rts.qq.ic.GameActivityTest.play;
import static com.prideto.rts.qq.ic.GameActivityTest.pressRow;
import static com.prideto.rts.qq.ic.GameActivityTest.start;
import static com.prideto.rts.qq.ic.GameActivityTest.tapUnit;
import static com.prideto.rts.qq.ic.GameActivityTest.tapWorld;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prideto.rts.qq.ic.game.Enemy;
import com.prideto.rts.qq.ic.game.Team;
import com.prideto.rts.qq.ic.game.units.SandboxEditor;
import com.prideto.rts.qq.ic.game.units.SelectableUnit;
import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitTypes;
import com.prideto.rts.qq.ic.game.units.actions.Behaviour;
import com.prideto.rts.qq.ic.game.units.weapon.AntiNukeLauncher;
import com.prideto.rts.qq.ic.game.units.weapon.CommandCenter;
import com.prideto.rts.qq.ic.game.units.weapon.NukeTarget;
import com.prideto.rts.qq.ic.gameFramework.GameEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The anti-nuke launcher builds and counts missiles and shoots down hostile nukes;
 * BuildNukeAction queues nukes on its NukeTarget.
 */
@RunWith(RobolectricTestRunner.class)
public class NukeTest {
    /**
     * These initializers run in order: the game must start before the engine and the command
     * centers can be looked up.
     */
    GameActivity activity = start();
    GameEngine g = GameEngine.getInstance();
    CommandCenter base = find(CommandCenter.class, g.playerTeam);
    CommandCenter enemyBase = find(CommandCenter.class, Team.all.get(1));

    AntiNukeLauncher launcher(float x, float y) {
        return (AntiNukeLauncher) Unit.create(UnitTypes.antiNukeLauncher, g.playerTeam, x, y);
    }

    /** Selects the unit and taps the panel row of its build-list entry i, times times. */
    void press(SelectableUnit u, int i, int times) {
        tapUnit(activity.view, u);
        for (int n = 0; n < times; n++) {
            // Matches the row by identity with build-list entry i of the selected unit.
            pressRow(activity.view, b -> b == u.getBuildList().get(i));
        }
    }

    /** The missile count AntiNukeCountCommand shows for the launcher. */
    static int count(AntiNukeLauncher l) {
        // Entry 0's getPriority(l, true) is read as the stored missile count, and its label shows
        // the same count in brackets.
        return ((Behaviour) l.getBuildList().get(0)).getPriority(l, true);
    }

    static boolean engaged(Enemy threat) {
        for (Enemy e : Enemy.instances) {
            if (e.target == threat) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void buildingTwiceRaisesTheCountTwiceWithinTheCap() {
        AntiNukeLauncher l = launcher(300, 520);
        int credits = g.playerTeam.credits;
        press(l, 1, 2);
        // Two builds cost 8000 together, so each is 4000, charged when it is queued.
        assertEquals(credits - 8000, g.playerTeam.credits);
        // Each missile takes about 25 seconds to build, so the count rises by one per wait.
        play(25);
        assertEquals(1, count(l));
        play(25);
        assertEquals(2, count(l));
        assertTrue(((Behaviour) l.getBuildList().get(0)).getLabelWithCount().endsWith("(2)"));
        g.playerTeam.credits = 100000;
        press(l, 1, 1);
        play(25);
        press(l, 1, 10);
        // Ten presses on a launcher that already stores three queue only nine.
        assertEquals(9, l.countQueued(((Behaviour) l.getBuildList().get(1)).getIndex(), true));
    }

    @Test
    public void stockedLauncherShootsDownAHostileNuke() {
        AntiNukeLauncher l = launcher(300, 520);
        press(l, 1, 1);
        play(25);
        assertEquals(1, count(l));
        Enemy nuke = Enemy.createNuke(enemyBase, base.x, base.y);
        play(8);
        assertTrue(nuke.removed);
        assertEquals(0, count(l));
        // The base must be untouched, so the nuke was destroyed before it landed.
        assertEquals(base.maxHealth, base.health, 0);
    }

    @Test
    public void emptyLauncherLetsTheNukeLand() {
        launcher(300, 520);
        Enemy nuke = Enemy.createNuke(enemyBase, base.x, base.y);
        play(8);
        assertTrue(nuke.removed);
        assertTrue(base.health < base.maxHealth);
    }

    @Test
    public void buildNukeActionStopsAtFourStoredPlusQueued() {
        g.playerTeam.credits = 100000;
        tapUnit(activity.view, find(SandboxEditor.class, g.playerTeam));
        pressRow(activity.view, b -> b.getBuilding() == UnitTypes.nukeTarget);
        tapWorld(activity.view, 400, 480);
        NukeTarget silo = find(NukeTarget.class, g.playerTeam);
        press(silo, 0, 1);
        // 57 seconds finish one nuke, leaving it stored in nukeCount.
        play(57);
        assertEquals(1, silo.nukeCount);
        press(silo, 0, 4);
        // One stored nuke plus three queued reaches the limit of four, so the fourth press is
        // ignored.
        assertEquals(3, silo.countQueued(((Behaviour) silo.getBuildList().get(0)).getIndex(), true));
    }

    @Test
    public void engagesOnlyHostileHighNearThreatsOncePerThreat() {
        AntiNukeLauncher a = launcher(680, 500);
        AntiNukeLauncher b = launcher(620, 500);
        press(a, 1, 1);
        press(b, 1, 1);
        play(25);
        Enemy friendly = Enemy.createNuke(base, base.x, base.y - 40);
        // Each of these is left alone for a different reason: friendly comes from the player's own
        // base, low flies at height 50, and far lands nowhere near the launchers.
        Enemy low = Enemy.createNuke(enemyBase, base.x, base.y);
        low.height = 50;
        Enemy far = Enemy.createNuke(enemyBase, -400, 40);
        play(2);
        // Both launchers still hold their missile after two seconds.
        assertEquals(2, count(a) + count(b));
        assertTrue(!engaged(friendly) && !engaged(low) && !engaged(far));
        Enemy nuke = Enemy.createNuke(enemyBase, base.x + 40, base.y);
        play(1);
        // Exactly one missile is spent, so only one launcher engages the threat even though both
        // are stocked.
        assertEquals(1, count(a) + count(b));
        play(7);
        assertTrue(nuke.removed);
    }
}
