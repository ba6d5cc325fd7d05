/*
 * Sets up field fights the way a player would: units are placed through each team's SandboxEditor
 * by choosing a panel row and tapping the map, then ordered with taps. setUp first deletes the
 * AI's land factory through the player's editor, so only placed units fight. place, order and the
 * static helpers in GameActivityTest are the only paths the tests use to act, and they rely on the
 * selection and panel state each tap leaves behind.
 */
package com.prideto.rts.qq.ic;

import static com.prideto.rts.qq.ic.GameActivityTest.play;
import static com.prideto.rts.qq.ic.GameActivityTest.pressRow;
import static com.prideto.rts.qq.ic.GameActivityTest.tapUnit;
import static com.prideto.rts.qq.ic.GameActivityTest.tapWorld;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.prideto.rts.qq.ic.game.Team;
import com.prideto.rts.qq.ic.game.units.AttackMode;
import com.prideto.rts.qq.ic.game.units.ControllableUnit;
import com.prideto.rts.qq.ic.game.units.MobileUnit;
import com.prideto.rts.qq.ic.game.units.SandboxEditor;
import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.game.units.UnitTypes;
import com.prideto.rts.qq.ic.game.units.actions.Behaviour;
import com.prideto.rts.qq.ic.game.units.actions.RepairCommand;
import com.prideto.rts.qq.ic.game.units.naval.AttackSubmarine;
import com.prideto.rts.qq.ic.game.units.weapon.LandFactory;
import com.prideto.rts.qq.ic.gameFramework.GameEngine;
import com.prideto.rts.qq.ic.gameFramework.effects.Effect;

import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Mobile units in the field, placed through the two sandbox editors and commanded with taps:
 * their fire, attack move and attack modes, ships, ground they may not enter, and repair orders.
 */
@RunWith(RobolectricTestRunner.class)
public class FieldCombatTest {
    GameActivity activity;
    GameView view;
    GameEngine g;
    Team player;
    Team ai;

    @Before
    public void start() {
        activity = GameActivityTest.start();
        view = activity.view;
        g = GameEngine.getInstance();
        player = g.playerTeam;
        ai = Team.all.get(1);
        // The AI's land factory goes, so that no unit it builds joins the fights.
        tapUnit(view, GameActivityTest.find(SandboxEditor.class, player));
        // The row is matched by its exact label text, the row that deletes the next unit tapped.
        pressRow(view, b -> b.getLabelWithCount().equals("删除单位"));
        tapUnit(view, GameActivityTest.find(LandFactory.class, ai));
    }

    /** Places a unit for the team through its editor's panel row and a tap on the map. */
    @SuppressWarnings("unchecked")
    <T extends Unit> T place(Team team, UnitType type, float x, float y) {
        tapUnit(view, GameActivityTest.find(SandboxEditor.class, team));
        // The build row is matched by identity with the requested unit type.
        pressRow(view, b -> b.getBuilding() == type);
        tapWorld(view, x, y);
        // Assumes the placed unit was appended last to allUnits; the cast is unchecked, so a wrong
        // type fails only where it is used.
        return (T) Unit.allUnits.get(Unit.allUnits.size() - 1);
    }

    /** Selects the unit, presses the command, if any, and taps the world point. */
    void order(Unit u, Predicate<Behaviour> command, float x, float y) {
        tapUnit(view, u);
        if (command != null) {
            // With no command the tap is a plain move order.
            pressRow(view, command);
        }
        tapWorld(view, x, y);
    }

    @Test
    public void tankAndArtilleryExchangeFireWithAnAiTankAndGunboatUntilOneSideIsWrecks() {
        Unit tank = place(player, UnitTypes.tank, 600, 330);
        Unit artillery = place(player, UnitTypes.artillery, 540, 420);
        Unit aiTank = place(ai, UnitTypes.tank, 620, 240);
        Unit boat = place(ai, UnitTypes.gunBoat, 700, 330);
        g.gameSpeed = 4;
        play(10);
        // At least one whole side must be dead after 10 sped-up seconds.
        assertTrue(tank.dead && artillery.dead || aiTank.dead && boat.dead);
        // Both sides must have lost health, so the fire was exchanged both ways.
        assertTrue(tank.health + artillery.health < 400 && aiTank.health + boat.health < 400);
    }

