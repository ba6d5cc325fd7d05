/*
 * Describes a free editor command that places one unit type. Its name, description and label come
 * from the type, and its sort key sets where it appears in the panel. It reports itself as a
 * sandbox placement command, and SandboxEditor carries out the placement when the map is tapped.
 */
package com.prideto.rts.qq.ic.game.units;

import com.prideto.rts.qq.ic.game.units.actions.ActionType;
import com.prideto.rts.qq.ic.game.units.actions.Behaviour;
import com.prideto.rts.qq.ic.game.units.actions.CommandGroup;

/**
 * The editor's placement command of one unit type: the next tap on the map places a unit of the
 * type there for the editor's team. It is free; order is its place in the editor's panel.
 */
final class PlaceUnitCommand extends Behaviour {
    final UnitType type;

    PlaceUnitCommand(UnitType type, int order) {
        // The name is unique for each type because it is built from the type's name.
        super("place_" + type.getName());
        this.type = type;
        // SandboxEditor passes 2 + the type's sorted position, so placement commands follow the
        // fixed sandbox commands.
        this.sortKey = order;
    }

    @Override
    public final String getDescription() {
        return type.getDescription();
    }

    @Override
    public final String getName() {
        return type.getLabel();
    }

    @Override
    public final UnitType getBuilding() {
        return type;
    }

    @Override
    public final boolean isFixed() {
        return false;
    }

    @Override
    public final ActionType getGroup() {
        return ActionType.building;
    }

    @Override
    public final CommandGroup getCommandType() {
        // SandboxEditor picks placements out by this command type.
        return CommandGroup.placeBuilding;
    }

    @Override
    public final int getCount() {
        return 0;
    }

    @Override
    public final int getPriority(Unit unit, boolean canUse) {
        return -1;
    }

    @Override
    public final boolean isSandboxCommand() {
        return true;
    }
}
