/*
 * Lists the ways a unit can move; each maps to a terrain layer in Terrain.
 */
package com.prideto.rts.qq.ic.game.units;

/**
 * How a unit gets around, and so which terrain layer it may stand on. NONE is for buildings.
 */
public enum MovementType {
    AIR,
    HOVER,
    LAND,
    NONE,
    OVER_CLIFF,
    OVER_CLIFF_WATER,
    WATER
}
