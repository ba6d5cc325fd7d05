/*
 * Holds the in-game interface state that commands change. startPing sets pinging, ping places a
 * Ping and clears the flag, and update ages each Ping by game time until it is removed. The
 * ChatBox shows on open and hides on send, which posts any non-empty line through
 * GameEngine.showMessage. selectionVersion is a shared counter that other code bumps on selection
 * changes.
 */
package com.prideto.rts.qq.ic.gameFramework;

import com.prideto.rts.qq.ic.game.Team;
import com.prideto.rts.qq.ic.game.units.actions.PingCommand;
import com.prideto.rts.qq.ic.gameFramework.graphics.ImageRef;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The in-game interface state that commands reach: selection changes, team chat, map pings and
 * the rally icon.
 */
public final class GameInterface {
    /**
     * Game time a ping stays on the map: 10 seconds at gameSpeed 1.
     */
    public static final float PING_TIME = 600;
    /**
     * Goes up on every change of the selection, so a value cached for one selection can be told
     * stale.
     */
    public int selectionVersion;
    public final ChatBox chatBox = new ChatBox();
    /**
     * Set by startPing: the panel offers the ping kinds, and the next tap on the map places a
     * ping there.
     */
    public boolean pinging;
    /**
     * The pings on the map, oldest first.
     */
    public final ArrayList<Ping> pings = new ArrayList<>();
    public ImageRef rallyIcon;

    public void startPing() {
        pinging = true;
    }

    /**
     * Places a ping of the command's kind for team at the world point, ends pinging and notes it
     * in the message list.
     */
    public void ping(PingCommand kind, float x, float y, Team team) {
        // Cleared before the ping is added, so each startPing is used up by one placed ping.
        pinging = false;
        pings.add(new Ping(kind, x, y, team));
        GameEngine.showMessage(team.name + " ping: " + kind.getName());
    }

    /**
     * Ages the pings by delta game time and drops the expired ones.
     */
    public void update(float delta) {
        // The iterator's remove is used because removing from pings inside a for-each loop would
        // throw ConcurrentModificationException.
        for (Iterator<Ping> it = pings.iterator(); it.hasNext(); ) {
            Ping p = it.next();
            p.timeLeft -= delta;
            // With PING_TIME 600 and delta 1 per update, a ping lasts 600 updates; <= drops it on
            // the update that brings it to exactly 0.
            if (p.timeLeft <= 0) {
                it.remove();
            }
        }
    }

    /**
     * A marker on the map, seen by its team and their allies.
     */
    public static final class Ping {
        public final PingCommand kind;
        public final float x;
        public final float y;
        public final Team team;
        /**
         * Counted down by GameInterface.update.
         */
        public float timeLeft = PING_TIME;

        Ping(PingCommand kind, float x, float y, Team team) {
            this.kind = kind;
            this.x = x;
            this.y = y;
            this.team = team;
        }
    }

    /**
     * The team chat input line.
     */
    public static final class ChatBox {
        public boolean visible;

        public void open() {
            visible = true;
        }

        /**
         * Closes the box; a line that is not empty goes to the message list as the player's
         * team chat.
         */
        public void send(String line) {
            visible = false;
            // An empty line closes the box without a message; line must not be null, since isEmpty
            // is called on it.
            if (!line.isEmpty()) {
                GameEngine.showMessage("[Team] " + GameEngine.getInstance().playerTeam.name + ": " + line);
            }
        }
    }
}
