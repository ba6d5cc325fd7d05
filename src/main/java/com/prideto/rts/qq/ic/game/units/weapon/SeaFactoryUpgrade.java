/*
 * Defines the sea factory's upgrade entry, priced at the sea factory type's level-2 upgrade price.
 * It reports itself available only for factories at tech level 1. It can be queued only when no
 * copy is already pending, after which the base requirement checks apply.
 */
package com.prideto.rts.qq.ic.game.units.weapon;

import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.game.units.UnitTypes;
import com.prideto.rts.qq.ic.game.units.actions.ActionType;
import com.prideto.rts.qq.ic.game.units.actions.UnitAction;
import com.prideto.rts.qq.ic.gameFramework.language.Localizer;

final class SeaFactoryUpgrade extends UnitAction {
    SeaFactoryUpgrade() {
        super(110);
    }

    @Override
    public final String getDescription() {
        return "-\u89e3\u9501\u751f\u4ea7\u9ad8\u7ea7\u5175\u79cd";
    }

    @Override
    public final int getCount() {
        return UnitTypes.seaFactory.getUpgradePrice(2);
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
    public final boolean isAvailableFor(Unit u) {
        // Unlike the other upgrade entries here, this one also overrides availability, so a
        // factory past level 1 reports the entry as unavailable and not just unmet. The cast
        // assumes it is only asked about SeaFactory units.
        return ((SeaFactory) u).techLevel == 1;
    }

    @Override
    public final boolean meetsRequirements(Unit u, boolean full) {
        // Repeats the level test so a level-2 factory is refused here too. A queued copy (count
        // above 0) blocks a second one.
        if (((SeaFactory) u).techLevel != 1 || ((SeaFactory) u).countQueued(index, full) > 0) {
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
        return Localizer.get("gui.actions.upgradeT2");
    }
}
