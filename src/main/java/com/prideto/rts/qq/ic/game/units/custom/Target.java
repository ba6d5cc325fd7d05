/*
 * An immutable credit amount checked against a unit's team: format turns it into text, isMet and
 * isMetFully compare it with team.credits, and NONE is the zero price that isEmpty reports.
 */
package com.prideto.rts.qq.ic.game.units.custom;

import com.prideto.rts.qq.ic.game.units.Unit;

/**
 * A price in credits, as shown with a command and paid by the unit's team.
 */
public class Target {
    public static final Target NONE = new Target(0);

    private final int value;

    Target(int value) {
        this.value = value;
    }

    public static Target of(int value) {
        return new Target(value);
    }

    public int getValue() {
        return value;
    }

    public boolean isEmpty() {
        return value == 0;
    }

    /**
     * The price as text, e.g. "$500"; signed puts "+" before a positive amount. Credits are the
     * only resource, so any maxParts of 1 or more lists it.
     */
    public String format(boolean signed, int maxParts) {
        if (maxParts < 1) {
            return "";
        }
        // Only a positive value gets the sign: signed 500 gives "+$500", 0 gives "$0" and -200
        // gives "$-200".
        return (signed && value > 0 ? "+" : "") + "$" + value;
    }

    /**
     * True when the unit's team holds the whole price.
     */
    public boolean isMetFully(Unit u) {
        return isMet(u, true);
    }

    /**
     * fully false only asks that the team has some credits toward a price that is not free.
     */
    public boolean isMet(Unit u, boolean fully) {
        // A zero price takes the full check, credits >= 0. Example: a price of 300 with 50 credits
        // passes when fully is false and fails when it is true.
        if (fully || value == 0) {
            return u.team.credits >= value;
        }
        return u.team.credits > 0;
    }
}
