/*
 * Plays combat, naval and repair situations through the real activity, with units created directly
 * by Unit.create and ordered through taps on the map and on the command panel. Each test starts a
 * new game through GameActivityTest.start, lets game seconds pass with play, and then checks unit
 * fields, counts of effects by color and projectile lists. The tests after the divider check the
 * single rules those situations rest on, often with direct g.update steps in place of timed play.
 */
package com.prideto.rts.qq.ic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import com.prideto.rts.qq.ic.game.Enemy;
import com.prideto.rts.qq.ic.game.Team;
import com.prideto.rts.qq.ic.game.units.AttackMode;
import com.prideto.rts.qq.ic.game.units.ControllableUnit;
import com.prideto.rts.qq.ic.game.units.SelectableUnit;
import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.game.units.UnitTypes;
import com.prideto.rts.qq.ic.game.units.actions.Behaviour;
import com.prideto.rts.qq.ic.game.units.actions.RepairCommand;
import com.prideto.rts.qq.ic.game.units.naval.AttackSubmarine;
import com.prideto.rts.qq.ic.game.units.weapon.CommandCenter;
import com.prideto.rts.qq.ic.game.units.weapon.LaserDefence;
import com.prideto.rts.qq.ic.gameFramework.GameEngine;
import com.prideto.rts.qq.ic.gameFramework.effects.Effect;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Combat, naval units and repair, played from the start: units placed the way the game places
 * them, commanded with taps on the map and the panel.
 */
@RunWith(RobolectricTestRunner.class)
public class CombatTest {
    GameActivity activity;
    GameEngine g;
    Team ai;

    @Before
    public void start() {
        activity = GameActivityTest.start();
        g = GameEngine.getInstance();
        // Index 1 of Team.all is used as the AI opponent throughout.
        ai = Team.all.get(1);
    }

    /** Taps the panel row of the first command of the kind. */
    void press(Class<? extends Behaviour> kind) {
        // Rebuilding first makes the panel match the current selection before its rows are
        // matched; unlike pressRow this never scrolls, so the row must already be on screen.
        activity.view.buildPanel();
        for (int i = 0; i < activity.view.panel.size(); i++) {
            if (kind.isInstance(activity.view.panel.get(i))) {
                // The tap lands in the middle of the panel column at the right edge, at the middle
                // of row i: for row 2 that is TOP + 2.5 * ROW_HEIGHT.
                GameActivityTest.tap(activity.view, activity.view.getWidth() - GameView.PANEL_WIDTH / 2f,
                        GameView.TOP + i * GameView.ROW_HEIGHT + GameView.ROW_HEIGHT / 2f);
                return;
            }
        }
        throw new AssertionError("no " + kind.getSimpleName() + " in the panel");
    }

    void press(Behaviour b) {
        press(b.getClass());
    }

    /**
     * Counts the live effects of one exact ARGB color, so tests can find trails and wakes without
     * holding references to them.
     */
    int effects(int color) {
        int n = 0;
        for (Effect e : g.effects.list) {
            n += e.color == color ? 1 : 0;
        }
        return n;
    }

    @Test
    public void aiTankDrivenIntoThePlayersDefencesIsShotAndDiesAsAWreck() {
        LaserDefence laser = (LaserDefence) Unit.create(UnitTypes.laserDefence, g.playerTeam, 260, 400);
        Unit tank = Unit.create(UnitTypes.tank, ai, 560, 200);
        GameActivityTest.tapUnit(activity.view, tank);
        // The move target at 300,420 lies right beside the player's laser defence at 260,400, so
        // the AI tank drives into its reach.
        GameActivityTest.tapWorld(activity.view, 300, 420);
        GameActivityTest.play(8);

        assertSame(tank, laser.target);
        assertTrue(tank.health < 200);
        assertTrue(effects(0xFFE6E632) > 0); // the trail of the command center's shots
        // Speeds up the game so that 15 played seconds are enough to finish the tank.
        g.gameSpeed = 4;
        GameActivityTest.play(15);
        assertTrue(tank.dead);
        // A wreck stays in the world but sits on draw layer 0 and is inactive; the move order
        // below must leave its x exactly where it was.
        assertEquals(0, tank.drawLayer);
        assertFalse(tank.active);
        float x = tank.x;
        ((ControllableUnit) tank).setTargetPoint(new PointF(100, 100));
        GameActivityTest.play(1);
        assertEquals(x, tank.x, 0);
    }

