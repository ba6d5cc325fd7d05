/*
 * Repair-target command with id c_3, in CommandGroup.repairTarget and the general
 * ActionType.action group. Apart from its Localizer lookups, every method returns a constant.
 */
package com.prideto.rts.qq.ic.game.units.actions;

import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.gameFramework.language.Localizer;

/**
 * Cancellable repair action. Description and label share one localized key, and the full
 * description uses the ".description" key.
 */
public final class RepairCommand extends Behaviour {
	public RepairCommand() {
		super("c_3");
	}

	@Override
	public final int getPriority(Unit representative, boolean canUse) {
		// A constant -1 whatever the unit or the canUse flag.
		return -1;
	}

	@Override
	public final String getDescription() {
		return Localizer.get("gui.actions.repairTarget");
	}

	@Override
	public final String getName() {
		return Localizer.get("gui.actions.repairTarget");
	}

	@Override
	public final int getCount() {
		return 0;
	}

	@Override
	public final CommandGroup getCommandType() {
		return CommandGroup.repairTarget;
	}

	@Override
	public final ActionType getGroup() {
		// Uses ActionType.action, where the attack and ping commands use none and rally uses its
		// own group.
		return ActionType.action;
	}

	@Override
	public final boolean isFixed() {
		return false;
	}

	@Override
	public final boolean isCancellable() {
		return true;
	}

	@Override
	public final UnitType getBuilding() {
		return null;
	}

	@Override
	public final String getFullDescription() {
		return Localizer.get("gui.actions.repairTarget.description");
	}


}
