package com.prideto.rts.qq.ic.game.units.actions;

import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitType;

/**
 * Fixed-text command in the attackMove group. It needs no target and has no unit type.
 */
public final class AttackMoveCommand extends Behaviour {
	public AttackMoveCommand() {
		super("c_4");
	}

	@Override
	public final int getCooldown(Unit representative, boolean refundable) {
		return -1;
	}

	@Override
	public final String getTitle() {
		return "Attack Move";
	}

	@Override
	public final String getLabel() {
		return "Attack Move";
	}

	@Override
	public final int getPriority() {
		return 0;
	}

	@Override
	public final CommandGroup getType() {
		return CommandGroup.attackMove;
	}

	@Override
	public final ActionType getGroup() {
		return ActionType.none;
	}

	@Override
	public final boolean needsTarget() {
		return false;
	}

	@Override
	public final UnitType getUnitType() {
		return null;
	}

	@Override
	public final String getDescription() {
		return "Attack Move";
	}


}
