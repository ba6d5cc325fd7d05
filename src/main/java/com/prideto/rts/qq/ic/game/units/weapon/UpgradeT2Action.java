/*
 * Describes the one-time upgrade that ExperimentalFactory offers. meetsRequirements hides the
 * upgrade once the factory is already upgraded or already has it queued, and otherwise defers to
 * the base rules.
 */
package com.prideto.rts.qq.ic.game.units.weapon;

import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.game.units.actions.ActionType;
import com.prideto.rts.qq.ic.game.units.actions.UnitAction;
import com.prideto.rts.qq.ic.gameFramework.language.Localizer;

/**
 * One-shot upgrade action 110 for ExperimentalFactory. It is not fixed, costs 1500 at
 * rate 0.0005 and needs no unit type.
 */
final class UpgradeT2Action extends UnitAction {

    UpgradeT2Action() {
        super(110);
    }

    @Override
    public final String getDescription() {
        // Returns a fixed literal, while getName goes through Localizer.
        return "-解锁生产高级兵种";
    }

    @Override
    public final String getName() {
        return Localizer.get("gui.actions.upgradeT2");
    }

    @Override
    public final boolean meetsRequirements(Unit u, boolean full) {
        // The cast assumes the action is only checked against an ExperimentalFactory. A queue
        // count above zero blocks a second order while one is pending.
        ExperimentalFactory factory = (ExperimentalFactory)u;
        if (factory.upgraded || factory.countQueued(index, full) > 0) {
            return false;
        }
        return super.meetsRequirements(u, full);
    }

    @Override
    public final float getCooldown() {
        return 0.0005f;
    }

    @Override
    public final int getCount() {
        return 1500;
    }

    @Override
    public final ActionType getGroup() {
        return ActionType.upgrade;
    }

    @Override
    public final boolean isFixed() {
        return false;
    }

    @Override
    public final UnitType getBuilding() {
        return null;
    }
}
