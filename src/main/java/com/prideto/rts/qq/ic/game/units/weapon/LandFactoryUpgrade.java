/*
 * Upgrade action, with id 110, that moves a land factory to tier 2. LandFactory offers it at tier
 * 1 and raises its level in onEntryDone when the upgrade completes. Its price is the land factory
 * type's tier 2 upgrade price, and it produces no building.
 */
package com.prideto.rts.qq.ic.game.units.weapon;

import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.game.units.UnitTypes;
import com.prideto.rts.qq.ic.game.units.actions.ActionType;
import com.prideto.rts.qq.ic.game.units.actions.UnitAction;
import com.prideto.rts.qq.ic.gameFramework.language.Localizer;

final class LandFactoryUpgrade extends UnitAction {
    LandFactoryUpgrade() {
        super(110);
    }

    @Override
    public final float getCooldown() {
        return 0.0004f;
    }

    @Override
    public final UnitType getBuilding() {
        return null;
    }

    @Override
    public final int getCount() {
        return UnitTypes.landFactory.getUpgradePrice(2);
    }

    @Override
    public final String getDescription() {
        return Localizer.get("units.landFactory.upgrade.description");
    }

    @Override
    public final boolean isFixed() {
        return false;
    }

    @Override
    public final boolean meetsRequirements(Unit unit, boolean full) {
        // Assumes a LandFactory; any other unit throws ClassCastException. It refuses once the
        // factory is at tier 2 or while an upgrade is already queued, so at most one can be
        // pending. Otherwise the base checks decide.
        LandFactory factory = (LandFactory) unit;
        if (factory.tier2 || factory.countQueued(this.index, full) > 0) {
            return false;
        }
        return super.meetsRequirements(unit, full);
    }

    @Override
    public final String getName() {
        return Localizer.get("units.landFactory.upgrade.name");
    }

    @Override
    public final ActionType getGroup() {
        return ActionType.upgrade;
    }
}
