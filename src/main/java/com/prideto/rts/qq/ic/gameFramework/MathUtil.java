/*
 * Stateless float helpers for movement, distance, angles and text; the only shared state is the
 * one Random used by random(min, max).
 */
package com.prideto.rts.qq.ic.gameFramework;

import java.util.Random;

/**
 * Small float helpers. Angles are in degrees.
 */
public final class MathUtil {
    static final Random random = new Random();

    /**
     * Counts cur down by delta, stopping at 0.
     */
    public static float approach(float cur, float delta) {
        // Example: approach(5, 2) gives 3 and approach(1, 2) gives 0; a negative delta raises cur.
        return cur - delta > 0 ? cur - delta : 0;
    }

    /**
     * Moves cur toward target by at most step.
     */
    public static float approach(float cur, float target, float step) {
        // Example: cur 10, target 4, step 3 gives 7; the min and max clamp the result so it never
        // passes target.
        if (cur < target) {
            return Math.min(cur + step, target);
        }
        return Math.max(cur - step, target);
    }

    public static float distanceSquared(float x1, float y1, float x2, float y2) {
        // Kept squared so callers compare against radius * radius and skip a square root.
        return (x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1);
    }

    public static float random(float min, float max) {
        // nextFloat is in [0, 1), so the result is in [min, max) when min < max.
        return min + random.nextFloat() * (max - min);
    }

    public static float abs(float value) {
        return Math.abs(value);
    }

    public static float cos(float degrees) {
        return (float) Math.cos(Math.toRadians(degrees));
    }

    public static float sin(float degrees) {
        return (float) Math.sin(Math.toRadians(degrees));
    }

    /**
     * Cuts text longer than max to its first max characters and "...".
     */
    public static String shorten(String text, int max) {
        // Example: shorten("abcdef", 3) gives "abc...", six characters, so the result can be
        // longer than max.
        return text.length() <= max ? text : text.substring(0, max) + "...";
    }
}
