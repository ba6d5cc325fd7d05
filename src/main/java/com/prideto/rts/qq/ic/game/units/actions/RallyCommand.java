package com.prideto.rts.qq.ic.game.units.actions;

import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.gameFramework.GameEngine;
import com.prideto.rts.qq.ic.gameFramework.image.ImageRef;
import com.prideto.rts.qq.ic.gameFramework.language.Localizer;

/**
 * Cancellable rally command. The icon is read from the game interface on every call, not stored.
 */
public final class RallyCommand extends Behaviour {
	public RallyCommand() {
		super("c_1");
	}

	@Override
	public final int getCooldown(Unit representative, boolean refundable) {
		return -1;
	}

	@Override
	public final String getTitle() {
		return Localizer.getString("gui.actions.setRally.description");
	}

	@Override
	public final String getLabel() {
		return Localizer.getString("gui.actions.setRally");
	}

	@Override
	public final int getPriority() {
		return 0;
	}

	@Override
	public final CommandGroup getType() {
		return CommandGroup.setRally;
	}

	@Override
	public final ActionType getGroup() {
		return ActionType.rally;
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
		// Label, then a newline, then the same localized text that getTitle returns.
		return this.getLabel() + '\n' + Localizer.getString("gui.actions.setRally.description");
	}


	@Override
	public final ImageRef getIcon() {
		GameEngine game = GameEngine.getInstance();
		return game.gameInterface.rallyIcon;
	}
}
