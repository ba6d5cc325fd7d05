/*
 * Shortcut command that starts map-ping placement through the game interface. Its button is the
 * mapPing entry of the engine's shortcut buttons. Through InfoOnlyCommand it gets the id
 * c__cut_ping and stays out of the menu.
 */
package com.prideto.rts.qq.ic.game.units.actions;

import com.prideto.rts.qq.ic.gameFramework.Button;
import com.prideto.rts.qq.ic.gameFramework.GameEngine;

public final class MapPingCommand extends InfoOnlyCommand {
	public MapPingCommand() {
		super("ping");
	}

	@Override
	public final String getDescription() {
		return "Send a map ping to your allies";
	}

	/**
	 * Starts placing a ping through the game interface. It reports success regardless of
	 * longPress.
	 */
	@Override
	public final boolean onPress(boolean longPress) {
		GameEngine.getInstance().gameInterface.startPing();
		return true;
	}

	@Override
	public final String getName() {
		return "地图标记";
	}

	@Override
	public final Button getButton() {
		GameEngine game = GameEngine.getInstance();
		return game.shortcutButtons.mapPing;
	}
}
