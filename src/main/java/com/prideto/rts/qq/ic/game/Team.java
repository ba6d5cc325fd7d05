/*
 * Holds one side's index, name, alliance and credits, and records every team ever made in the
 * static list all. Alliance decides who is friend or foe and starts equal to the index, so each
 * team begins on its own; the colour follows from the index, with -1 meaning no team.
 */
package com.prideto.rts.qq.ic.game;

import android.graphics.Color;

import java.util.ArrayList;

/**
 * A side in the game, with its credits. Teams of the same alliance are allies; index -1 is no
 * team.
 */
public class Team {
    /**
     * The team colours by colour index. Team image arrays hold one tinted copy per colour, then
     * the untinted original.
     */
    public static final int[] COLORS = {
            0xFFE03030, 0xFF3070E0, 0xFF30C050, 0xFFE0D030, 0xFF30D0D0,
            0xFFD050D0, 0xFFF09030, 0xFF9050D0, 0xFF909090
    };
    /**
     * Every team made, in order.
     */
    public static final ArrayList<Team> all = new ArrayList<>();
    public final int index;
    public final String name;
    public int alliance;
    public int credits;

    public Team(int index, String name) {
        this.index = index;
        this.name = name;
        // A new team is its own alliance; giving two teams the same alliance value makes them
        // allies.
        this.alliance = index;
        all.add(this);
    }

    /**
     * ARGB colour for drawing the team; white for no team.
     */
    public int getColor() {
        // Index -1 is handled first, so COLORS is never indexed with the out-of-range slot that
        // getColorIndex gives it.
        return index == -1 ? Color.WHITE : COLORS[getColorIndex()];
    }

    /**
     * The slot of the team's copy in a team image array; no team gets the untinted last slot.
     */
    public int getColorIndex() {
        // Indexes past the palette wrap around: index 11 gives 11 % 9 = 2. No team gets 9, one
        // past the last colour, which is the slot of the untinted copy.
        return index == -1 ? COLORS.length : index % COLORS.length;
    }

    public boolean isAllyOf(Team other) {
        // A team is always its own ally, even after its alliance changes; null is never an ally.
        return other == this || other != null && other.alliance == alliance;
    }

    public boolean isEnemy(Team other) {
        // Null is neither ally nor enemy.
        return other != null && !isAllyOf(other);
    }

    /**
     * Pays amount into the team's credits.
     */
    public void addStorage(int amount) {
        credits += amount;
    }
}
