package com.prideto.rts.qq.ic.game.units;

/**
 * A unit that any player may command, whatever its team.
 */
public interface SharedUnit {
}
