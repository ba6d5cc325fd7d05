package com.prideto.rts.qq.ic.game.units.custom.logicBooleans;

/**
 * A condition in a custom unit's production config. The built-in units have none.
 */
public class LogicBoolean {
}
