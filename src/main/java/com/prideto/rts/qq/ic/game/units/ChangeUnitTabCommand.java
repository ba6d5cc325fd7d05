/*
 * Provides the editor's unit-tab buttons. Each instance either cycles the active SandboxEditor's
 * unitTab leftward or rightward, or, when infoOnly is set, only shows the current tab's name.
 * getName returns getLabelWithCount, which builds the text from the active editor, and
 * applyTabChange reads and replaces editor.unitTab.
 */
package com.prideto.rts.qq.ic.game.units;

import com.prideto.rts.qq.ic.game.units.actions.ActionType;
import com.prideto.rts.qq.ic.game.units.actions.CommandGroup;
import com.prideto.rts.qq.ic.game.units.actions.BaseCommand;
import com.prideto.rts.qq.ic.gameFramework.GameEngine;

final class ChangeUnitTabCommand extends BaseCommand {
	boolean leftward;
	boolean infoOnly;

	public ChangeUnitTabCommand(final boolean leftward, final boolean infoOnly) {
		// Both flags go into the id, e.g. leftward=true, infoOnly=false gives
		// "changeUnitTabtrued:false", so the four combinations get four distinct ids.
		super("changeUnitTab" + leftward + "d:" + infoOnly);
		this.leftward = leftward;
		this.infoOnly = infoOnly;
	}

	@Override
	public final String getDescription() {
		return "在编辑器中更改单位选项卡";
	}

	@Override
	public final String getName() {
		return this.getLabelWithCount();
	}

	@Override
	public final CommandGroup getCommandType() {
		return this.infoOnly ? CommandGroup.infoOnly : super.getCommandType();
	}

	@Override
	public final ActionType getGroup() {
		return this.infoOnly ? ActionType.infoOnly : super.getGroup();
	}

	@Override
	public final String getLabelWithCount() {
		String displayValue;
		final SandboxEditor editor = SandboxEditor.getActive();
		// With no active editor the label falls back to a placeholder rather than reading unitTab.
		if (editor == null)
			displayValue = "<空>";
		else {
			if (this.infoOnly)
				displayValue = editor.unitTab.getDisplayName();
			else {
				displayValue = "";
				// Exactly one arrow is added, because the two tests are opposites: leftward gives
				// "<- ", otherwise " ->".
				if (this.leftward)
					displayValue += "<- ";
				if (!this.leftward)
					displayValue += " ->";
			}
		}
		return displayValue;
	}

	@Override
	public final float getScale() {
		// Compact UI draws these buttons at 0.5 scale, otherwise at 0.8.
		return !GameEngine.isCompactUi() ? 0.8F : 0.5F;
	}

	@Override
	public final int getButtonSize() {
		return this.infoOnly ? 2 : 4;
	}

	public final void applyTabChange() {
		final SandboxEditor editor = SandboxEditor.getActive();
		if (editor == null)
			GameEngine.showMessage("编辑器未活动");
		else {
			// Info-only buttons leave the tab unchanged; the others pass their direction to cycle
			// and store the tab it returns.
			if (this.infoOnly)
				return;
			editor.unitTab = editor.unitTab.cycle(this.leftward);
		}
	}
}
