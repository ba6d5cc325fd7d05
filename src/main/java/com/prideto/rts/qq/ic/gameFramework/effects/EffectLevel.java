/*
 * Two priorities that EffectManager.make checks against its LIMIT; high is the default.
 */
package com.prideto.rts.qq.ic.gameFramework.effects;

/**
 * How much an effect matters: critical effects are made even when the effect list is full.
 */
public enum EffectLevel {
    critical,
    high
}
