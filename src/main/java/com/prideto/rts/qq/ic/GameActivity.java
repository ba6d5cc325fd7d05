/*
 * Builds the game screen and drives the game clock. onCreate makes the engine, restores or starts
 * a game, then builds the view. onResume starts a self-reposting frame Runnable on the main
 * looper, and onPause cancels it. Each frame measures real time since the last one, steps the
 * engine, hands the same delta to the view for drawing, and syncs the chat field with the chat
 * box. The engine's save bytes go into the instance state under one key and come back through
 * restore.
 */
package com.prideto.rts.qq.ic;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.prideto.rts.qq.ic.gameFramework.GameEngine;

/**
 * Starts the sandbox skirmish and runs its frame loop on the main looper: every frame advances
 * the game by the time passed, scaled by the engine's gameSpeed (60 steps per second at speed 1),
 * then redraws the view. A game saved in the instance state is restored instead of a new one.
 */
public class GameActivity extends Activity {
    static final long FRAME_MS = 16;
    static final String SAVED_GAME = "game";
    final Handler handler = new Handler(Looper.getMainLooper());
    GameEngine engine;
    public GameView view;
    EditText chat;
    long lastFrame;

    final Runnable frame = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            // Delta counts 1/60-second steps scaled by gameSpeed. For example, 32 ms at speed 1
            // gives 32 * 60 / 1000 = 1.92, and at speed 2 it gives 3.84.
            float delta = (now - lastFrame) * 60f / 1000f * engine.gameSpeed;
            // The real gap between frames includes the frame's own work as well as the 16 ms post
            // delay, so delta is usually a little above 0.96 at speed 1.
            lastFrame = now;
            engine.update(delta);
            // The view renders units with the delta of the step just taken.
            view.frameDelta = delta;
            view.invalidate();
            // Chat field visibility follows the engine's chat box every frame, so opening or
            // closing it in the game shows or hides the field.
            chat.setVisibility(engine.gameInterface.chatBox.visible ? View.VISIBLE : View.GONE);
            // The Runnable reposts itself, so the loop runs until onPause removes it.
            handler.postDelayed(this, FRAME_MS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = GameEngine.create(this);
        if (savedInstanceState != null) {
            // Restoring happens before the view exists, because the view sizes its zoom from
            // engine.map as soon as it is laid out.
            engine.restore(savedInstanceState.getByteArray(SAVED_GAME));
        } else {
            engine.start();
        }
        view = new GameView(this, engine);
        setContentView(withChatBox(view));
    }

    /**
     * The view with the team chat line at its bottom, shown while the chat box is open; sending
     * the line hands it to the chat box.
     */
    View withChatBox(View view) {
        chat = new EditText(this);
        chat.setSingleLine();
        chat.setImeOptions(EditorInfo.IME_ACTION_SEND);
        chat.setVisibility(View.GONE);
        // Any editor action sends the whole line and then empties the field.
        chat.setOnEditorActionListener((v, actionId, event) -> {
            engine.gameInterface.chatBox.send(chat.getText().toString());
            chat.setText("");
            return true;
        });
        FrameLayout layout = new FrameLayout(this);
        layout.addView(view);
        layout.addView(chat, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return layout;
    }

    /**
     * Keeps the whole game, written by the engine, for the Activity Android recreates.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putByteArray(SAVED_GAME, engine.save());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting lastFrame keeps the time spent paused out of the first delta, which would
        // otherwise be one huge step.
        lastFrame = SystemClock.uptimeMillis();
        handler.postDelayed(frame, FRAME_MS);
    }

    @Override
    protected void onPause() {
        // Callbacks are removed before super.onPause, so no frame runs once the Activity is
        // paused.
        handler.removeCallbacks(frame);
        super.onPause();
    }
}
