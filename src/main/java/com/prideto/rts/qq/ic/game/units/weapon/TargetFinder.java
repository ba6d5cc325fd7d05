/*
 * Keeps the best repair candidate across repeated check calls. Each call drops a unit that is out
 * of range, on another team, at full health, carried as cargo, inactive while canBuild is off, or
 * refused by a RepairTarget searcher. Of the units that remain, the nearer one is kept.
 */
package com.prideto.rts.qq.ic.game.units.weapon;

import com.prideto.rts.qq.ic.game.units.RepairTarget;
import com.prideto.rts.qq.ic.game.units.SelectableUnit;
import com.prideto.rts.qq.ic.game.units.Unit;

/**
 * Picks a repair target out of the units a SpatialIndex query hands it: the nearest damaged unit of
 * the searcher's team within maxDistanceSquared that the searcher may repair. Units still under
 * construction count only when canBuild is set.
 */
public final class TargetFinder {
    public float maxDistanceSquared;
    public boolean canBuild;
    public boolean enabled;
    public Unit target;
    /**
     * Distance of target; it has meaning only while target is non-null.
     */
    float targetDistanceSquared;

    public void check(SelectableUnit self, Unit u, float distanceSquared) {
        if (distanceSquared > maxDistanceSquared || u.team != self.team || u.health >= u.maxHealth) {
            return;
        }
        if (u instanceof SelectableUnit && (((SelectableUnit) u).isCargo() || !canBuild && !((SelectableUnit) u).isActive())) {
            return;
        }
        if (self instanceof RepairTarget && !(((RepairTarget) self).canTarget(u) && ((RepairTarget) self).canRepair(u))) {
            return;
        }
        // The comparison is strict <, so of two equally near units the first one checked stays.
        // check never clears target, so a new search starts from whatever it holds.
        if (target == null || distanceSquared < targetDistanceSquared) {
            target = u;
            targetDistanceSquared = distanceSquared;
        }
    }
}
