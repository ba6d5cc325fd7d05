/*
 * Defines the action that lifts an extractor from tier 2 to tier 3. Extractor offers it only
 * through its tier 2 build list, and a finished entry with this tag makes onEntryDone call
 * onLevelChange(3).
 */
package com.prideto.rts.qq.ic.game.units.weapon;

import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.game.units.UnitTypes;
import com.prideto.rts.qq.ic.game.units.actions.ActionType;
import com.prideto.rts.qq.ic.game.units.actions.UnitAction;
import com.prideto.rts.qq.ic.gameFramework.language.Localizer;

final class ExtractorUpgradeT3 extends UnitAction {
    ExtractorUpgradeT3() {
        super(103);
    }

    @Override
    public final boolean meetsRequirements(Unit unit, boolean full) {
        // Callers must pass an Extractor, or the cast throws ClassCastException.
        Extractor extractor = (Extractor) unit;
        // Requires tier 2 and no copy of this action already queued before deferring to the
        // inherited checks, so a tier 1 extractor cannot take it to jump straight to tier 3.
        return extractor.level == 2 && extractor.countQueued(index, full) <= 0 ? super.meetsRequirements(unit, full) : false;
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
        return Localizer.get("gui.actions.upgradeT3");
    }

    @Override
    public final int getCount() {
        // Price is the extractor unit type's tier 3 upgrade price.
        return UnitTypes.extractor.getUpgradePrice(3);
    }

    @Override
    public final String getDescription() {
        return Localizer.get("units.extractor.upgrade.descriptionT3");
    }

    @Override
    public final boolean isFixed() {
        return false;
    }
}
