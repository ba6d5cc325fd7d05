/*
 * Uses the sandbox editor the way a player does, through taps on the Robolectric activity's view.
 * Before each test the activity starts and the player's editor is selected. labels rebuilds the
 * panel and collects each row's label with its count, and press taps a row by that label through
 * pressRow. count tallies living units of a type and team and is shared with PlacementTest, and
 * placements counts WrappedCommand rows, one per placeable unit. The tests cover tab paging,
 * terrain rules, credits, clone, delete, self-destruct and speed-build, nukes, freezing the AI,
 * game speed, debug info, and the editor losing focus.
 */
package com.prideto.rts.qq.ic;

import static com.prideto.rts.qq.ic.GameActivityTest.find;
import static com.prideto.rts.qq.ic.GameActivityTest.play;
import static com.prideto.rts.qq.ic.GameActivityTest.start;
import static com.prideto.rts.qq.ic.GameActivityTest.tapUnit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import com.prideto.rts.qq.ic.game.Enemy;
import com.prideto.rts.qq.ic.game.Team;
import com.prideto.rts.qq.ic.game.ai.AIPlayer;
import com.prideto.rts.qq.ic.game.units.SandboxEditor;
import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitTab;
import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.game.units.UnitTypes;
import com.prideto.rts.qq.ic.game.units.actions.Behaviour;
import com.prideto.rts.qq.ic.game.units.actions.WrappedCommand;
import com.prideto.rts.qq.ic.game.units.weapon.CommandCenter;
import com.prideto.rts.qq.ic.game.units.weapon.LandFactory;
import com.prideto.rts.qq.ic.gameFramework.GameEngine;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The sandbox editor as a player uses it: tap the editor, press its panel buttons, tap the map.
 */
@RunWith(RobolectricTestRunner.class)
public class SandboxTest {
    GameActivity activity;
    GameView view;
    GameEngine g;
    SandboxEditor editor;

    @Before
    public void selectPlayersEditor() {
        activity = start();
        view = activity.view;
        g = GameEngine.getInstance();
        editor = find(SandboxEditor.class, g.playerTeam);
        tapUnit(view, editor);
    }

    List<String> labels() {
        view.buildPanel();
        List<String> labels = new ArrayList<>();
        for (Behaviour b : view.panel) {
            labels.add(b.getLabelWithCount());
        }
        return labels;
    }

    /**
     * Taps the panel row with the label, after dragging the panel to show it.
     */
    void press(String label) {
        GameActivityTest.pressRow(view, b -> b.getLabelWithCount().equals(label));
    }

    void tapWorld(float x, float y) {
        GameActivityTest.tapWorld(view, x, y);
    }

    /**
     * team is compared by identity, so any reference works; dead units still in allUnits, such as
     * wrecks, are not counted.
     */
    static int count(UnitType type, Object team) {
        int n = 0;
        for (Unit u : Unit.allUnits) {
            n += u.getUnitType() == type && u.team == team && !u.dead ? 1 : 0;
        }
        return n;
    }

    static AIPlayer ai() {
        // The second team is taken to be an AIPlayer; the cast fails otherwise.
        return (AIPlayer) Team.all.get(1);
    }

    static int placements(List<Behaviour> panel) {
        int n = 0;
        for (Behaviour b : panel) {
            n += b instanceof WrappedCommand ? 1 : 0;
        }
        return n;
    }

