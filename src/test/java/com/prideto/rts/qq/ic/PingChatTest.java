/*
 * Drives the map-ping and team-chat shortcuts with Robolectric taps and checks the results in the
 * GameEngine singleton's message list and ping list. The ping test taps the shortcut 120 px into
 * the panel's top strip. It rebuilds the panel to find one row per PingType, taps row i and then a
 * world point, and checks the new message and the new ping. The chat test taps the shortcut 200 px
 * in, sends text through the editor action, and checks that only non-empty text reaches the
 * message list.
 */
package com.prideto.rts.qq.ic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.prideto.rts.qq.ic.game.units.actions.PingCommand;
import com.prideto.rts.qq.ic.game.units.actions.PingType;
import com.prideto.rts.qq.ic.gameFramework.GameEngine;
import com.prideto.rts.qq.ic.gameFramework.GameInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The map-ping and team-chat shortcuts in the panel's top strip, used from the start.
 */
@RunWith(RobolectricTestRunner.class)
public class PingChatTest {
    @Test
    public void eachPingKindIsPickedFromTheShortcutAndMarksTheMapForAWhile() {
        GameActivity activity = GameActivityTest.start();
        GameView view = activity.view;
        GameEngine g = GameEngine.getInstance();
        int right = view.getWidth();
        // kinds sets both the loop count and the expected row count, so adding a PingType changes
        // both checks.
        int kinds = PingType.values().length;
        for (int i = 0; i < kinds; i++) {
            // The shortcut is tapped again every round: once a ping is placed, the panel no longer
            // lists the kinds, as the empty panel after the loop shows.
            GameActivityTest.tap(view, right - GameView.PANEL_WIDTH + 120, 15);
            view.buildPanel();
            assertEquals(kinds, view.panel.size());
            // Row i must hold the i-th PingType, so the panel keeps the order of
            // PingType.values().
            PingCommand kind = (PingCommand) view.panel.get(i);
            assertEquals(PingType.values()[i], kind.type);
            // The centre of row i, e.g. i = 2 gives TOP + 2 * ROW_HEIGHT + ROW_HEIGHT / 2 (integer
            // division).
            int rowY = GameView.TOP + i * GameView.ROW_HEIGHT + GameView.ROW_HEIGHT / 2;
            GameActivityTest.tap(view, right - GameView.PANEL_WIDTH / 2, rowY);
            GameActivityTest.tapWorld(view, 60 + 50 * i, 300);
            assertEquals("Player ping: " + kind.getName(), g.messages.get(g.messages.size() - 1));
            // pings.get(i) relies on the list keeping pings in placement order and on none
            // expiring during the loop.
            GameInterface.Ping ping = g.gameInterface.pings.get(i);
            assertEquals(kind.type, ping.kind.type);
            assertEquals(60 + 50 * i, ping.x, 0);
            assertSame(g.playerTeam, ping.team);
        }
        // Reads the message kinds - 1 places before the last one and expects the Attack ping's
        // line there.
        assertEquals("Player ping: Attack", g.messages.get(g.messages.size() - kinds + 1));
        view.buildPanel();
        assertTrue(view.panel.isEmpty());
        // Eleven play steps are enough for every ping to time out, including the last one placed.
        GameActivityTest.play(11);
        assertTrue(g.gameInterface.pings.isEmpty());
    }

    @Test
    public void teamChatSendsALineToTheMessageListButNotAnEmptyOne() {
        GameActivity activity = GameActivityTest.start();
        GameEngine g = GameEngine.getInstance();
        // The chat shortcut sits 200 px into the top strip, 80 px right of the ping shortcut.
        int chatX = activity.view.getWidth() - GameView.PANEL_WIDTH + 200;
        GameActivityTest.tap(activity.view, chatX, 15);
        // The field's visibility is checked only after one play step has run.
        GameActivityTest.play(1);
        assertEquals(View.VISIBLE, activity.chat.getVisibility());
        activity.chat.setText("attack now");
        // Sends IME_ACTION_SEND the way the keyboard's send key would.
        activity.chat.onEditorAction(EditorInfo.IME_ACTION_SEND);
        GameActivityTest.play(1);
        // A team line carries the "[Team]" prefix and the sender's name before the text.
        assertEquals("[Team] Player: attack now", g.messages.get(g.messages.size() - 1));
        assertEquals(View.GONE, activity.chat.getVisibility());

        // The count is taken before the field is reopened, so any line the empty send added would
        // change it.
        int count = g.messages.size();
        GameActivityTest.tap(activity.view, chatX, 15);
        GameActivityTest.play(1);
        // No text is set, so this send uses whatever the field holds after the first send, and the
        // test expects nothing to be added.
        activity.chat.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals(count, g.messages.size());
    }
}
