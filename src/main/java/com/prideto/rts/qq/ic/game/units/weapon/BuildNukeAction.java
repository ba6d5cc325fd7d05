/*
 * Defines a queue-unit action that builds nukes for the unit it runs on. meetsRequirements counts
 * the nukes the unit already holds plus those queued for this action, and refuses once that total
 * reaches 4. Below that limit, the base class checks decide.
 */
package com.prideto.rts.qq.ic.game.units.weapon;

import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.game.units.actions.ActionType;
import com.prideto.rts.qq.ic.game.units.actions.UnitAction;
import com.prideto.rts.qq.ic.gameFramework.language.Localizer;

final class BuildNukeAction extends UnitAction {

    BuildNukeAction() {
        super(143);
    }

    @Override
    public final ActionType getGroup() {
        return ActionType.queueUnit;
    }

    @Override
    public final String getName() {
        return Localizer.get("gui.actions.buildNuke");
    }

    @Override
    public final String getDescription() {
        return Localizer.get("gui.actions.buildNuke.description");
    }

    @Override
    public final boolean meetsRequirements(Unit unit, boolean full) {
        // The cast means this action may only be checked against NukeTarget units; any other unit
        // raises ClassCastException.
        NukeTarget silo = (NukeTarget) unit;
        float total = silo.nukeCount;
        total += silo.countQueued(this.index, full);
        // For example, 3 stored nukes plus 1 queued gives 4 and the action is refused, while 2
        // plus 1 passes on to the base checks.
        if (total >= 4) {
            return false;
        }
        return super.meetsRequirements(unit, full);
    }

    @Override
    public final boolean isFixed() {
        return false;
    }

    @Override
    public final UnitType getBuilding() {
        return null;
    }

    @Override
    public final float getCooldown() {
        return 0.0003f;
    }

    @Override
    public final int getCount() {
        return 11000;
    }
}
