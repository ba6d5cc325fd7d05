/*
 * Provides the shared driver that the other test classes use to run the game as a player would.
 * start builds the activity through its lifecycle and lets one second pass, play advances the main
 * looper's clock so frame callbacks run, and the tap helpers send a down/up touch pair at screen
 * points worked out from world coordinates or panel rows. find searches Unit.allUnits, so the
 * results depend on the state that earlier taps and steps left behind.
 */
package com.prideto.rts.qq.ic;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitTypes;
import com.prideto.rts.qq.ic.game.units.actions.Behaviour;
import com.prideto.rts.qq.ic.game.units.actions.QueuedUnitCommand;
import com.prideto.rts.qq.ic.game.units.actions.RallyCommand;
import com.prideto.rts.qq.ic.game.units.weapon.CommandCenter;
import com.prideto.rts.qq.ic.gameFramework.GameEngine;

import java.time.Duration;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The game as a player starts it: the Activity, its frame loop, and taps on its view.
 */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    public static GameActivity start() {
        // setup runs the lifecycle through resume; the one second played afterwards lets the first
        // frames build the game before a test acts.
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        play(1);
        return activity;
    }

    public static void play(long seconds) {
        // Robolectric runs every main-looper task that falls due within the given span, so one
        // call advances the game by many frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    public static void tap(GameView view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down and up share one position and time, so the view sees a tap and never a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    public static void tapUnit(GameView view, Unit u) {
        tapWorld(view, u.x, u.y);
    }

    /**
     * Taps the view where the world point is drawn.
     */
    public static void tapWorld(GameView view, float wx, float wy) {
        GameEngine g = GameEngine.getInstance();
        // World to screen: subtract the view offset, then scale by zoom; with viewX 100 and zoom
        // 2, world x 300 maps to screen x 400.
        tap(view, (wx - g.viewX) * g.zoom, (wy - g.viewY) * g.zoom);
    }

    /**
     * Taps the first panel row that matches, after dragging the panel to show it; returns its
     * command.
     */
    public static Behaviour pressRow(GameView view, Predicate<Behaviour> which) {
        view.buildPanel();
        for (int row = 0; row < view.panel.size(); row++) {
            if (which.test(view.panel.get(row))) {
                float x = view.getWidth() - GameView.PANEL_WIDTH / 2f;
                float y = GameView.TOP + row * GameView.ROW_HEIGHT + GameView.ROW_HEIGHT / 2f;
                // A row is visible only if its on-screen y lies between TOP and the view height;
                // any other row is dragged into view first.
                if (y - view.panelScroll > view.getHeight() || y - view.panelScroll < GameView.TOP) {
                    long t = SystemClock.uptimeMillis();
                    view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 300, 0));
                    // The drag runs from y 300 to 600 + panelScroll - y, a distance that depends
                    // on the row's position and the current scroll.
                    view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, 600 + view.panelScroll - y, 0));
                    view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 600 + view.panelScroll - y, 0));
                    // Rebuilds after the drag so the rows and panelScroll reflect the new scroll
                    // before the tap.
                    view.buildPanel();
                }
                tap(view, x, y - view.panelScroll);
                // Returns the row as it is after the rebuild, not the row that matched before the
                // scroll.
                return view.panel.get(row);
            }
        }
        throw new AssertionError("no such row in the panel");
    }

    /**
     * Returns the first match in allUnits order, comparing teams by identity; it fails the test
     * when there is none.
     */
    public static <T extends Unit> T find(Class<T> kind, Object team) {
        for (Unit u : Unit.allUnits) {
            if (kind.isInstance(u) && u.team == team) {
                return kind.cast(u);
            }
        }
        throw new AssertionError("no " + kind.getSimpleName());
    }

    @Test
    public void tappingTheCommandCenterShowsItsPanel() {
        GameActivity activity = start();
        GameEngine g = GameEngine.getInstance();
        CommandCenter cc = find(CommandCenter.class, g.playerTeam);
        // selectionVersion is compared to prove that the tap registered as a change of selection.
        int version = g.gameInterface.selectionVersion;

        tapUnit(activity.view, cc);

        assertTrue(cc.selected);
        assertNotEquals(version, g.gameInterface.selectionVersion);
        activity.view.buildPanel();
        boolean rally = false;
        boolean builder = false;
        for (Behaviour b : activity.view.panel) {
            rally |= b instanceof RallyCommand;
            builder |= b instanceof QueuedUnitCommand && b.getBuilding() == UnitTypes.builder;
        }
        assertTrue(rally && builder);
    }
}
