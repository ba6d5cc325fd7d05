/*
 * Defines the fabricator's tier 1 to tier 2 upgrade action. Unlike the extractor, the fabricator
 * shows one build list holding both upgrades, so this class filters by variant itself:
 * isAvailableFor and meetsRequirements both need variant 1. A finished entry with its tag makes
 * Fabricator.onEntryDone call onLevelChange(2).
 */
package com.prideto.rts.qq.ic.game.units.weapon;

import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.game.units.UnitTypes;
import com.prideto.rts.qq.ic.game.units.actions.ActionType;
import com.prideto.rts.qq.ic.game.units.actions.UnitAction;
import com.prideto.rts.qq.ic.gameFramework.language.Localizer;

final class FabricatorUpgradeT2 extends UnitAction {
    FabricatorUpgradeT2() {
        super(102);
    }

    @Override
    public final boolean isAvailableFor(Unit unit) {
        // The unit must be a Fabricator or the cast throws; once variant leaves 1, this action
        // stops being available.
        return ((Fabricator) unit).variant == 1;
    }

    @Override
    public final boolean meetsRequirements(Unit unit, boolean full) {
        Fabricator fabricator = (Fabricator) unit;
        // Also requires that no copy of this action is already queued before the inherited checks
        // run.
        return fabricator.variant == 1 && fabricator.countQueued(index, full) <= 0 ? super.meetsRequirements(unit, full) : false;
    }

    @Override
    public final UnitType getBuilding() {
        return null;
    }

    @Override
    public final ActionType getGroup() {
        return ActionType.upgrade;
    }

    @Override
    public final float getCooldown() {
        return 0.0003F;
    }

    @Override
    public final String getName() {
        return Localizer.get("units.fabricator.upgrade.name");
    }

    @Override
    public final int getCount() {
        // Price is the fabricator unit type's tier 2 upgrade price.
        return UnitTypes.fabricator.getUpgradePrice(2);
    }

    @Override
    public final String getDescription() {
        return Localizer.get("units.fabricator.upgrade.description");
    }

    @Override
    public final boolean isFixed() {
        return false;
    }
}
