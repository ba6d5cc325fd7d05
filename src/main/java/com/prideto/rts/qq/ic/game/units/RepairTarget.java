/*
 * Describes a repairer's parking slots, which units it can repair or target, and its repair rate.
 */
package com.prideto.rts.qq.ic.game.units;

import android.graphics.PointF;

/**
 * A unit that repairs others (see RepairHelper). It has parking slots around it; getSlotBase comes
 * with SelectableUnit.
 */
public interface RepairTarget {
    PointF getSlotBase(int slot);

    PointF getSlotPosition(int slot);

    float getSlotX(int slot);

    PointF[] getSlotPoints();

    PointF[] getSlotCenters();

    boolean canRepair(Unit u);

    /**
     * Hit points restored per unit of time.
     */
    float getRepairRate();

    boolean canTarget(Unit u);
}