    @Test
    public void theEditorShowsItsTabAndPlacesTheTappedUnit() {
        assertTrue(editor.selected);
        List<String> labels = labels();
        // The first four rows are the tab header and its arrows; the placement rows come after
        // them.
        assertEquals(List.of("编辑", "<- ", "所有", " ->"), labels.subList(0, 4));
        // The 所有 tab holds one placement row for every entry in UnitTypes.all.
        assertEquals(UnitTypes.all.size(), placements(view.panel));
        // UnitComparator: combat units, then support units, then buildings
        assertTrue(labels.indexOf("Tank") < labels.indexOf("Builder"));
        assertTrue(labels.indexOf("Builder") < labels.indexOf("Command Center"));

        press("Tank");
        tapWorld(300, 300);
        assertEquals(1, count(UnitTypes.tank, g.playerTeam));
        Unit tank = Unit.allUnits.get(Unit.allUnits.size() - 1);
        assertEquals(300, tank.x, 0);
        assertEquals(300, tank.y, 0);

        // Moving right shows the modded tab: its header reads "modded", it has no placement rows,
        // and it holds 增加资金.
        press(" ->");
        assertEquals("modded", labels().get(2));
        assertEquals(0, placements(view.panel));
        assertTrue(labels().contains("增加资金"));
        // A further move right wraps back to 所有, and "<- " steps back to modded.
        press(" ->");
        assertEquals(UnitTab.所有, editor.unitTab);
        press("<- ");
        assertEquals(UnitTab.modded, editor.unitTab);
    }

    @Test
    public void aUnitIsPlacedOnlyWhereItsTypeMayStand() {
        press("Tank");
        // A tank at 700,300 and a gunboat at 300,300 are both refused, so each type has a spot
        // where it cannot stand.
        tapWorld(700, 300);
        press("Gunboat");
        tapWorld(300, 300);
        assertEquals(0, count(UnitTypes.tank, g.playerTeam) + count(UnitTypes.gunBoat, g.playerTeam));
        press("Gunboat");
        tapWorld(700, 300);
        // The gunboat is accepted at 700,300 and the gunship at 300,300, which together make the 2
        // counted.
        press("Gunship");
        tapWorld(300, 300);
        assertEquals(2, count(UnitTypes.gunBoat, g.playerTeam) + count(UnitTypes.gunShip, g.playerTeam));
    }

    @Test
    public void addCreditsPaysTheEditorsTeam() {
        int credits = g.playerTeam.credits;
        press("增加资金");
        // Each press adds 10000 to the editor's team.
        assertEquals(credits + 10000, g.playerTeam.credits);
    }

    @Test
    public void cloneDeleteSelfDestructAndSpeedBuildActOnTheTappedUnit() {
        press("Tank");
        tapWorld(300, 300);
        Unit tank = Unit.allUnits.get(Unit.allUnits.size() - 1);
        press("克隆单位");
        tapUnit(view, tank);
        // One clone press adds 50 copies, giving 51 with the original.
        assertEquals(51, count(UnitTypes.tank, g.playerTeam));
        press("删除单位");
        tapUnit(view, tank);
        assertFalse(Unit.allUnits.contains(tank));

        LandFactory factory = find(LandFactory.class, ai());
        press("单位自爆");
        tapUnit(view, factory);
        // dead, and the death handler made it a wreck
        assertTrue(factory.dead && factory.drawLayer == 0 && Unit.allUnits.contains(factory));

        CommandCenter cc = find(CommandCenter.class, g.playerTeam);
        tapUnit(view, cc);
        // A Builder is queued at the command center, then speed-build on the same unit finishes
        // it.
        press("Builder");
        tapUnit(view, editor);
        press("加速建造");
        tapUnit(view, cc);
        // Runs 50 ms of main-looper work before the builder is counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(1, count(UnitTypes.builder, g.playerTeam));
    }

    @Test
    public void aNukeFallsOnTheTappedPoint() {
        LandFactory factory = find(LandFactory.class, ai());
        press("核弹攻击");
        tapWorld(factory.x, factory.y);
        Enemy nuke = Enemy.instances.get(Enemy.instances.size() - 1);
        // The nuke's owner is the editor that fired it.
        assertTrue(nuke.interceptable && nuke.owner == editor);
        // Four steps cover the flight; once it hits, the nuke is gone from Enemy.instances.
        play(4);
        assertTrue(factory.dead);
        assertFalse(Enemy.instances.contains(nuke));
    }

