package com.prideto.rts.qq.ic.gameFramework;

import com.prideto.rts.qq.ic.gameFramework.graphics.ImageRef;

/**
 * The in-game interface state that commands reach: selection changes, team chat, map pings and
 * the rally icon.
 */
public final class GameInterface {
    /**
     * Goes up on every change of the selection, so a value cached for one selection can be told
     * stale.
     */
    public int selectionVersion;
    public final ChatBox chatBox = new ChatBox();
    /**
     * Set by startPing: the next tap on the map places a ping there.
     */
    public boolean pinging;
    public ImageRef rallyIcon;

    public void startPing() {
        pinging = true;
    }

    /**
     * The team chat input line.
     */
    public static final class ChatBox {
        public boolean visible;

        public void open() {
            visible = true;
        }
    }
}