    @Test
    public void aSurfacedSubmarineOrderedAwayFromAGunboatDrivesAwayWhileFiring() {
        AttackSubmarine sub = place(player, UnitTypes.attackSubmarine, 700, 300);
        Unit boat = place(ai, UnitTypes.gunBoat, 700, 450);
        tapUnit(view, sub);
        pressRow(view, b -> b == AttackSubmarine.surfaceAction);
        tapWorld(view, 700, 40);
        play(5);
        assertTrue(sub.y < 150);
        // The gunboat must have taken at least two hits of 42 while the submarine drove away.
        assertTrue(boat.health <= 200 - 2 * 42);
    }

    @Test
    public void anAttackMovingTankHaltsToFightAnEnemyOnItsWayAndAMovingOneDrivesOn() {
        Unit attacker = place(player, UnitTypes.tank, 520, 250);
        Unit mover = place(player, UnitTypes.tank, 620, 250);
        Unit enemy = place(ai, UnitTypes.tank, 570, 450);
        order(attacker, b -> b == view.attackMove, 520, 530);
        order(mover, null, 620, 530);
        play(3);
        // After 3 seconds the attack-moving tank has halted near the enemy while the plain mover
        // has already passed y 400.
        assertTrue(attacker.y < 320);
        assertTrue(mover.y > 400);
        play(10);
        // After the enemy dies, the attacker resumes its move and nears the destination.
        assertTrue(enemy.dead && attacker.y > 500);
    }

    @Test
    public void anAggressiveTankPursuesATargetThatDrivesOutOfRangeAndAnOnlyInRangeOneDoesNot() {
        Unit hunter = place(player, UnitTypes.tank, 520, 300);
        ControllableUnit sentry = place(player, UnitTypes.tank, 640, 300);
        tapUnit(view, sentry);
        // One press from the default mode gives onlyInRange, as the assertion below confirms.
        pressRow(view, b -> b == view.attackMode);
        Unit prey = place(ai, UnitTypes.tank, 580, 400);
        order(prey, null, 580, 530);
        play(3);
        assertEquals(AttackMode.onlyInRange, sentry.attackMode);
        // The sentry has not moved at all, while the default-mode hunter has chased the prey.
        assertEquals(300, sentry.y, 0);
        assertTrue(hunter.y > 350);
    }

    @Test
    public void aGunboatUnderWayLeavesWakesAndSinksWhenDead() {
        Unit boat = place(player, UnitTypes.gunBoat, 700, 60);
        order(boat, null, 700, 500);
        play(2);
        int wakes = 0;
        for (Effect e : g.effects.list) {
            wakes += e.color == 0x80FFFFFF ? 1 : 0;
        }
        assertTrue(wakes > 0);
        tapUnit(view, GameActivityTest.find(SandboxEditor.class, player));
        // The editor row with this label destroys the tapped unit, which here is the boat under
        // way.
        pressRow(view, b -> b.getLabelWithCount().equals("单位自爆"));
        tapUnit(view, boat);
        play(3);
        assertTrue(boat.dead);
        assertEquals(-10, boat.z, 0);
    }

    @Test
    public void aTankOrderedOntoTheSeaStopsAtTheShore() {
        Unit tank = place(player, UnitTypes.tank, 600, 300);
        order(tank, null, 710, 300);
        play(3);
        // The shore lies between x 670 and 680, so the tank stops short of its target at 710.
        assertTrue(tank.x > 670 && tank.x < 680);
    }

