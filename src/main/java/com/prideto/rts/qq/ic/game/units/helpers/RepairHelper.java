/*
 * Runs a repairer's healing each tick and keeps its slot geometry current. update reads the
 * repairer's Waypoint, decides whether the order ends, then heals the target. refresh copies slot
 * positions and bases from the RepairTarget into its own point arrays.
 */
package com.prideto.rts.qq.ic.game.units.helpers;

import android.graphics.PointF;

import com.prideto.rts.qq.ic.game.units.RepairTarget;
import com.prideto.rts.qq.ic.game.units.SelectableUnit;
import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.Waypoint;
import com.prideto.rts.qq.ic.gameFramework.MathUtil;

/**
 * The repair work of a RepairTarget: it heals the unit its current order aims at.
 */
public final class RepairHelper {
    /**
     * Heals the order's target by the repair rate while it is within the repairer's radius plus the
     * order's range. The order ends when the target is dead or whole; an automatic order also ends
     * when the target leaves that reach.
     */
    public static void update(float delta, SelectableUnit repairer) {
        Waypoint order = repairer.waypoint;
        if (order == null) {
            return;
        }
        Unit u = order.targetUnit;
        float reach = repairer.getRadius() + order.range;
        // Comparing squared distances avoids a square root: radius 20 and range 30 give a reach of
        // 50, so targets up to 2500 squared units away count.
        boolean inReach = MathUtil.distanceSquared(repairer.x, repairer.y, u.x, u.y) <= reach * reach;
        // && binds tighter than ||, so leaving reach ends only automatic orders; a manual order
        // out of reach stays but heals nothing until the target is back in reach.
        if (u.dead || u.health >= u.maxHealth || order.automatic && !inReach) {
            repairer.waypoint = null;
            return;
        }
        // The cast requires the repairer to be a RepairTarget.
        float amount = ((RepairTarget) repairer).getRepairRate() * delta;
        if (inReach && (!(u instanceof SelectableUnit) || ((SelectableUnit) u).canRepair(0, amount))) {
            // Clamped to the maximum: health 98 of 100 with an amount of 5 ends at 100, not 103.
            u.health = Math.min(u.maxHealth, u.health + amount);
        }
    }

    /**
     * Sets the slot points from the slot positions, shifted by getSlotX, and the slot centers from
     * the slot bases.
     */
    public static void refresh(RepairTarget target) {
        PointF[] points = target.getSlotPoints();
        PointF[] centers = target.getSlotCenters();
        for (int i = 0; i < points.length; i++) {
            PointF p = target.getSlotPosition(i);
            points[i].set(p.x + target.getSlotX(i), p.y);
            centers[i].set(target.getSlotBase(i));
        }
    }
}
