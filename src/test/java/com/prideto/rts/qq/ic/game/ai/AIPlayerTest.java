/*
 * Checks the AI team that a started game sets up: what its unit mixes hold, how it picks types by
 * weight, what it builds, and that a freeze stops production. The helpers start the game and find
 * the AIPlayer in Team.all, or place a building for it through its own sandbox editor's panel. The
 * tests then advance game time through GameActivityTest.play and count units in Unit.allUnits.
 */
package com.prideto.rts.qq.ic.game.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.prideto.rts.qq.ic.GameActivity;
import com.prideto.rts.qq.ic.GameActivityTest;
import com.prideto.rts.qq.ic.game.Team;
import com.prideto.rts.qq.ic.game.units.MovementType;
import com.prideto.rts.qq.ic.game.units.SandboxEditor;
import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.game.units.UnitTypes;
import com.prideto.rts.qq.ic.game.units.weapon.AirFactory;
import com.prideto.rts.qq.ic.game.units.weapon.AntiNukeLauncher;
import com.prideto.rts.qq.ic.game.units.weapon.LandFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The AI team of the started game: its unit mixes, its production and its freeze.
 */
@RunWith(RobolectricTestRunner.class)
public class AIPlayerTest {
    /**
     * Returns the first team in Team.all that is an AIPlayer and fails the test if there is none.
     */
    static AIPlayer startAi() {
        GameActivityTest.start();
        for (Team t : Team.all) {
            if (t instanceof AIPlayer) {
                return (AIPlayer) t;
            }
        }
        throw new AssertionError("no AI team");
    }

    /** Units of the AI team whose type is in its base mix. */
    static int built(AIPlayer ai) {
        // The count is per mix entry: a unit whose type matches two entries adds 2.
        int n = 0;
        for (Unit u : Unit.allUnits) {
            for (UnitMixEntry e : ai.baseUnitMix.units) {
                n += u.team == ai && u.getUnitType() == e.type ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void aiBuildsUnitsOfItsMixUnlessFrozen() {
        AIPlayer ai = startAi();
        // The freeze is set before any play, so only what the factory had already started can
        // finish in the first 30 seconds.
        ai.freezeTime = 7200;
        GameActivityTest.play(30); // what the factory had under way comes out
        int frozen = built(ai);
        GameActivityTest.play(85);
        // The count taken after those 30 seconds must hold through the next 85 seconds, then rise
        // once 120 more have passed.
        assertEquals(frozen, built(ai));
        GameActivityTest.play(120);
        assertTrue(built(ai) > frozen);
    }

    /** Starts the game and places a unit of the type for the AI through its editor's panel. */
    static AIPlayer placeForAi(UnitType type, float x, float y) {
        GameActivity activity = GameActivityTest.start();
        // This assumes index 1 of Team.all is the AI; the cast fails if it is not.
        AIPlayer ai = (AIPlayer) Team.all.get(1);
        GameActivityTest.tapUnit(activity.view, GameActivityTest.find(SandboxEditor.class, ai));
        // The editor row is picked by the building type it places, not by its label.
        GameActivityTest.pressRow(activity.view, b -> b.getBuilding() == type);
        GameActivityTest.tapWorld(activity.view, x, y);
        return ai;
    }

    @Test
    public void anAirFactoryPlacedForTheAiUpgradesItselfAndBuildsAircraft() {
        AIPlayer ai = placeForAi(UnitTypes.airFactory, 200, 260);
        AirFactory factory = GameActivityTest.find(AirFactory.class, ai);
        // The factory starts at level 1 and must reach level 2 within 60 game seconds, on its own.
        assertEquals(1, factory.getLevel());
        GameActivityTest.play(60);
        assertEquals(2, factory.getLevel());
        int aircraft = 0;
        for (Unit u : Unit.allUnits) {
            aircraft += u.team == ai && u.isFlying() ? 1 : 0;
        }
        assertTrue(aircraft > 0);
    }

    @Test
    public void aBuildingQueuesItsNamedBuildOnceAndAFactoryOfferingUnitsKeepsToThem() {
        AIPlayer ai = placeForAi(UnitTypes.antiNukeLauncher, 200, 260);
        AntiNukeLauncher launcher = GameActivityTest.find(AntiNukeLauncher.class, ai);
        GameActivityTest.play(12);
        // After 12 seconds exactly one build is queued, so the AI does not queue it again on each
        // update.
        assertEquals(1, launcher.countQueued(launcher.getBuildCommand(), true));
        // the land factory offers units of the mix, so it does not upgrade
        assertEquals(1, GameActivityTest.find(LandFactory.class, ai).getLevel());
    }

    @Test
    public void eachMixHoldsTheTypesItsFilterAccepts() {
        AIPlayer ai = startAi();
        List<UnitType> types = Arrays.asList(UnitTypes.commandCenter, UnitTypes.landFactory, UnitTypes.tank,
                UnitTypes.builder, UnitTypes.dropship, UnitTypes.gunShip, UnitTypes.gunBoat, UnitTypes.builderShip);
        StringBuilder mixes = new StringBuilder();
        for (UnitMix mix : ai.unitMixes) {
            mixes.append(mix.getClass().getSimpleName()).append(':');
            for (UnitMixEntry e : mix.units) {
                // Only types in this list are written, so the expected string shows just that
                // subset, in each mix's own entry order.
                mixes.append(types.contains(e.type) ? " " + e.type.getName() : "");
            }
            mixes.append('\n');
        }
        // The mix order fixes the index used later: BuildingFilter is 0, so AirUnitFilter is 8.
        assertEquals("BuildingFilter: commandCenter landFactory\n"
                + "ActiveBuildingFilter: commandCenter landFactory\n"
                + "AttackerFilter: commandCenter landFactory\n"
                + "BuildingAttackerFilter: landFactory\n"
                + "LandUnitFilter: tank gunShip\n"
                + "NonWaterUnitFilter: builder dropship\n"
                + "FlyingUnitFilter: dropship\n"
                + "MobileUnitFilter: tank gunShip gunBoat\n"
                + "AirUnitFilter: gunShip\n"
                + "NonAirUnitFilter: tank gunBoat\n", mixes.toString());
    }

    @Test
    public void getRandomUnitPicksByWeightAmongTheMovementType() {
        AIPlayer ai = startAi();
        for (UnitMixEntry e : ai.baseUnitMix.units) {
            // Only artillery and hover tank get a weight of 10; every other entry gets 0 and must
            // never be drawn.
            e.weight = e.type == UnitTypes.artillery || e.type == UnitTypes.hoverTank ? 10 : 0;
        }
        // Fifty draws per movement type make a nonzero pick of any zero-weight entry very likely
        // to show up.
        for (int i = 0; i < 50; i++) {
            assertSame(UnitTypes.artillery, ai.baseUnitMix.getRandomUnit(MovementType.LAND));
            assertSame(UnitTypes.hoverTank, ai.baseUnitMix.getRandomUnit(MovementType.HOVER));
        }
        // no entry of that movement type: the last entry
        UnitMix air = ai.unitMixes.get(8); // AirUnitFilter
        // AirUnitFilter has no WATER entry, so the last entry is expected back.
        assertSame(air.units.get(air.units.size() - 1).type, air.getRandomUnit(MovementType.WATER));

        UnitMix empty = new AirUnitFilter(ai, "empty");
        empty.units = new ArrayList<>();
        // With an empty entry list the result is null, even for a null movement type.
        assertNull(empty.getRandomUnit(null));
    }
}
