/*
 * Drives the started game through its view with synthetic touch events to check multi-unit
 * selection, units at the map's edge and the side panel's state. Helpers turn world coordinates
 * into screen points using the engine's viewX, viewY and zoom, then feed down, move and up events
 * to the view. Robolectric's ShadowCanvas records each draw call, so the tests read the drawn
 * texts, rects and circles back to check what the screen shows. The fields are set up when JUnit
 * creates the instance, so each test runs against a game started for it.
 */
package com.prideto.rts.qq.ic;

import static com.prideto.rts.qq.ic.GameActivityTest.find;
import static com.prideto.rts.qq.ic.GameActivityTest.pressRow;
import static com.prideto.rts.qq.ic.GameActivityTest.start;
import static com.prideto.rts.qq.ic.GameActivityTest.tap;
import static com.prideto.rts.qq.ic.GameActivityTest.tapUnit;
import static com.prideto.rts.qq.ic.GameActivityTest.tapWorld;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.prideto.rts.qq.ic.game.Team;
import com.prideto.rts.qq.ic.game.units.MobileUnit;
import com.prideto.rts.qq.ic.game.units.SandboxEditor;
import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.game.units.UnitTypes;
import com.prideto.rts.qq.ic.game.units.actions.Behaviour;
import com.prideto.rts.qq.ic.game.units.actions.GroupInfoCommand;
import com.prideto.rts.qq.ic.game.units.actions.RallyCommand;
import com.prideto.rts.qq.ic.game.units.actions.UnitInfoCommand;
import com.prideto.rts.qq.ic.game.units.naval.AttackSubmarine;
import com.prideto.rts.qq.ic.game.units.weapon.CommandCenter;
import com.prideto.rts.qq.ic.game.units.weapon.RepairBay;
import com.prideto.rts.qq.ic.gameFramework.GameEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;

