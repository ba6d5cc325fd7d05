/*
 * A linear search over every unit that hands matches to a TargetFinder, which keeps the target it
 * chooses.
 */
package com.prideto.rts.qq.ic.gameFramework;

import com.prideto.rts.qq.ic.game.units.SelectableUnit;
import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.weapon.TargetFinder;

/**
 * Finds units near a point.
 */
public final class SpatialIndex {
    /**
     * Clears the finder's target, then, if the finder is enabled, hands it every live unit other
     * than self within radius of (x, y), with its squared distance. delay is the time since the
     * caller's last search; the search does not depend on it.
     */
    public void query(float x, float y, float radius, SelectableUnit self, float delay, TargetFinder finder) {
        // Cleared first, so a disabled finder, or one with no unit in range, ends the search with
        // no target.
        finder.target = null;
        if (!finder.enabled) {
            return;
        }
        for (Unit u : Unit.allUnits.toArray()) {
            float d = MathUtil.distanceSquared(x, y, u.x, u.y);
            // Compared squared: radius 50 accepts d up to 2500, so a unit exactly on the circle
            // counts.
            if (u != self && !u.dead && d <= radius * radius) {
                finder.check(self, u, d);
            }
        }
    }
}
