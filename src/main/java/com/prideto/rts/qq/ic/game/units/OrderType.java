/*
 * Lists the kinds of unit order.
 */
package com.prideto.rts.qq.ic.game.units;

/**
 * Kind of a unit order.
 */
public enum OrderType {
    reclaim
}
