/*
 * Defaults for a command with no building: it is hidden, never fixed, has count 0, no group or
 * command type, and priority -1, which getLabelWithCount skips. So getStats yields Target.NONE
 * unless availability supplies one, and getSortValue falls back to sortKey or 1.
 */
package com.prideto.rts.qq.ic.game.units.actions;

import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitType;

public abstract class BaseCommand extends Behaviour {
    public BaseCommand(int id) {
        super(id);
    }

    public BaseCommand(String label) {
        super(label);
    }

    @Override
    public final boolean isFixed() {
        return false;
    }

    @Override
    public ActionType getGroup() {
        return ActionType.none;
    }

    @Override
    public final int getCount() {
        return 0;
    }

    @Override
    public int getPriority(Unit u, boolean canUse) {
        return -1;
    }

    @Override
    public CommandGroup getCommandType() {
        return CommandGroup.none;
    }

    @Override
    public final UnitType getBuilding() {
        return null;
    }

    @Override
    public boolean isHidden() {
        return true;
    }
}
