/*
 * An order a unit follows, known only by its type; SelectableUnit's Waypoint is handed out as one.
 */
package com.prideto.rts.qq.ic.game.units;

/**
 * An order a unit carries out.
 */
public class UnitOrder {
    public OrderType type;
}