    @Test
    public void aSubmergedSubmarineIsHiddenFromALaserDefenceUntilItSurfaces() {
        LaserDefence laser = (LaserDefence) Unit.create(UnitTypes.laserDefence, g.playerTeam, 640, 300);
        AttackSubmarine sub = (AttackSubmarine) Unit.create(UnitTypes.attackSubmarine, ai, 700, 300);
        GameActivityTest.play(3);
        // A new submarine starts submerged, which hides it from the laser defence just 60 units
        // away.
        assertTrue(sub.isUnderwater());
        assertNull(laser.target);

        GameActivityTest.tapUnit(activity.view, sub);
        press(AttackSubmarine.surfaceAction);
        GameActivityTest.play(3);
        assertFalse(sub.isUnderwater());
        assertSame(sub, laser.target);
    }

    @Test
    public void aSurfacedSubmarineUnderWayLeavesAWakeAndSinksWhenTorpedoed() {
        AttackSubmarine sub = (AttackSubmarine) Unit.create(UnitTypes.attackSubmarine, g.playerTeam, 700, 60);
        AttackSubmarine hunter = (AttackSubmarine) Unit.create(UnitTypes.attackSubmarine, ai, 700, 220);
        GameActivityTest.tapUnit(activity.view, sub);
        press(AttackSubmarine.surfaceAction);
        GameActivityTest.tapWorld(activity.view, 700, 330);
        GameActivityTest.play(3);
        assertTrue(effects(0x80FFFFFF) > 0); // wakes

        g.gameSpeed = 4;
        GameActivityTest.play(10);
        assertTrue(sub.dead);
        assertFalse(hunter.dead);
        // A sunk submarine settles at depth -10.
        assertEquals(-10, sub.z, 0);
    }

    @Test
    public void aDamagedUnitNearARepairBayRegainsHealth() {
        Unit.create(UnitTypes.repairbay, g.playerTeam, 450, 300);
        Unit tank = Unit.create(UnitTypes.tank, g.playerTeam, 520, 330);
        // 150 damage leaves a tank with 50 health, as the repair test below confirms, so any rise
        // above 60 shows repair.
        tank.takeDamage(null, 150, null);
        GameActivityTest.play(3);
        assertTrue(tank.health > 60);
    }

    @Test
    public void repairCommandSendsTheBayToTheTappedUnit() {
        Unit bay = Unit.create(UnitTypes.repairbay, g.playerTeam, 450, 300);
        Unit near = Unit.create(UnitTypes.tank, g.playerTeam, 500, 300);
        Unit far = Unit.create(UnitTypes.tank, g.playerTeam, 600, 300);
        near.takeDamage(null, 150, null);
        far.takeDamage(null, 150, null);
        GameActivityTest.tapUnit(activity.view, bay);
        press(RepairCommand.class);
        GameActivityTest.tapUnit(activity.view, far);
        GameActivityTest.play(3);
        // The near tank is never repaired, so the bay serves only the unit it was ordered to.
        assertEquals(50, near.health, 0);
        assertTrue(far.health > 60);
    }

    @Test
    public void attackMoveSendsTheSubmarineThroughAnEnemyItSinksOnTheWay() {
        AttackSubmarine sub = (AttackSubmarine) Unit.create(UnitTypes.attackSubmarine, g.playerTeam, 700, 60);
        Unit boat = Unit.create(UnitTypes.gunBoat, ai, 690, 250);
        GameActivityTest.tapUnit(activity.view, sub);
        press(activity.view.attackMove);
        GameActivityTest.tapWorld(activity.view, 710, 450);
        g.gameSpeed = 4;
        GameActivityTest.play(8);
        assertTrue(boat.dead);
        // Attack move still ends exactly on the tapped point after the fight on the way.
        assertEquals(710, sub.x, 0);
        assertEquals(450, sub.y, 0);
    }

