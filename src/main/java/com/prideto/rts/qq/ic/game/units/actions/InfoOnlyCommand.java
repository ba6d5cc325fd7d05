package com.prideto.rts.qq.ic.game.units.actions;

import com.prideto.rts.qq.ic.game.units.SelectableUnit;
import com.prideto.rts.qq.ic.game.units.SharedUnit;
import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.gameFramework.Entity;
import com.prideto.rts.qq.ic.gameFramework.GameEngine;

/**
 * Base for shortcut commands kept out of the menu. The id is the given tag prefixed with
 * "c__cut_", and displayOrder is fixed at 0.
 */
public abstract class InfoOnlyCommand extends Behaviour {
	public InfoOnlyCommand(String tag) {
		super("c__cut_" + tag);
		this.displayOrder = 0.0F;
	}

	@Override
	public final int getCooldown(Unit representative, boolean refundable) {
		return -1;
	}

	@Override
	public final int getPriority() {
		return 0;
	}


	@Override
	public final CommandGroup getType() {
		return CommandGroup.infoOnly;
	}

	@Override
	public final ActionType getGroup() {
		return ActionType.infoOnly;
	}

	@Override
	public final boolean needsTarget() {
		return false;
	}

	@Override
	public final boolean isInstant() {
		GameEngine game = GameEngine.getInstance();
		SelectableUnit self = null;
		// the last selected unit decides
		for (Entity entity : (Iterable<Entity>) Entity.allEntities) {
			if (entity instanceof SelectableUnit && ((SelectableUnit) entity).selected) {
				self = (SelectableUnit) entity;
			}
		}
		// Not instant when the deciding unit is a SharedUnit or on the player's team. With no unit
		// selected it is instant.
		boolean selectedLocalPlayer = false;
		if (self != null) {
			selectedLocalPlayer = self instanceof SharedUnit || game.playerTeam == self.team;
		}

		return !selectedLocalPlayer;
	}


	@Override
	public final UnitType getUnitType() {
		return null;
	}

	@Override
	public final String getDescription() {
		return this.getTitle();
	}

	@Override
	public final String getDisplayName() {
		return this.getLabel();
	}

	@Override
	public final boolean showsInMenu() {
		return false;
	}

	@Override
	public final float getSpeed() {
		if (!GameEngine.isDesktop()) {

		}

		return 1.0F;
	}
}
