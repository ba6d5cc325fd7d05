/*
 * Defines a sandbox-only targeted action whose description asks the player to pick a unit to clone
 * 50 times. It reports no building and a count of 0, uses the targetGround command type and the
 * action group, and is not fixed. getPriority is -1 for every call.
 */
package com.prideto.rts.qq.ic.game.units;

import com.prideto.rts.qq.ic.game.units.actions.ActionType;
import com.prideto.rts.qq.ic.game.units.actions.Behaviour;
import com.prideto.rts.qq.ic.game.units.actions.CommandGroup;

final class CloneUnitCommand extends Behaviour {
    CloneUnitCommand(String id) {
        super(id);
    }

    @Override
    public final String getDescription() {
        return "请选择要克隆50次的单位";
    }

    @Override
    public final UnitType getBuilding() {
        return null;
    }

    @Override
    public final String getName() {
        return "克隆单位";
    }

    @Override
    public final int getCount() {
        return 0;
    }

    @Override
    public final CommandGroup getCommandType() {
        return CommandGroup.targetGround;
    }

    @Override
    public final ActionType getGroup() {
        return ActionType.action;
    }

    @Override
    public final boolean isFixed() {
        return false;
    }

    @Override
    public final boolean isSandboxCommand() {
        return true;
    }

    /**
     * Both arguments are ignored, so the requirement holds for any unit and either value of full.
     */
    @Override
    public final boolean meetsRequirements(Unit unit, boolean full) {
        return true;
    }

    @Override
    public final int getPriority(Unit unit, boolean canUse) {
        // Returns -1 for every unit and value of canUse.
        return -1;
    }
}
