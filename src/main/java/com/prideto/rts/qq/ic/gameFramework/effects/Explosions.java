/*
 * Spawns the pieces of a large explosion through the engine's EffectManager: a smoke effect
 * through make and a core flash through Flash.
 */
package com.prideto.rts.qq.ic.gameFramework.effects;

import com.prideto.rts.qq.ic.gameFramework.GameEngine;

/**
 * The parts of a large explosion.
 */
public final class Explosions {
    /**
     * A grey smoke cloud that drifts up and fades.
     */
    public static void spawnSmoke(float x, float y) {
        Effect e = GameEngine.getInstance().effects.make(x, y, 0, EffectLevel.high, 0xFF606060, 30, 90);
        if (e != null) {
            // At delta 1, over its 90 ticks the cloud rises 27, grows from 30 to 66 and loses 0.9
            // alpha, so its lifetime ends it before it fades fully.
            e.drift = 0.3f;
            e.growth = 0.4f;
            e.fadeRate = 0.01f;
        }
    }

    public static Flash spawnFlash(float x, float y) {
        return Flash.spawnPrimary(x, y);
    }
}