/**
 * Several units selected, the whole map in view and the panel's state, played from the start
 * with taps, drags and long presses.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectionTest {
    /**
     * JUnit builds a new instance for every test, so each test begins with its own call to
     * start().
     */
    final GameActivity activity = start();
    final GameView view = activity.view;
    final GameEngine g = GameEngine.getInstance();
    /**
     * Both lookups go through the player's team, so the command center and editor used below are
     * the player's own.
     */
    final CommandCenter cc = find(CommandCenter.class, g.playerTeam);
    final SandboxEditor editor = find(SandboxEditor.class, g.playerTeam);

    /** Places a unit with the editor's row of that label and a tap on the map. */
    void place(String label, float x, float y) {
        // The editor has to be selected before its panel shows the placement rows, and the chosen
        // row has to be pressed before the map tap places anything.
        tapUnit(view, editor);
        pressRow(view, b -> b.getLabelWithCount().equals(label));
        tapWorld(view, x, y);
    }

    /**
     * The final 0 is the meta state; the view gets the event directly, with no real input
     * pipeline.
     */
    void touch(long down, long at, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(down, at, action, x, y, 0));
    }

    /** Drags on the map from one world point to the other. */
    void drag(float wx1, float wy1, float wx2, float wy2) {
        // All three events carry the same time, so no time passes during the drag. Screen x is
        // (world x - viewX) * zoom; for example, with viewX 100 and zoom 2, world x 280 gives
        // screen x 360.
        long t = SystemClock.uptimeMillis();
        touch(t, t, MotionEvent.ACTION_DOWN, (wx1 - g.viewX) * g.zoom, (wy1 - g.viewY) * g.zoom);
        touch(t, t, MotionEvent.ACTION_MOVE, (wx2 - g.viewX) * g.zoom, (wy2 - g.viewY) * g.zoom);
        touch(t, t, MotionEvent.ACTION_UP, (wx2 - g.viewX) * g.zoom, (wy2 - g.viewY) * g.zoom);
    }

    /** Drags the panel up by dy. */
    void scroll(float dy) {
        // The x is the middle of the panel column at the view's right edge, and the drag starts at
        // screen y 500.
        float x = view.getWidth() - GameView.PANEL_WIDTH / 2f;
        long t = SystemClock.uptimeMillis();
        touch(t, t, MotionEvent.ACTION_DOWN, x, 500);
        touch(t, t, MotionEvent.ACTION_MOVE, x, 500 - dy);
        touch(t, t, MotionEvent.ACTION_UP, x, 500 - dy);
    }

    /** Holds a finger still on the panel row that matches for the long-press time. */
    void longPress(Predicate<Behaviour> which) {
        // The panel is rebuilt first so the row index matches the current selection before the
        // touch point is worked out.
        view.buildPanel();
        int row = view.panel.indexOf(view.panel.stream().filter(which).findFirst().get());
        float x = view.getWidth() - GameView.PANEL_WIDTH / 2f;
        // Row centre: row i's top is TOP + i * ROW_HEIGHT less the scroll, plus half a row height.
        float y = GameView.TOP + row * GameView.ROW_HEIGHT + GameView.ROW_HEIGHT / 2f - view.panelScroll;
        long t = SystemClock.uptimeMillis();
        touch(t, t, MotionEvent.ACTION_DOWN, x, y);
        // The up event comes exactly one long-press timeout after the down event and at the same
        // point, so the view sees a hold, not a tap.
        touch(t, t + ViewConfiguration.getLongPressTimeout(), MotionEvent.ACTION_UP, x, y);
    }

    /**
     * Matches the group row for one unit type in a mixed selection.
     */
    static Predicate<Behaviour> group(UnitType type) {
        return b -> b instanceof GroupInfoCommand && b.getBuilding() == type;
    }

    /** What the view draws now, as Robolectric's canvas records it. */
    ShadowCanvas draw() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return shadowOf(canvas);
    }

    /** The texts drawn left of x. */
    List<String> texts(ShadowCanvas c, float x) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < c.getTextHistoryCount(); i++) {
            if (c.getDrawnTextEvent(i).x < x) {
                texts.add(c.getDrawnTextEvent(i).text);
            }
        }
        return texts;
    }

    /** The colour of the command's row in the drawn panel. */
    int rowColour(ShadowCanvas c, Behaviour b) {
        // Expected top of b's row in screen space, after scrolling.
        float top = GameView.TOP + view.panel.indexOf(b) * GameView.ROW_HEIGHT - view.panelScroll;
        // The loop has no upper bound: it ends only when a rect with the row's top and the panel's
        // left inset of 4 is found.
        for (int i = 0; ; i++) {
            ShadowCanvas.RectPaintHistoryEvent r = c.getDrawnRect(i);
            if (r.top == top && r.left == view.getWidth() - GameView.PANEL_WIDTH + 4) {
                return r.paint.getColor();
            }
        }
    }

    @Test
    public void aDragBoxSelectsTheBuilderAndTheCommandCenterWhoseGroupRowsDropAndNarrow() {
        // The builder at 280,500 lies inside the box from 150,430 to 320,550; the test expects the
        // command center to be inside it as well, and the editor outside.
        place("Builder", 280, 500);
        Unit builder = find(MobileUnit.class, g.playerTeam);
        drag(150, 430, 320, 550);
        assertTrue(cc.selected && builder.selected && !editor.selected);
        view.buildPanel();
        List<String> labels = new ArrayList<>();
        view.panel.forEach(b -> labels.add(b.getLabelWithCount()));
        assertTrue(labels.containsAll(List.of("Command Center x1", "Builder x1")));

        // A long press on the builder group row drops the builders and leaves the command center
        // selected.
        longPress(group(UnitTypes.builder));
        assertTrue(cc.selected && !builder.selected);
        drag(150, 430, 320, 550);
        // After the same box is reselected, a plain press on that row keeps only the builders,
        // which is the narrowing case.
        pressRow(view, group(UnitTypes.builder));
        assertTrue(builder.selected && !cc.selected);
    }

    @Test
    public void aSubmarineAtTheFarRightOfTheSeaIsSeenAndSelected() {
        // World x 940 is at the far right of the sea, where the test expects the unit to still be
        // drawn and hit by a tap.
        place("Attack Submarine", 940, 320);
        AttackSubmarine sub = find(AttackSubmarine.class, g.playerTeam);
        assertTrue(sub.shouldDraw(g));
        tapUnit(view, sub);
        assertTrue(sub.selected && !editor.selected);
    }

    @Test
    public void aUnitSelectedAfterAScrolledPanelShowsItsFirstRow() {
        tapUnit(view, editor);
        scroll(400);
        // The scroll is taken in full: the panel is long enough that 400 is not clamped.
        assertEquals(400, view.panelScroll, 0);
        tapUnit(view, cc);
        // Selecting another unit must reset the scroll, so the new panel's first row label is
        // among the drawn texts.
        assertTrue(texts(draw(), view.getWidth()).contains(view.panel.get(0).getLabelWithCount()));
    }

    @Test
    public void aSurfacedSubmarinesSurfaceRowIsDimmedAndItsPressChangesNothing() {
        place("Attack Submarine", 800, 300);
        tapUnit(view, find(AttackSubmarine.class, g.playerTeam));
        // The first press on the surface row acts; the info row is then pressed so view.pressed
        // holds a known value.
        pressRow(view, b -> b == AttackSubmarine.surfaceAction);
        Behaviour info = pressRow(view, b -> b instanceof UnitInfoCommand);
        ShadowCanvas c = draw();
        assertNotEquals(rowColour(c, AttackSubmarine.submergeAction), rowColour(c, AttackSubmarine.surfaceAction));
        pressRow(view, b -> b == AttackSubmarine.surfaceAction);
        // The second press on the now dimmed surface row leaves view.pressed unchanged.
        assertSame(info, view.pressed);
    }

    @Test
    public void aPendingDeleteShowsItsPromptOnTheMap() {
        tapUnit(view, editor);
        Behaviour delete = pressRow(view, b -> b.getName().equals("删除单位"));
        // Only texts left of the panel are kept, so the prompt has to be drawn on the map itself,
        // not in the panel.
        assertTrue(texts(draw(), view.getWidth() - GameView.PANEL_WIDTH).contains(delete.getTargetPrompt()));
    }

    @Test
    public void theRepairBaysRangeShowsAroundTheSelectedBay() {
        place("Repair Bay", 450, 300);
        tapUnit(view, find(RepairBay.class, g.playerTeam));
        ShadowCanvas c = draw();
        boolean range = false;
        for (int i = 0; i < c.getCirclePaintHistoryCount(); i++) {
            // The test passes if any drawn circle has a radius of exactly 230, whatever its paint.
            range |= c.getDrawnCircle(i).radius == 230;
        }
        assertTrue(range);
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void aBoxHoldsTheLiveUnitsInsideItDrawnEitherWayAndAStillTouchIsATap() {
        place("Builder", 280, 500);
        Unit builder = find(MobileUnit.class, g.playerTeam);
        // This press leaves the builder dead before the box is dragged.
        pressRow(view, b -> b.getName().equals("单位自爆"));
        tapUnit(view, builder);
        // The box is dragged from bottom right to top left, the reverse of the earlier drags; the
        // dead builder stays unselected while the live command center is picked.
        drag(320, 550, 150, 430);
        assertTrue(builder.dead && !builder.selected && cc.selected && !editor.selected);
        // A box holding no selectable unit clears the selection instead of keeping the old one.
        drag(400, 250, 500, 350);
        assertTrue(GameView.selection().isEmpty());
        long t = SystemClock.uptimeMillis();
        touch(t, t, MotionEvent.ACTION_DOWN, (cc.x - g.viewX) * g.zoom, (cc.y - g.viewY) * g.zoom);
        // A 2-pixel move between down and up still counts as a still touch, so the up selects by
        // tap.
        touch(t, t, MotionEvent.ACTION_MOVE, (cc.x - g.viewX) * g.zoom + 2, (cc.y - g.viewY) * g.zoom);
        touch(t, t, MotionEvent.ACTION_UP, (cc.x - g.viewX) * g.zoom + 2, (cc.y - g.viewY) * g.zoom);
        assertTrue(cc.selected);
    }

    @Test
    public void aRowNoSelectedUnitCanRunRefusesItsPressWhileOneSomeUnitCanRunRuns() {
        // Index 1 of Team.all is taken as the AI team.
        Team ai = Team.all.get(1);
        // With only 100 credits the player's command center cannot run the Builder row, so the
        // press is refused and the rally command stays pending.
        g.playerTeam.credits = 100;
        tapUnit(view, cc);
        Behaviour rally = pressRow(view, b -> b instanceof RallyCommand);
        pressRow(view, b -> b.getName().equals("Builder"));
        assertSame(rally, view.pending);
        assertNull(cc.getWeaponState());

        int credits = ai.credits;
        // This box is expected to take in units of the AI team that can run the Builder row.
        drag(150, 100, 250, 520);
        pressRow(view, b -> b.getName().equals("Builder"));
        // The AI pays 300 and the player's 100 credits are unchanged, so the cost falls only on
        // the unit that could run the row.
        assertEquals(credits - 300, ai.credits);
        assertEquals(100, g.playerTeam.credits);
    }

    @Test
    public void thePanelStartsOverWhenPingingStartsAndTakesTapsOnlyOnWholeRows() {
        tapUnit(view, editor);
        // After a 17-pixel scroll, row 0 starts 17 px above TOP, so a tap at TOP + 3 lands on a
        // row that is only partly in view.
        scroll(17);
        tap(view, view.getWidth() - GameView.PANEL_WIDTH / 2f, GameView.TOP + 3);
        assertNull(view.pressed);
        assertTrue(editor.selected);

        // A tap 120 px into the panel at screen y 15; afterwards the first row's label must be
        // drawn again.
        tap(view, view.getWidth() - GameView.PANEL_WIDTH + 120, 15);
        assertTrue(texts(draw(), view.getWidth()).contains(view.panel.get(0).getLabelWithCount()));
    }
}
