/*
 * Lists the engagement modes a unit or selection can be in.
 */
package com.prideto.rts.qq.ic.game.units;

/**
 * How eagerly a unit engages. mixed only describes a selection whose units differ.
 */
public enum AttackMode {
    mixed,
    onlyInRange,
    guardArea,
    aggressive
}