    @Test
    public void freezeAiIsOfferedOnTheAisEditorAndStopsTheAi() {
        // The player's editor does not offer the freeze row; only the AI team's editor does.
        assertFalse(labels().contains("冻结AI"));
        tapUnit(view, find(SandboxEditor.class, ai()));
        press("冻结AI");
        // 120 * 60 = 7200 ticks, which the label shows as 120.
        assertEquals(120 * 60, ai().freezeTime, 0);
        assertTrue(labels().contains("冻结AI(120)"));
        play(2);
        // The unit count after 2 steps must not change over the next 6; after 8 steps in all, the
        // label has gone from 120 to 112.
        int units = Unit.allUnits.size();
        play(6);
        assertEquals(units, Unit.allUnits.size());
        assertTrue(labels().contains("冻结AI(112)"));
    }

    @Test
    public void pauseSlowMotionAndFastForwardSetTheGameSpeed() {
        // Each toggle's label shows its current state and flips after a press; pausing sets
        // gameSpeed to 0, and the fast-forward label then reads 0.0.
        press("游戏暂停:关");
        assertEquals(0, g.gameSpeed, 0);
        assertTrue(labels().containsAll(List.of("游戏暂停:开", "慢动作: 关", "Fast Forward: 0.0")));
        press("游戏暂停:开");
        assertEquals(1, g.gameSpeed, 0);
        press("慢动作: 关");
        // Slow motion sets gameSpeed to 0.1.
        assertEquals(0.1f, g.gameSpeed, 0);
        // slow motion is not a pause
        assertTrue(labels().containsAll(List.of("游戏暂停:关", "慢动作: 开")));
        press("慢动作: 开");
        assertEquals(1, g.gameSpeed, 0);
        for (int speed = 2; speed <= 5; speed++) {
            // Each fast-forward press raises the speed by one up to 5; the label shows the speed
            // before the press, and pressing at 5.0 goes back to 1.
            press("Fast Forward: " + (speed - 1) + ".0");
            assertEquals(speed, g.gameSpeed, 0);
        }
        press("Fast Forward: 5.0");
        assertEquals(1, g.gameSpeed, 0);
    }

    @Test
    public void debugShowsHiddenUnitInfo() {
        press("Debug: Off");
        assertTrue(g.debugMode);
        press("编辑");
        // Draws one frame onto an off-screen bitmap the size of the view before the info is read.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        tapUnit(view, find(CommandCenter.class, g.playerTeam));
        String info = view.panel.get(0).getFullDescription();
        // The info itself is the failure message, so a failed check prints it.
        assertTrue(info, info.contains("type: commandCenter") && info.contains("credits: " + g.playerTeam.credits));
        tapUnit(view, editor);
        press("Debug: On");
        assertFalse(g.debugMode);
        tapUnit(view, find(CommandCenter.class, g.playerTeam));
        assertFalse(view.panel.get(0).getFullDescription().contains("type:"));
    }

    @Test
    public void withoutAnActiveEditorTheTabCommandsSayNoEditor() {
        view.buildPanel();
        // The arrow is taken while the editor is selected; once the command center is selected,
        // the arrow reads <空>, posts 编辑器未活动, and leaves the tab unchanged.
        Behaviour arrow = view.panel.get(labels().indexOf(" ->"));
        tapUnit(view, find(CommandCenter.class, g.playerTeam));
        assertEquals("<空>", arrow.getLabelWithCount());
        editor.performAction(arrow, true);
        assertEquals("编辑器未活动", g.messages.get(g.messages.size() - 1));
        assertEquals(UnitTab.所有, editor.unitTab);
    }

    @Test
    public void theAllTabLeavesOutTheModdedTabAction() {
        view.buildPanel();
        // The static moddedTabAction is set to the Tank row's inner action, so Tank moves from the
        // 所有 tab to the modded tab.
        SandboxEditor.moddedTabAction = ((WrappedCommand) view.panel.get(labels().indexOf("Tank"))).getInner();
        try {
            assertFalse(labels().contains("Tank"));
            press(" ->");
            List<String> labels = labels();
            assertTrue(labels.contains("Tank"));
            // The modded tab then has exactly that one placement row.
            assertEquals(1, placements(view.panel));
        } finally {
            // The static is reset so later tests see a default tab layout.
            SandboxEditor.moddedTabAction = null;
        }
    }
}
