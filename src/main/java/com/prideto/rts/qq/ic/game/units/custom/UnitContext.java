package com.prideto.rts.qq.ic.game.units.custom;

/**
 * Context of a custom spawn condition. The built-in units have none.
 */
public class UnitContext {
}
