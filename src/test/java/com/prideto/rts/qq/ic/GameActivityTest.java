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
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        play(1);
        return activity;
    }

    public static void play(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    public static void tap(GameView view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    public static void tapUnit(GameView view, Unit u) {
        GameEngine g = GameEngine.getInstance();
        tap(view, (u.x - g.viewX) * g.zoom, (u.y - g.viewY) * g.zoom);
    }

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
