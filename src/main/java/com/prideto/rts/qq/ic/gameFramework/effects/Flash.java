/*
 * Flash adds a size and an intensity to Effect and appends itself straight to EffectManager.list,
 * skipping make; spawnPrimary and spawnSecondary only choose the size and lifetime.
 */
package com.prideto.rts.qq.ic.gameFramework.effects;

import com.prideto.rts.qq.ic.gameFramework.GameEngine;

/**
 * A flash of light over an area of the given size. Flashes are always made.
 */
public final class Flash extends Effect {
    public float size;
    public float intensity = 1;

    static Flash spawn(float x, float y, float size, float lifetime) {
        Flash f = new Flash();
        f.x = x;
        f.y = y;
        f.toX = x;
        f.toY = y;
        f.size = size;
        f.additive = true;
        f.lifetime = lifetime;
        f.maxLifetime = lifetime;
        // Added without the LIMIT check, so flashes appear even when the list is full.
        GameEngine.getInstance().effects.list.add(f);
        return f;
    }

    /**
     * The short, bright core flash.
     */
    public static Flash spawnPrimary(float x, float y) {
        return spawn(x, y, 150, 8);
    }

    /**
     * The wider, slower afterglow.
     */
    public static Flash spawnSecondary(float x, float y) {
        return spawn(x, y, 300, 30);
    }
}
