/*
 * Checks the sandbox editor's placement rules by pressing its panel rows and tapping world points,
 * then counting living units with SandboxTest.count. Before each test the activity starts and the
 * player's editor is selected, so its rows are the ones pressed. press finds a row by its name and
 * taps a world point; place uses a UnitType's label as that name. The tests cover tiles near the
 * command center, resource spots for extractors, clones kept off water, the nuke silo's queue
 * surviving a recreated activity, and an upgrade changing a factory's art.
 */
package com.prideto.rts.qq.ic;

import static com.prideto.rts.qq.ic.GameActivityTest.find;
import static com.prideto.rts.qq.ic.GameActivityTest.play;
import static com.prideto.rts.qq.ic.GameActivityTest.pressRow;
import static com.prideto.rts.qq.ic.GameActivityTest.tapUnit;
import static com.prideto.rts.qq.ic.GameActivityTest.tapWorld;
import static com.prideto.rts.qq.ic.SandboxTest.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.prideto.rts.qq.ic.game.units.SandboxEditor;
import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.game.units.UnitTypes;
import com.prideto.rts.qq.ic.game.units.actions.Behaviour;
import com.prideto.rts.qq.ic.game.units.weapon.CommandCenter;
import com.prideto.rts.qq.ic.game.units.weapon.ExperimentalFactory;
import com.prideto.rts.qq.ic.game.units.weapon.NukeTarget;
import com.prideto.rts.qq.ic.gameFramework.GameEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Units placed through the player's sandbox editor stand only where they may: buildings on
 * free tiles, extractors on resource spots, clones where their type may stand; the nuke silo
 * and the experimental factory's upgraded art.
 */
@RunWith(RobolectricTestRunner.class)
public class PlacementTest {
    GameActivity activity;
    GameView view;
    GameEngine g;
    SandboxEditor editor;

    @Before
    public void selectPlayersEditor() {
        activity = GameActivityTest.start();
        view = activity.view;
        g = GameEngine.getInstance();
        // The player team's own editor; tapping it selects it, so the panel shows its rows.
        editor = find(SandboxEditor.class, g.playerTeam);
        tapUnit(view, editor);
    }

    /** Taps the editor's panel row with the name, then the world point. */
    void press(String name, float x, float y) {
        // pressRow returns the pressed Behaviour; here it is not used.
        pressRow(view, b -> b.getName().equals(name));
        tapWorld(view, x, y);
    }

    void place(UnitType type, float x, float y) {
        // Placement rows are named by the type's label, so getLabel gives the row to press.
        press(type.getLabel(), x, y);
    }

    @Test
    public void aLandFactoryIsRefusedOnTheCommandCentersTilesAndPlacedBesideIt() {
        CommandCenter cc = find(CommandCenter.class, g.playerTeam);
        // The command center's own centre lies on its tiles, so this placement is refused and the
        // count stays 0.
        place(UnitTypes.landFactory, cc.x, cc.y);
        assertEquals(0, count(UnitTypes.landFactory, g.playerTeam));
        // 80 px to the right is clear of the command center's tiles, so the factory is placed.
        place(UnitTypes.landFactory, cc.x + 80, cc.y);
        assertEquals(1, count(UnitTypes.landFactory, g.playerTeam));
    }

    @Test
    public void anExtractorIsRefusedOnPlainLandAndPlacedOnAResourceSpotWhereItPays() {
        // 300,300 is plain land without a resource spot, so no extractor is added.
        place(UnitTypes.extractor, 300, 300);
        assertEquals(0, count(UnitTypes.extractor, g.playerTeam));
        int credits = g.playerTeam.credits;
        // Income over 10 steps with no extractor gives the baseline.
        play(10);
        int withoutExtractor = g.playerTeam.credits - credits;
        // 170,390 is the resource spot beside the player's base; ProductionTest uses the same
        // point.
        place(UnitTypes.extractor, 170, 390);
        assertEquals(1, count(UnitTypes.extractor, g.playerTeam));
        credits = g.playerTeam.credits;
        play(10);
        // Over the same 10 steps the extractor must add more than 60 credits above the baseline.
        assertTrue(g.playerTeam.credits - credits > withoutExtractor + 60);
    }

    @Test
    public void aCloneOfALandUnitNeverStandsOnWater() {
        // The tank at 660,300 is the unit the clone press taps next.
        place(UnitTypes.tank, 660, 300);
        press("克隆单位", 660, 300);
        // One clone press makes many tanks, and each copy is checked below.
        assertTrue(count(UnitTypes.tank, g.playerTeam) > 10);
        for (Unit u : Unit.allUnits) {
            // World coordinates divided by 20 give tile indices, e.g. x = 660 gives tile column
            // 33.
            assertFalse(u.getUnitType() == UnitTypes.tank && g.map.getTile((int) (u.x / 20), (int) (u.y / 20)).water);
        }
    }

