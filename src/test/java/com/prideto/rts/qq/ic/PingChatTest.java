package com.prideto.rts.qq.ic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.prideto.rts.qq.ic.game.units.actions.PingCommand;
import com.prideto.rts.qq.ic.game.units.actions.PingType;
import com.prideto.rts.qq.ic.gameFramework.GameEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The map-ping and team-chat shortcuts in the panel's top strip, used from the start.
 */
@RunWith(RobolectricTestRunner.class)
public class PingChatTest {
    static Bitmap screen(GameView view) {
        Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        return screen;
    }

    /** The centre pixel of the command's icon slice. */
    static int iconColor(PingCommand kind) {
        Rect r = kind.getBounds();
        return kind.getProgressBar().bitmap.getPixel(r.centerX(), r.centerY());
    }

    @Test
    public void eachPingKindIsPickedFromTheShortcutAndMarksTheMapForAWhile() {
        GameActivity activity = GameActivityTest.start();
        GameView view = activity.view;
        GameEngine g = GameEngine.getInstance();
        int right = view.getWidth();
        int kinds = PingType.values().length;
        for (int i = 0; i < kinds; i++) {
            GameActivityTest.tap(view, right - GameView.PANEL_WIDTH + 120, 15);
            Bitmap shown = screen(view);
            assertEquals(kinds, view.panel.size());
            PingCommand kind = (PingCommand) view.panel.get(i);
            assertEquals(PingType.values()[i], kind.type);
            int rowY = GameView.TOP + i * GameView.ROW_HEIGHT + GameView.ROW_HEIGHT / 2;
            assertEquals(iconColor(kind), shown.getPixel(right - 22, GameView.TOP + i * GameView.ROW_HEIGHT + 15));
            GameActivityTest.tap(view, right - GameView.PANEL_WIDTH / 2, rowY);
            GameActivityTest.tap(view, 60 + 50 * i, 300);
            assertEquals("Player ping: " + kind.getName(), g.messages.get(g.messages.size() - 1));
        }
        assertEquals("Player ping: Attack", g.messages.get(g.messages.size() - kinds + 1));
        Bitmap shown = screen(view);
        assertTrue(view.panel.isEmpty());
        for (int i = 0; i < kinds; i++) {
            assertEquals(iconColor((PingCommand) new PingCommand().getUnits().get(i)), shown.getPixel(60 + 50 * i, 300));
        }
        GameActivityTest.play(11);
        assertNotEquals(iconColor(new PingCommand()), screen(view).getPixel(60, 300));
    }

    @Test
    public void teamChatSendsALineToTheMessageListButNotAnEmptyOne() {
        GameActivity activity = GameActivityTest.start();
        GameEngine g = GameEngine.getInstance();
        int chatX = activity.view.getWidth() - GameView.PANEL_WIDTH + 200;
        GameActivityTest.tap(activity.view, chatX, 15);
        GameActivityTest.play(1);
        assertEquals(View.VISIBLE, activity.chat.getVisibility());
        activity.chat.setText("attack now");
        activity.chat.onEditorAction(EditorInfo.IME_ACTION_SEND);
        GameActivityTest.play(1);
        assertEquals("[Team] Player: attack now", g.messages.get(g.messages.size() - 1));
        assertEquals(View.GONE, activity.chat.getVisibility());

        int count = g.messages.size();
        GameActivityTest.tap(activity.view, chatX, 15);
        GameActivityTest.play(1);
        activity.chat.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals(count, g.messages.size());
    }
}