    @Test
    public void aDamagedTankInTheBaysReachIsRepairedWhileAnOrderOnAnUnreachableOneIsRefused() {
        Unit bay = place(player, UnitTypes.repairbay, 420, 330);
        Unit near = place(player, UnitTypes.tank, 480, 330);
        Unit far = place(player, UnitTypes.tank, 660, 330);
        // an AI tank shoots at each, then the editor deletes both
        Unit[] enemies = {place(ai, UnitTypes.tank, 480, 420), place(ai, UnitTypes.tank, 660, 420)};
        play(2);
        for (Unit enemy : enemies) {
            tapUnit(view, GameActivityTest.find(SandboxEditor.class, player));
            pressRow(view, b -> b.getLabelWithCount().equals("删除单位"));
            tapUnit(view, enemy);
        }
        float damaged = near.health;
        float farHealth = far.health;
        // The far tank is 240 from the bay; the order on it is refused while the near tank is
        // still repaired.
        order(bay, b -> b instanceof RepairCommand, far.x, far.y);
        play(1);
        assertTrue(damaged < 200 && near.health > damaged);
        assertTrue(farHealth < 200 && far.health == farHealth);
    }

    @Test
    public void aTanksAttackModeIsKeptWhenTheActivityIsRecreated() {
        Unit tank = place(player, UnitTypes.tank, 600, 300);
        tapUnit(view, tank);
        pressRow(view, b -> b == view.attackMode);
        // Two presses step through onlyInRange to guardArea.
        pressRow(view, b -> b == view.attackMode);
        play(1);
        activity.recreate();
        play(1);
        // Looks the unit up again after recreate and finds the first player MobileUnit.
        assertEquals(AttackMode.guardArea, GameActivityTest.find(MobileUnit.class, GameEngine.getInstance().playerTeam).attackMode);
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void onlyAWeaponThatReachesAirTargetsAFlyingUnit() {
        Unit gunship = place(ai, UnitTypes.gunShip, 170, 250);
        ControllableUnit tank = place(player, UnitTypes.tank, 600, 300);
        ControllableUnit ship = place(player, UnitTypes.missileShip, 700, 300);
        // The gunship flies in between the tank and the missile ship, so both are in a position to
        // engage it.
        order(gunship, null, 660, 300);
        g.gameSpeed = 2;
        play(5);
        assertNull(tank.target);
        assertSame(gunship, ship.target);
    }

    @Test
    public void aGuardingTankClosesOnAnEnemyAShortWayBeyondItsRangeThenReturnsToItsPost() {
        ControllableUnit guard = place(player, UnitTypes.tank, 560, 250);
        tapUnit(view, guard);
        pressRow(view, b -> b == view.attackMode);
        // Two presses give guardArea.
        pressRow(view, b -> b == view.attackMode);
        Unit prey = place(ai, UnitTypes.tank, 560, 370);
        order(prey, null, 560, 530);
        play(2);
        assertTrue(guard.y > 280);
        play(6);
        // After the chase the guard returns to its exact starting y.
        assertEquals(250, guard.y, 0);
    }

    @Test
    public void aSubmarineStopsAtTheShoreAndAHoverTankCrossesOntoTheSea() {
        Unit sub = place(player, UnitTypes.attackSubmarine, 700, 200);
        Unit hover = place(player, UnitTypes.hoverTank, 600, 400);
        order(sub, null, 500, 200);
        order(hover, null, 710, 400);
        g.gameSpeed = 4;
        play(2);
        // The submarine's stop at x 680 marks the sea's edge from the water side, while the hover
        // tank reaches 710 exactly.
        assertTrue(sub.x >= 680 && sub.x < 681);
        assertEquals(710, hover.x, 0);
    }

    @Test
    public void aBayRefusesARepairOrderOnAnEnemyUnit() {
        Unit bay = place(player, UnitTypes.repairbay, 420, 330);
        Unit enemy = place(ai, UnitTypes.tank, 500, 330);
        enemy.takeDamage(null, 150, null);
        order(bay, b -> b instanceof RepairCommand, enemy.x, enemy.y);
        play(2);
        // The enemy tank keeps exactly the 50 health left by the 150 damage.
        assertEquals(50, enemy.health, 0);
    }
}
