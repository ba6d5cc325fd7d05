package com.prideto.rts.qq.ic.game.units.actions;

import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.gameFramework.language.Localizer;

/**
 * Cancellable repair action. Title and label share one localized key, and the description uses the
 * ".description" key.
 */
public final class RepairCommand extends Behaviour {
	public RepairCommand() {
		super("c_3");
	}

	@Override
	public final int getCooldown(Unit representative, boolean refundable) {
		return -1;
	}

	@Override
	public final String getTitle() {
		return Localizer.getString("gui.actions.repairTarget");
	}

	@Override
	public final String getLabel() {
		return Localizer.getString("gui.actions.repairTarget");
	}

	@Override
	public final int getPriority() {
		return 0;
	}

	@Override
	public final CommandGroup getType() {
		return CommandGroup.repairTarget;
	}

	@Override
	public final ActionType getGroup() {
		return ActionType.action;
	}

	@Override
	public final boolean needsTarget() {
		return false;
	}

	@Override
	public final boolean isCancellable() {
		return true;
	}

	@Override
	public final UnitType getUnitType() {
		return null;
	}

	@Override
	public final String getDescription() {
		return Localizer.getString("gui.actions.repairTarget.description");
	}


}
