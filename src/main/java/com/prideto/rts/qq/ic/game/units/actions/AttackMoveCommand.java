/*
 * Supplies fixed English text for the attack-move command, with id c_4, CommandGroup.attackMove
 * and ActionType.none; every method returns a constant, so instances hold no state of their own.
 */
package com.prideto.rts.qq.ic.game.units.actions;

import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitType;

/**
 * Fixed-text command in the attackMove group. It is not fixed and has no unit type.
 */
public final class AttackMoveCommand extends Behaviour {
	public AttackMoveCommand() {
		super("c_4");
	}

	@Override
	public final int getPriority(Unit representative, boolean canUse) {
		// A constant -1 whatever the unit or the canUse flag.
		return -1;
	}

	@Override
	public final String getDescription() {
		return "Attack Move";
	}

	@Override
	public final String getName() {
		return "Attack Move";
	}

	@Override
	public final int getCount() {
		return 0;
	}

	@Override
	public final CommandGroup getCommandType() {
		return CommandGroup.attackMove;
	}

	@Override
	public final ActionType getGroup() {
		return ActionType.none;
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
	public final String getFullDescription() {
		return "Attack Move";
	}


}
