package com.prideto.rts.qq.ic.game.units.custom;

/**
 * Production config data of a custom unit. The built-in units have none.
 */
public class Region {
}
