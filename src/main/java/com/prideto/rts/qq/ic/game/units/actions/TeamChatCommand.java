/*
 * Shortcut command that opens the game interface's chat box when pressed. It uses the teamChat
 * shortcut button. Through InfoOnlyCommand it gets the id c__cut_chat and stays out of the menu.
 */
package com.prideto.rts.qq.ic.game.units.actions;

import com.prideto.rts.qq.ic.gameFramework.Button;
import com.prideto.rts.qq.ic.gameFramework.GameEngine;

public final class TeamChatCommand extends InfoOnlyCommand {
	public TeamChatCommand() {
		super("chat");
	}

	@Override
	public final String getDescription() {
		return "Send a team chat message to your allies";
	}

	/**
	 * Opens the team chat box. It reports success regardless of longPress.
	 */
	@Override
	public final boolean onPress(boolean longPress) {
		GameEngine.getInstance().gameInterface.chatBox.open();
		return true;
	}

	@Override
	public final String getName() {
		return "团队对话";
	}

	@Override
	public final Button getButton() {
		GameEngine game = GameEngine.getInstance();
		return game.shortcutButtons.teamChat;
	}
}