    @Test
    public void attackModeCyclesForTheSelectionAndItsLabelShowsTheMode() {
        Unit tank = Unit.create(UnitTypes.tank, g.playerTeam, 400, 300);
        GameActivityTest.tapUnit(activity.view, tank);
        // Each press moves one step through this order, and the command's label shows the mode's
        // enum name.
        AttackMode[] cycle = {AttackMode.onlyInRange, AttackMode.guardArea, AttackMode.aggressive};
        for (AttackMode mode : cycle) {
            press(activity.view.attackMode);
            GameActivityTest.play(1);
            assertEquals(mode, ((SelectableUnit) tank).attackMode);
            assertEquals(mode.name(), activity.view.attackMode.getLabelWithCount());
        }
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void damageIsCappedPerHitAtTheCommandCenterAndTheAntiNukeLauncher() {
        CommandCenter cc = GameActivityTest.find(CommandCenter.class, g.playerTeam);
        // A 3000 hit on the command center is cut to 2500, leaving 1500, so it started at 4000; a
        // 1000 hit under the cap is taken in full.
        assertEquals(2500, cc.takeDamage(null, 3000, null), 0);
        assertEquals(1500, cc.health, 0);
        assertEquals(1000, cc.takeDamage(null, 1000, null), 0);
        Unit launcher = Unit.create(UnitTypes.antiNukeLauncher, g.playerTeam, 500, 400);
        // The launcher's cap is 2600 per hit, leaving 200 health; the second hit kills it.
        assertEquals(2600, launcher.takeDamage(null, 3000, null), 0);
        assertEquals(200, launcher.health, 0);
        launcher.takeDamage(null, 3000, null);
        assertTrue(launcher.dead);
    }

    @Test
    public void aBuildingThatCannotShootTakesTheHitsDealtToIt() {
        Unit bay = Unit.create(UnitTypes.repairbay, g.playerTeam, 200, 300);
        GameActivityTest.play(5);
        // The bay itself never fires, yet its health drops within five seconds, so hits are still
        // dealt to it.
        assertTrue(bay.health < bay.maxHealth);
    }

    @Test
    public void belowDepthMinusOneASubmarineIsStealthedShortRangedAndTorpedoesShipsOnly() {
        AttackSubmarine sub = (AttackSubmarine) Unit.create(UnitTypes.attackSubmarine, g.playerTeam, 700, 300);
        LaserDefence laser = (LaserDefence) Unit.create(UnitTypes.laserDefence, ai, 640, 313);
        Unit tank = Unit.create(UnitTypes.tank, ai, 700, 150);
        Unit.create(UnitTypes.gunBoat, ai, 700, 500);
        // Just below -1 the submarine is stealthed and short-ranged, and g.update(0) runs one step
        // with no time passing.
        sub.z = -1.01f;
        g.update(0);
        assertNull(laser.target);
        // Neither the land tank nor the gunboat 200 away is a valid target for the submerged
        // submarine.
        assertNull(sub.target);

        Unit boat = Unit.create(UnitTypes.gunBoat, ai, 700, 470);
        g.update(0);
        // A boat 170 away lies within the submerged range, and the shot fired that same step is
        // the newest Enemy.
        assertSame(boat, sub.target);
        Enemy torpedo = Enemy.instances.get(Enemy.instances.size() - 1);
        assertFalse(torpedo.hitsAir);
        // The torpedo keeps the submarine's depth and cannot hit air.
        assertEquals(-1.01f, torpedo.z, 0);

        sub.z = -1;
        // At exactly -1 the submarine is no longer stealthed; clearing the cooldown lets it fire
        // again in this same step.
        sub.turretCooldown = 0;
        g.update(0);
        assertSame(sub, laser.target);
        // The tank 150 away is now nearer than the boat 170 away, so the submarine picks the tank
        // over the boat.
        assertSame(tank, sub.target);
        assertTrue(Enemy.instances.get(Enemy.instances.size() - 1).hitsAir);
    }

    @Test
    public void laserDefenceShootsDownHostileProjectilesFromItsChargeUntilOverheated() {
        LaserDefence laser = (LaserDefence) Unit.create(UnitTypes.laserDefence, g.playerTeam, 600, 300);
        Unit foe = GameActivityTest.find(CommandCenter.class, ai);
        Unit friend = GameActivityTest.find(CommandCenter.class, g.playerTeam);
        // All the projectiles start 30 below the laser; small, underwater and own are the three it
        // must leave alone.
        Enemy small = projectile(foe, 2, 0, 0);
        Enemy underwater = projectile(foe, 8, 0, -2);
        Enemy own = projectile(friend, 8, 0, 0);
        for (int i = 0; i < 12; i++) {
            projectile(foe, i % 2 == 0 ? 8 : 3, 9, 0);
        }
        g.update(1);
        g.update(1);
        // 15 projectiles exist before the two steps, and exactly one is shot down in them.
        assertEquals(14, Enemy.instances.size()); // one shot, then the shot cooldown
        for (int i = 2; i < 30; i++) {
            g.update(1);
        }
        // Ten hostile projectiles are gone after 30 steps, and the survivors include the three
        // ignored ones.
        assertEquals(5, Enemy.instances.size());
        assertTrue(Enemy.instances.contains(small) && Enemy.instances.contains(underwater) && Enemy.instances.contains(own));
        assertTrue(laser.isOverheated());
        assertEquals(0.0008f, laser.charge, 1e-5f);

        // One long step cools the laser enough to fire again, and exactly one more projectile is
        // removed.
        g.update(2500);
        assertFalse(laser.isOverheated());
        assertEquals(4, Enemy.instances.size());
    }

    /**
     * Makes a projectile at 600,330 with a very long lifetime, heading toward y 2000, so it stays
     * alive and within reach until it is shot.
     */
    Enemy projectile(Unit owner, float radius, float height, float z) {
        Enemy e = Enemy.create(owner, 600, 330, z);
        e.radius = radius;
        e.height = height;
        e.lifetime = 99999;
        e.targetX = 600;
        e.targetY = 2000;
        return e;
    }
}
