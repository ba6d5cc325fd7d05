/*
 * Declares a sandbox-only command with the id "addCredits", a fixed Chinese button name and a
 * fixed description text.
 */
package com.prideto.rts.qq.ic.game.units;

import com.prideto.rts.qq.ic.game.units.actions.BaseCommand;

final class AddCreditsCommand extends BaseCommand {

	public AddCreditsCommand() {
		super("addCredits");
	}

	@Override
	public final String getDescription() {
		return "Add $10000 to this team";
	}

	@Override
	public final String getName() {
		return "增加资金";
	}

	@Override
	public final boolean isSandboxCommand() {
		return true;
	}
}