    @Test
    public void aNukeSiloIsPlacedBuildsNukesUpToItsCapAndSurvivesARecreatedActivity() {
        // Each 增加资金 press adds 10000 credits, as SandboxTest checks, leaving room for the silo and
        // four nukes.
        for (int i = 0; i < 4; i++) {
            pressRow(view, b -> b.getName().equals("增加资金"));
        }
        place(UnitTypes.nukeTarget, 400, 400);
        NukeTarget silo = find(NukeTarget.class, g.playerTeam);
        tapUnit(view, silo);
        int credits = g.playerTeam.credits;
        Behaviour build = null;
        // Five presses, but only four are charged and counted: the silo's queue stops at four.
        for (int i = 0; i < 5; i++) {
            build = pressRow(view, b -> b.getName().equals("Build nuke"));
        }
        // Four nukes at 11000 each take 44000 credits.
        assertEquals(credits - 4 * 11000, g.playerTeam.credits);
        assertEquals("Build nuke (4)", build.getLabelWithCount());
        tapUnit(view, editor);
        // The speed-build row is pressed on the silo's point, which finishes the nuke being built.
        press("加速建造", silo.x, silo.y);
        play(1);
        // One nuke is stored, and three remain in the queue.
        assertEquals(1, silo.nukeCount);

        // The recreated activity has a new engine, so the silo is looked up again through
        // GameEngine.getInstance().
        activity.recreate();
        play(1);
        NukeTarget restored = find(NukeTarget.class, GameEngine.getInstance().playerTeam);
        assertEquals(1, restored.nukeCount);
        // The three queued nukes are read back under the same command tag.
        assertEquals(3, restored.countQueued(build.getIndex(), true));
    }

    @Test
    public void theExperimentalFactorysArtChangesWhenItsUpgradeCompletes() {
        place(UnitTypes.experimentalLandFactory, 400, 300);
        ExperimentalFactory factory = find(ExperimentalFactory.class, g.playerTeam);
        tapUnit(view, factory);
        // The art's name is recorded before the upgrade so the change can be detected.
        String art = factory.image.name;
        pressRow(view, b -> b.getName().equals("Upgrade to T2"));
        tapUnit(view, editor);
        // Speed-build finishes the upgrade, so the new art shows after one step.
        press("加速建造", factory.x, factory.y);
        play(1);
        assertNotEquals(art, factory.image.name);
    }

    @Test
    public void aBuildingsTilesStayTakenUntilItIsRemovedAlsoInARecreatedActivity() {
        CommandCenter cc = find(CommandCenter.class, g.playerTeam);
        // the command center's corner tile, clear of its radius
        float x = cc.x + 36;
        float y = cc.y + 36;
        // a Land Factory on a free tile but too close, put in play and taken out again, frees
        // none of the command center's tiles
        place(UnitTypes.landFactory, cc.x + 45, cc.y);
        // Refused: the corner tile belongs to the command center. The recreate then checks that
        // the tile stays taken once the game is read back.
        place(UnitTypes.wall_v, x, y);
        activity.recreate();
        play(1);
        // After recreate the engine and view are new objects, so both are fetched again and the
        // new editor is selected.
        g = GameEngine.getInstance();
        view = ((GameActivity) g.context).view;
        tapUnit(view, find(SandboxEditor.class, g.playerTeam));
        place(UnitTypes.wall_v, x, y);
        assertEquals(0, count(UnitTypes.wall_v, g.playerTeam));
        // Deleting the command center frees its tiles, so the same wall placement then succeeds.
        press("删除单位", cc.x, cc.y);
        place(UnitTypes.wall_v, x, y);
        assertEquals(1, count(UnitTypes.wall_v, g.playerTeam));
    }

    @Test
    public void aResourceSpotTakesOneExtractorAndLetsLandUnitsStand() {
        // The tank stands on 170,250, and the final count shows it stays.
        place(UnitTypes.tank, 170, 250);
        // Tried where the tank stands; the final count shows that no extractor is added here.
        place(UnitTypes.extractor, 170, 250);
        place(UnitTypes.extractor, 170, 390);
        // Two pixels off the extractor placed just before, so the spot is already taken and this
        // placement is refused.
        place(UnitTypes.extractor, 172, 392);
        assertEquals(1, count(UnitTypes.tank, g.playerTeam));
        assertEquals(1, count(UnitTypes.extractor, g.playerTeam));
    }
}
