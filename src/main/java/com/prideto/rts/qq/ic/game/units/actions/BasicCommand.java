/*
 * Commands that carry only a fixed flag: every other Behaviour query answers empty, null, none,
 * zero or -1, so the command shows no text, costs nothing and makes no unit.
 */
package com.prideto.rts.qq.ic.game.units.actions;

import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitType;

/**
 * Plain command with no text, building, cost or group. The flag given to the constructor is what
 * isFixed() returns, and it is part of the id, so the two variants stay distinct.
 */
public final class BasicCommand extends Behaviour {
    boolean fixed;

    public BasicCommand(boolean fixed) {
        // The id is "basic" plus the flag as text, so new BasicCommand(true) gets "basictrue" and
        // false gets "basicfalse".
        super("basic" + fixed);
        this.fixed = fixed;
    }

    @Override
    public final String getDescription() {
        return "";
    }

    @Override
    public final String getName() {
        return "";
    }

    @Override
    public final UnitType getBuilding() {
        // With no building, WeaponController.createState leaves unitType null, and spawnUnit then
        // returns null for that entry.
        return null;
    }

    @Override
    public final boolean isFixed() {
        return fixed;
    }

    @Override
    public final ActionType getGroup() {
        return ActionType.none;
    }

    @Override
    public final CommandGroup getCommandType() {
        return CommandGroup.none;
    }

    @Override
    public final int getCount() {
        return 0;
    }

    @Override
    public final int getPriority(Unit u, boolean canUse) {
        return -1;
    }
}
