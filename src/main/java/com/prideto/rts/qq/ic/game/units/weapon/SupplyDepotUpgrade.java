/*
 * Defines the supply depot's upgrade entry, with a fixed cost of 1000 and a localized name and
 * description. meetsRequirements allows it only for a level-1 depot with no copy of this entry
 * queued, then applies the base checks.
 */
package com.prideto.rts.qq.ic.game.units.weapon;

import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.game.units.actions.ActionType;
import com.prideto.rts.qq.ic.game.units.actions.UnitAction;
import com.prideto.rts.qq.ic.gameFramework.language.Localizer;

final class SupplyDepotUpgrade extends UnitAction {
    SupplyDepotUpgrade() {
        super(102);
    }

    @Override
    public final String getDescription() {
        return Localizer.get("units.supplyDepot.upgrade.description");
    }

    @Override
    public final int getCount() {
        return 1000;
    }

    @Override
    public final float getCooldown() {
        return 0.0004F;
    }

    @Override
    public final boolean isFixed() {
        return false;
    }

    @Override
    public final boolean meetsRequirements(Unit u, boolean full) {
        // A depot already at level 2 is refused. So is a level-1 depot with one upgrade already
        // queued, since a count of 1 is above 0.
        if (((SupplyDepot) u).level != 1 || ((SupplyDepot) u).countQueued(index, full) > 0) {
            return false;
        }
        return super.meetsRequirements(u, full);
    }

    @Override
    public final ActionType getGroup() {
        return ActionType.upgrade;
    }

    @Override
    public final UnitType getBuilding() {
        return null;
    }

    @Override
    public final String getName() {
        return Localizer.get("units.supplyDepot.upgrade.name");
    }
}
