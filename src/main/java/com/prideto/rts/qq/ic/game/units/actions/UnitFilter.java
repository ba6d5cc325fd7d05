/*
 * Base filter whose answers let everything through: no custom unit, not applicable, no label,
 * usable, never blocked, and nothing done on apply. DEFAULT is one shared instance, and subclasses
 * can override each answer.
 */
package com.prideto.rts.qq.ic.game.units.actions;

import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.custom.CustomUnitInfo;

public class UnitFilter {

	public static final UnitFilter DEFAULT = new UnitFilter();

	public UnitFilter() {
	}

	public CustomUnitInfo getCustomUnit() {
		return null;
	}

	public boolean isApplicable(Unit representative) {
		return false;
	}

	public String getLabel(Unit representative) {
		return null;
	}

	public boolean canUse(Unit representative) {
		return true;
	}

	public boolean isBlocked(Unit representative) {
		return false;
	}

	public void onApply(Unit unit) {
	}
}
