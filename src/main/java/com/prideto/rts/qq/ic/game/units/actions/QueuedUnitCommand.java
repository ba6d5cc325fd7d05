/*
 * Builds a production-queue entry for one unit type. It switches to a custom replacement type when
 * one exists, then takes its label, description, price, lock and disabled state from that type.
 * Stats come first from the availability filter's custom unit and otherwise from the type itself.
 */
package com.prideto.rts.qq.ic.game.units.actions;

import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.game.units.custom.CustomUnitInfo;
import com.prideto.rts.qq.ic.game.units.custom.CustomUnitType;
import com.prideto.rts.qq.ic.gameFramework.utility.CostFormatter;

/**
 * A command that queues a unit of the given type
 */
public final class QueuedUnitCommand extends UnitAction {
	UnitType unitType;

	public QueuedUnitCommand(UnitType unitType, Integer order) {
		// The id is first built from the given type; if a replacement exists it is reset and the
		// parameter is reassigned. Example: type X with replacement Y ends with id u_Y and
		// unitType Y.
		super("u_" + unitType.getName());

		UnitType replacement = CustomUnitType.getReplacement(unitType);
		if (replacement != null) {
			//translate the unit to the custom unit
			this.setIndexFromString("u_" + replacement.getName());
			unitType = replacement;
		}

		// A null order leaves the inherited sortKey untouched.
		if (order != null) {
			this.sortKey = order;
		}
		this.unitType = unitType;
	}

	@Override
	public final String getDescription() {
		// Description, a blank line, then the formatted cost of the stored type.
		return this.unitType.getDescription() + "\n\n" + CostFormatter.format(Unit.getCost(this.unitType), false, false, true);
	}

	@Override
	public final String getName() {
		return this.unitType.getLabel();
	}

	@Override
	public final int getCount() {
		// Relies on getStats returning non-null for this type.
		return this.getStats().getPrice();
	}

	@Override
	public final boolean isDisabledFor(Unit unit) {
		// A disabled type returns true before the inherited check runs.
		if (this.unitType.isDisabled()) {
			return true;
		}
		return super.isDisabledFor(unit);
	}

	@Override
	public final ActionType getGroup() {
		return ActionType.queueUnit;
	}

	@Override
	public final boolean isFixed() {
		return true;
	}

	@Override
	public final UnitType getBuilding() {
		return unitType;
	}

	@Override
	public final boolean isLockedOut() {
		// Locked out exactly when the stored type, which may be the replacement, is not unlocked.
		return !unitType.isUnlocked();
	}

	@Override
	public final CustomUnitInfo getStats() {
		CustomUnitInfo customUnit = availability.getCustomUnit();
		// A non-null custom unit from the availability filter takes precedence over the type's
		// own.
		if (customUnit == null) {
			customUnit = unitType.getCustomUnit();
		}
		return customUnit;
	}

	@Override
	public final float getScale() {
		return unitType.getScale();
	}
}
