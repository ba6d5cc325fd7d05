/*
 * Shared base for shortcut-button commands such as map ping and team chat. It fixes the id prefix,
 * command and action groups, menu visibility and scale. Subclasses supply name, description, press
 * handling and button. Its one computed answer, isInstant, depends on who owns the last selected
 * unit.
 */
package com.prideto.rts.qq.ic.game.units.actions;

import com.prideto.rts.qq.ic.game.units.SelectableUnit;
import com.prideto.rts.qq.ic.game.units.SharedUnit;
import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.gameFramework.GameEngine;

/**
 * Base for shortcut commands kept out of the menu. The id is the given tag prefixed with
 * "c__cut_", and sortKey is fixed at 0.
 */
public abstract class InfoOnlyCommand extends Behaviour {
	public InfoOnlyCommand(String tag) {
		super("c__cut_" + tag);
		this.sortKey = 0.0F;
	}

	@Override
	public final int getPriority(Unit representative, boolean canUse) {
		return -1;
	}

	@Override
	public final int getCount() {
		return 0;
	}


	@Override
	public final CommandGroup getCommandType() {
		return CommandGroup.infoOnly;
	}

	@Override
	public final ActionType getGroup() {
		return ActionType.infoOnly;
	}

	@Override
	public final boolean isFixed() {
		return false;
	}

	@Override
	public final boolean isInstant() {
		GameEngine game = GameEngine.getInstance();
		SelectableUnit lastSelected = null;
		// the last selected unit decides
		for (Unit entity : Unit.allUnits) {
			// Each match overwrites the previous one, so the unit kept is the selected
			// SelectableUnit that comes latest in Unit.allUnits order.
			if (entity instanceof SelectableUnit && ((SelectableUnit) entity).selected) {
				lastSelected = (SelectableUnit) entity;
			}
		}
		boolean selectedLocalPlayer = false;
		if (lastSelected != null) {
			// A SharedUnit or a unit on the player's team counts as the local player's; the
			// command is instant only when it does not, and also when nothing is selected.
			selectedLocalPlayer = lastSelected instanceof SharedUnit || game.playerTeam == lastSelected.team;
		}

		return !selectedLocalPlayer;
	}


	@Override
	public final UnitType getBuilding() {
		return null;
	}

	@Override
	public final String getFullDescription() {
		// The full description is the subclass's short description with nothing added.
		return this.getDescription();
	}

	@Override
	public final String getLabelWithCount() {
		return this.getName();
	}

	@Override
	public final boolean showsInMenu() {
		return false;
	}

	@Override
	public final float getScale() {
		return 1.0F;
	}
}
