/*
 * Two mutable range bounds, defaulting to 0 and 1000.
 */
package com.prideto.rts.qq.ic.gameFramework;

/**
 * Game-wide figures: the range span the range displays are scaled to.
 */
public final class Stats {
    public float minRange = 0;
    public float maxRange = 1000;
}
