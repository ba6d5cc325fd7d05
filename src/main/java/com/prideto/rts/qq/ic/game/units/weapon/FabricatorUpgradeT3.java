/*
 * Defines the fabricator's tier 2 to tier 3 upgrade action. It sits in the same shared build list
 * as the tier 2 action, so isAvailableFor and meetsRequirements both need variant 2, which keeps a
 * tier 1 fabricator from jumping to tier 3. A finished entry with its tag makes
 * Fabricator.onEntryDone call onLevelChange(3).
 */
package com.prideto.rts.qq.ic.game.units.weapon;

import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.game.units.UnitTypes;
import com.prideto.rts.qq.ic.game.units.actions.ActionType;
import com.prideto.rts.qq.ic.game.units.actions.UnitAction;
import com.prideto.rts.qq.ic.gameFramework.language.Localizer;

final class FabricatorUpgradeT3 extends UnitAction {
    FabricatorUpgradeT3() {
        super(103);
    }

    @Override
    public final boolean isAvailableFor(Unit unit) {
        // The unit must be a Fabricator or the cast throws; only a tier 2 fabricator gets this
        // action.
        return ((Fabricator) unit).variant == 2;
    }

    @Override
    public final boolean meetsRequirements(Unit unit, boolean full) {
        Fabricator fabricator = (Fabricator) unit;
        // Also requires that no copy of this action is already queued before the inherited checks
        // run.
        return fabricator.variant == 2 && fabricator.countQueued(index, full) <= 0 ? super.meetsRequirements(unit, full) : false;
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
        return 0.0002F;
    }

    @Override
    public final String getName() {
        return Localizer.get("units.fabricator.upgrade.nameT3");
    }

    @Override
    public final int getCount() {
        // Price is the fabricator unit type's tier 3 upgrade price.
        return UnitTypes.fabricator.getUpgradePrice(3);
    }

    @Override
    public final String getDescription() {
        return Localizer.get("units.fabricator.upgrade.descriptionT3");
    }

    @Override
    public final boolean isFixed() {
        return false;
    }
}
