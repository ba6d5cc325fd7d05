/*
 * Owns the list of live effects. Every factory method goes through make, which applies the LIMIT
 * cap, fills the common fields and appends; the factory then shapes the returned effect when it is
 * not null. update runs once per tick to move, fade, grow and age each effect and to remove the
 * finished ones. add uses a one-shot level set by setLevel, while the other factories pass their
 * own level; Flash appends to list directly and so skips the cap.
 */
package com.prideto.rts.qq.ic.gameFramework.effects;

import com.prideto.rts.qq.ic.game.Enemy;
import com.prideto.rts.qq.ic.gameFramework.MathUtil;

import java.util.ArrayList;

/**
 * The live effects. Past LIMIT live effects only critical ones are made; the others return null.
 */
public final class EffectManager {
    static final int LIMIT = 300;
    public final ArrayList<Effect> list = new ArrayList<>();
    EffectLevel level = EffectLevel.high;

    /**
     * Adds an effect of the given colour, size and lifetime, or returns null when the list is full
     * and the level is not critical.
     */
    Effect make(float x, float y, float z, EffectLevel level, int argb, float size, float lifetime) {
        // Example: with 300 effects live, a high effect returns null, while a critical one is
        // appended as the 301st, so the list can grow past LIMIT.
        if (list.size() >= LIMIT && level != EffectLevel.critical) {
            return null;
        }
        Effect e = new Effect();
        e.x = x;
        e.y = y;
        e.z = z;
        // toX and toY start at the origin, so effects that are not beams have zero length.
        e.toX = x;
        e.toY = y;
        e.color = argb;
        e.startSize = size;
        e.endSize = size;
        // maxLifetime keeps the starting value for looping restarts in update.
        e.lifetime = lifetime;
        e.maxLifetime = lifetime;
        list.add(e);
        return e;
    }

    /**
     * Sets the level of the next add; the add after that is back at high.
     */
    public void setLevel(EffectLevel level) {
        this.level = level;
    }

    /**
     * An explosion: an orange fireball that swells from 10 to 40.
     */
    public void spawn(float x, float y, float z) {
        Effect e = make(x, y, z, EffectLevel.high, 0xFFFF8020, 10, 30);
        // Every caller checks for null, because a full list gives no effect.
        if (e != null) {
            e.endSize = 40;
        }
    }

    /**
     * A beam from (x, y, z) to (x2, y2).
     */
    public Effect spawn(float x, float y, float z, float x2, float y2, float z2) {
        Effect e = make(x, y, z, EffectLevel.high, 0xFFFF4040, 4, 8);
        if (e != null) {
            e.toX = x2;
            e.toY = y2;
        }
        return e;
    }

    /**
     * A white glow of the given type and level, looping or not.
     */
    public Effect spawn(float x, float y, float z, EffectType type, boolean looping, EffectLevel level) {
        Effect e = make(x, y, z, level, -1, 10, 20);
        if (e != null) {
            e.looping = looping;
        }
        return e;
    }

    /**
     * A glow of the given colour, made at the level set by setLevel.
     */
    public Effect add(float x, float y, float z, int argb) {
        // Read and reset before make, so the level applies to this one add even when make returns
        // null.
        EffectLevel l = level;
        level = EffectLevel.high;
        return make(x, y, z, l, argb, 20, 30);
    }

    /**
     * A short bright flash of the given colour.
     */
    public void spawnFlash(float x, float y, float z, int argb) {
        Effect e = make(x, y, z, EffectLevel.high, argb, 60, 10);
        if (e != null) {
            e.additive = true;
        }
    }

    /**
     * A splash ring where a hull crosses the surface, facing direction.
     */
    public void createSplash(float x, float y, float direction) {
        Effect e = make(x, y, 0, EffectLevel.high, 0xFFD0E8FF, 8, 25);
        if (e != null) {
            e.endSize = 30;
            e.angle = direction;
        }
    }

    /**
     * A wake mark behind a moving hull, pointing at angle.
     */
    public void createWake(float x, float y, float z, float angle) {
        Effect e = make(x, y, z, EffectLevel.high, 0x80FFFFFF, 6, 40);
        if (e != null) {
            e.growth = 0.3f;
            e.angle = angle;
        }
    }

    /**
     * Removes the effects within radius of (x, y).
     */
    public void clear(float x, float y, float radius) {
        // Walked backward so that removing index i does not shift the effects still to be visited.
        for (int i = list.size() - 1; i >= 0; i--) {
            Effect e = list.get(i);
            // Only the start point counts; a beam whose far end lies inside the circle stays.
            if (MathUtil.distanceSquared(x, y, e.x, e.y) <= radius * radius) {
                list.remove(i);
            }
        }
    }

    /**
     * A launch glow of the given colour where the projectile starts.
     */
    public void addProjectile(Enemy projectile, int argb) {
        make(projectile.startX, projectile.startY, projectile.z, EffectLevel.high, argb, 12, 10);
    }

    /**
     * Moves, fades, grows and ages every effect by delta, and removes those that ran out.
     */
    public void update(float delta) {
        // Walked backward for the same reason as in clear.
        for (int i = list.size() - 1; i >= 0; i--) {
            Effect e = list.get(i);
            e.x += e.velocityX * delta;
            // drift is subtracted from y, so a positive drift moves the effect toward smaller y.
            e.y += e.velocityY * delta - e.drift * delta;
            e.alpha -= e.fadeRate * delta;
            e.startSize += e.growth * delta;
            e.endSize += e.growth * delta;
            e.lifetime -= delta;
            // A looping effect refills its lifetime here, so it is removed only when its alpha
            // reaches 0.
            if (e.lifetime <= 0 && e.looping) {
                e.lifetime = e.maxLifetime;
            }
            // Example: lifetime 30 with delta 1 is removed on the 30th update, when it reaches 0.
            if (e.lifetime <= 0 || e.alpha <= 0) {
                list.remove(i);
            }
        }
    }
}
