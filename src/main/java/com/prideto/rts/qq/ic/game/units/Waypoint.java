/*
 * Carries one unit-aimed order. RepairHelper reads targetUnit, range and automatic each tick, and
 * ends the order by clearing the repairer's waypoint.
 */
package com.prideto.rts.qq.ic.game.units;

/**
 * An order aimed at one unit, such as the repair of a damaged unit. automatic marks an order the
 * unit gave itself; it is dropped once the target leaves the unit's reach plus range.
 */
public class Waypoint extends UnitOrder {
    public Unit targetUnit;
    public float range;
    public boolean automatic;

    public void setTargetUnit(Unit unit) {
        this.targetUnit = unit;
    }
}
