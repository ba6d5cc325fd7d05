/*
 * Only custom exists; the EffectManager.spawn that takes a type makes the same white glow for it.
 */
package com.prideto.rts.qq.ic.gameFramework.effects;

/**
 * The look of a spawned effect. custom: a plain glow that the caller shapes through its fields.
 */
public enum EffectType {
    custom
}
