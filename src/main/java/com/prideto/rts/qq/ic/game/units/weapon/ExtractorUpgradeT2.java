/*
 * Defines the action that lifts an extractor from tier 1 to tier 2. Extractor puts it in its tier
 * 1 build list, and when an entry with this action's tag finishes, Extractor.onEntryDone calls
 * onLevelChange(2).
 */
package com.prideto.rts.qq.ic.game.units.weapon;

import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.game.units.UnitTypes;
import com.prideto.rts.qq.ic.game.units.actions.ActionType;
import com.prideto.rts.qq.ic.game.units.actions.UnitAction;
import com.prideto.rts.qq.ic.gameFramework.language.Localizer;

final class ExtractorUpgradeT2 extends UnitAction {
    ExtractorUpgradeT2() {
        super(102);
    }

    @Override
    public final boolean meetsRequirements(Unit unit, boolean full) {
        // Callers must pass an Extractor, or the cast throws ClassCastException.
        Extractor extractor = (Extractor) unit;
        // Allowed only at tier 1 with none of this action already queued, and even then only if
        // the inherited checks pass.
        return extractor.level == 1 && extractor.countQueued(index, full) <= 0 ? super.meetsRequirements(unit, full) : false;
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
        return 0.0006F;
    }

    @Override
    public final String getName() {
        return Localizer.get("gui.actions.upgradeT2");
    }

    @Override
    public final int getCount() {
        // Price is the extractor unit type's tier 2 upgrade price.
        return UnitTypes.extractor.getUpgradePrice(2);
    }

    @Override
    public final String getDescription() {
        return Localizer.get("units.extractor.upgrade.description");
    }

    @Override
    public final boolean isFixed() {
        return false;
    }
}
