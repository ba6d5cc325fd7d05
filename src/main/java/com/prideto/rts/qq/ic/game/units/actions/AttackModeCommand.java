/*
 * Shows and cycles the attack mode of the currently selected units. findSelectedMode scans
 * Unit.allUnits for selected SelectableUnits and yields their shared mode, mixed when they differ,
 * or null when none are selected. getName stores that result with the interface's selectionVersion
 * so later calls can skip the scan. onSelect picks the next mode in a fixed cycle, sets it on a
 * team selection built from the same scan, and then stores it in the cache.
 */
package com.prideto.rts.qq.ic.game.units.actions;

import com.prideto.rts.qq.ic.game.Team;
import com.prideto.rts.qq.ic.game.units.AttackMode;
import com.prideto.rts.qq.ic.game.units.SelectableUnit;
import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.gameFramework.GameEngine;
import com.prideto.rts.qq.ic.gameFramework.UnitSelection;

public final class AttackModeCommand extends Behaviour {
	public AttackModeCommand() {
		super("c_7");
	}

	@Override
	public final int getPriority(Unit representative, boolean canUse) {
		return -1;
	}

	/**
	 * Cache for findSelectedMode. It is valid only while selectionVersion still equals lastSelectionVersion.
	 */
	int lastSelectionVersion;
	AttackMode lastMode;

	// Reuses the cached mode while the selection state is unchanged; mixed when the selected units differ
	private AttackMode findSelectedMode() {
		GameEngine game = GameEngine.getInstance();
		AttackMode mode = null;
		// The lastMode null test stops a fresh instance, whose version field starts at 0, from
		// treating an unset cache as a hit; it also means an empty selection is rescanned on every
		// call.
		if (this.lastSelectionVersion == game.gameInterface.selectionVersion && this.lastMode != null) {
			mode = this.lastMode;
		} else {
			for (Unit unit : Unit.allUnits) {

				if (unit instanceof SelectableUnit) {
					SelectableUnit selectableUnit = (SelectableUnit) unit;
					if (selectableUnit.selected) {
						// Example: selected units in guardArea, guardArea, aggressive give
						// guardArea after the first two and mixed at the third, where the loop
						// stops because no later unit can change the answer.
						if (mode == null || mode == selectableUnit.attackMode) {
							mode = selectableUnit.attackMode;
						} else {
							mode = AttackMode.mixed;
							break;
						}

					}
				}
			}
		}
		return mode;
	}

	@Override
	public final String getDescription() {
		return "Attack Mode";
	}


	@Override
	public final boolean isAvailableFor(Unit representative) {
		return true;
	}

	@Override
	public final String getName() {
		GameEngine game = GameEngine.getInstance();
		AttackMode mode = findSelectedMode();
		this.lastSelectionVersion = game.gameInterface.selectionVersion;
		this.lastMode = mode;
		// With no selected units the mode stays null and the label is NA.
		return mode != null ? mode.name() : "NA";
	}

	@Override
	public final void onSelect(Unit unit) {
		GameEngine game = GameEngine.getInstance();
		AttackMode current = findSelectedMode();
		AttackMode next;
		// Cycle: onlyInRange goes to guardArea, guardArea goes to aggressive, and any other
		// result, including aggressive, mixed and null, goes to onlyInRange.
		if (current == AttackMode.onlyInRange) {
			next = AttackMode.guardArea;
		} else if (current == AttackMode.guardArea) {
			next = AttackMode.aggressive;
		} else {
			next = AttackMode.onlyInRange;
		}
		Team team = unit.team;
		// The selection is created for the pressed unit's team but filled with every selected
		// SelectableUnit, and the new mode is set on this selection rather than on each unit
		// directly.
		UnitSelection selection = game.selectionManager.createSelection(team);
		for (Unit other : Unit.allUnits) {
			if (other instanceof SelectableUnit) {
				SelectableUnit selectableUnit = (SelectableUnit) other;
				if (selectableUnit.selected) {
					selection.add(selectableUnit);
				}
			}
		}
		selection.attackMode = next;
		// Stores the new mode so the next getName shows it without a rescan.
		this.lastSelectionVersion = game.gameInterface.selectionVersion;
		this.lastMode = next;
	}

	@Override
	public final int getCount() {
		return 0;
	}

	@Override
	public final CommandGroup getCommandType() {
		return CommandGroup.directToAction;
	}

	@Override
	public final ActionType getGroup() {
		return ActionType.none;
	}

	@Override
	public final boolean isFixed() {
		return false;
	}

	@Override
	public final boolean isInstant() {
		return true;
	}

	@Override
	public final UnitType getBuilding() {
		return null;
	}

	@Override
	public final String getFullDescription() {
		return "Attack Mode";
	}

	@Override
	public final String getLabelWithCount() {
		// Same text as getName, so reading the label also refreshes the cache.
		return this.getName();
	}


}
