/*
 * Set-rally command with id c_1, in CommandGroup.setRally and ActionType.rally. Its texts come
 * from Localizer under gui.actions.setRally keys. Its icon is the rally icon held by the game
 * interface. It is cancellable and not fixed.
 */
package com.prideto.rts.qq.ic.game.units.actions;

import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.gameFramework.GameEngine;
import com.prideto.rts.qq.ic.gameFramework.graphics.ImageRef;
import com.prideto.rts.qq.ic.gameFramework.language.Localizer;

public final class RallyCommand extends Behaviour {
	public RallyCommand() {
		super("c_1");
	}

	@Override
	public final int getPriority(Unit representative, boolean canUse) {
		// A constant -1 whatever the unit or the canUse flag.
		return -1;
	}

	@Override
	public final String getDescription() {
		return Localizer.get("gui.actions.setRally.description");
	}

	@Override
	public final String getName() {
		return Localizer.get("gui.actions.setRally");
	}

	@Override
	public final int getCount() {
		return 0;
	}

	@Override
	public final CommandGroup getCommandType() {
		return CommandGroup.setRally;
	}

	@Override
	public final ActionType getGroup() {
		return ActionType.rally;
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
		// Label, then a newline, then the same localized text that getDescription returns.
		return this.getName() + '\n' + Localizer.get("gui.actions.setRally.description");
	}


	@Override
	public final ImageRef getIconImage() {
		GameEngine game = GameEngine.getInstance();
		// Read from the interface on each call rather than stored in the command.
		return game.gameInterface.rallyIcon;
	}
}
