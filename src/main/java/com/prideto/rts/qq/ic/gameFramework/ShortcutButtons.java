/*
 * Holds the two shortcut Buttons, labelled for team chat and map pings, made once with the object.
 */
package com.prideto.rts.qq.ic.gameFramework;

/**
 * The shortcut buttons shown beside the command panel.
 */
public final class ShortcutButtons {
    public final Button teamChat = new Button("Team chat");
    public final Button mapPing = new Button("Map ping");
}
