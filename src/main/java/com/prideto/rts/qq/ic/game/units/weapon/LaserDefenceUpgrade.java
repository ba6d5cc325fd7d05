/*
 * Upgrade action, with id 102, that raises a laser defence to tier 2. LaserDefence lists it as its
 * only build option and applies it in onEntryDone. Once the turret is at tier 2, isAvailableFor
 * hides it and meetsRequirements refuses it. Its price is the laser defence type's tier 2 upgrade
 * price, and it produces no building.
 */
package com.prideto.rts.qq.ic.game.units.weapon;

import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.game.units.UnitTypes;
import com.prideto.rts.qq.ic.game.units.actions.ActionType;
import com.prideto.rts.qq.ic.game.units.actions.UnitAction;
import com.prideto.rts.qq.ic.gameFramework.language.Localizer;

final class LaserDefenceUpgrade extends UnitAction {
    LaserDefenceUpgrade() {
        super(102);
    }

    @Override
    public final float getCooldown() {
        return 0.0003f;
    }

    @Override
    public final UnitType getBuilding() {
        return null;
    }

    @Override
    public final int getCount() {
        return UnitTypes.laserDefence.getUpgradePrice(2);
    }

    @Override
    public final boolean isAvailableFor(Unit unit) {
        return !((LaserDefence) unit).tier2;
    }

    @Override
    public final String getDescription() {
        return Localizer.get("units.laserDefence.upgrade.description");
    }

    @Override
    public final boolean isFixed() {
        return false;
    }

    /**
     * The cast assumes a LaserDefence; any other unit throws ClassCastException. A queued upgrade
     * also blocks another, so at most one waits at a time, and otherwise the base checks decide.
     */
    @Override
    public final boolean meetsRequirements(Unit unit, boolean full) {
        LaserDefence defence = (LaserDefence) unit;
        if (defence.tier2 || defence.countQueued(this.index, full) > 0) {
            return false;
        }
        return super.meetsRequirements(unit, full);
    }

    @Override
    public final String getName() {
        return Localizer.get("units.laserDefence.upgrade.name");
    }

    @Override
    public final ActionType getGroup() {
        return ActionType.upgrade;
    }
}
