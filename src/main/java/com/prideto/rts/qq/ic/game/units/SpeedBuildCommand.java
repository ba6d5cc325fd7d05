/*
 * Defines a sandbox-only targeted action that asks the player to pick a unit whose build will be
 * sped up. The description and the target prompt return the same text. It reports no building and
 * a count of 0, uses the targetGround command type and the action group, and is not fixed.
 * getPriority is -1 for every call.
 */
package com.prideto.rts.qq.ic.game.units;

import com.prideto.rts.qq.ic.game.units.actions.ActionType;
import com.prideto.rts.qq.ic.game.units.actions.Behaviour;
import com.prideto.rts.qq.ic.game.units.actions.CommandGroup;

final class SpeedBuildCommand extends Behaviour {
    SpeedBuildCommand(String id) {
        super(id);
    }

    @Override
    public final String getDescription() {
        return "请选择要加速的单位";
    }

    @Override
    public final String getTargetPrompt() {
        return "请选择要加速的单位";
    }

    @Override
    public final UnitType getBuilding() {
        return null;
    }

    @Override
    public final String getName() {
        return "加速建造";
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
        // Returns -1 whatever the unit or canUse.
        return -1;
    }
}
