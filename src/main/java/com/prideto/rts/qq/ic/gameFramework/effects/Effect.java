/*
 * Plain data for one effect. EffectManager.make fills the position, colour, sizes and lifetime,
 * callers then set the motion and fade fields, and EffectManager.update changes them each tick.
 */
package com.prideto.rts.qq.ic.gameFramework.effects;

/**
 * One live effect: a glow, explosion, smoke, splash, wake or beam. EffectManager.update moves,
 * fades, grows and ages it, and drops it when its lifetime or alpha runs out.
 */
public class Effect {
    public float x;
    public float y;
    public float z;
    /**
     * Far end of a beam; equal to x and y for the other effects.
     */
    public float toX;
    public float toY;
    public float velocityX;
    public float velocityY;
    /**
     * Upward drift per unit of time.
     */
    public float drift;
    public int frameCount = 1;
    public float startSize;
    public float endSize;
    /**
     * Size added per unit of time, to both sizes.
     */
    public float growth;
    /**
     * How far the effect's particles scatter.
     */
    public float spread;
    public boolean additive;
    public float tintRed = 1;
    public float tintGreen = 1;
    public float tintBlue = 1;
    public float alpha = 1;
    /**
     * Alpha lost per unit of time.
     */
    public float fadeRate;
    public float angle;
    /**
     * make overwrites it with the caller's colour.
     */
    public int color = -1;
    public float lifetime;
    /**
     * Keeps the starting lifetime so update can restart a looping effect from it.
     */
    public float maxLifetime;
    /**
     * A looping effect starts over at maxLifetime instead of ending.
     */
    public boolean looping;
    public int layer;
}
