/*
 * Decorates another command. It copies the inner command's index and sortKey, and takes equals,
 * hashCode, toString and ordering from it, so two wrappers of equal inner commands are equal. Its
 * own answers are getCount 0, meetsRequirements true, isWrapped true, and isInstant equal to the
 * requirement test. getFullDescription adds the mod's name when the inner command's type comes
 * from a mod.
 */
package com.prideto.rts.qq.ic.game.units.actions;

import android.graphics.Rect;

import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.game.units.custom.CustomUnitType;
import com.prideto.rts.qq.ic.gameFramework.MathUtil;
import com.prideto.rts.qq.ic.gameFramework.graphics.ImageRef;

/**
 * Forwards almost everything to inner. It adds a requirement gate to isAvailableFor and isInstant
 * and a mod note to the full description.
 */
public final class WrappedCommand extends Behaviour {
	Behaviour inner;
	/**
	 * The constructor always overwrites this default with its argument.
	 */
	Requirement requirement = new Requirement();

	public WrappedCommand(Behaviour inner, Requirement requirement) {
		super(inner.index);
		this.inner = inner;
		this.requirement = requirement;
		this.index = this.inner.index;
		// Copying index and sortKey lets sorting and id lookups treat the wrapper as its inner
		// command.
		this.sortKey = this.inner.sortKey;
	}

	@Override
	public final int compareRank(Behaviour other) {
		return this.inner.compareRank(other);
	}

	@Override
	public final int getPriority(Unit representative, boolean canUse) {
		return this.inner.getPriority(representative, canUse);
	}

	@Override
	public final String getDescription() {
		return this.inner.getDescription();
	}

	@Override
	public final boolean isIndex(Tag tag) {
		return this.inner.isIndex(tag);
	}

	@Override
	public final boolean isAvailableFor(Unit representative) {
		// The requirement is checked first. If it fails, inner.isAvailableFor is never called.
		if (!requirement.isMet(this)) {
			return false;
		}
		return this.inner.isAvailableFor(representative);
	}

	@Override
	public final String getName() {
		return this.inner.getName();
	}

	@Override
	public final boolean meetsRequirements(Unit representative, boolean full) {
		// Always true here; the gating is done in isAvailableFor and isInstant instead.
		return true;
	}

	@Override
	public final int getCount() {
		// Reports 0 rather than forwarding the inner count.
		return 0;
	}

	@Override
	public final void onSelect(Unit representative) {
		this.inner.onSelect(representative);
	}

	@Override
	public final int compareTo(Object other) {
		// Casts without a check, so comparing with a non-Behaviour throws ClassCastException.
		return this.compareRank((Behaviour) other);
	}

	@Override
	public final CommandGroup getCommandType() {
		return this.inner.getCommandType();
	}

	@Override
	public final boolean isDisabledFor(Unit unit) {
		return this.inner.isDisabledFor(unit);
	}

	@Override
	public final ActionType getGroup() {
		return this.inner.getGroup();
	}

	@Override
	public final boolean equals(Object other) {
		// A wrapper never equals its bare inner command, although their hash codes match; equality
		// holds only between wrappers whose inner commands are equal.
		if (other instanceof WrappedCommand) {
			return this.inner.equals(((WrappedCommand) other).inner);
		} else {
			return false;
		}
	}

	@Override
	public final boolean isFixed() {
		return this.inner.isFixed();
	}

	@Override
	public final boolean isCancellable() {
		return this.inner.isCancellable();
	}

	@Override
	public final boolean isInstant() {
		// Unlike isAvailableFor, this ignores the inner command's own isInstant and reflects only
		// the requirement.
		return requirement.isMet(this);
	}

	@Override
	public final UnitType getBuilding() {
		return this.inner.getBuilding();
	}

	public final Behaviour getInner() {
		return inner;
	}

	@Override
	public final int hashCode() {
		return this.inner.hashCode();
	}

	@Override
	public final String getFullDescription() {
		String base = inner.getFullDescription();
		UnitType unitType = inner.getBuilding();

		if (unitType != null) {
			// units that come from a mod show the mod's name
			if (unitType instanceof CustomUnitType) {
				CustomUnitType customType = (CustomUnitType) unitType;
				if (customType.mod != null) {
					// The mod name goes through MathUtil.shorten with a limit of 30 and is
					// appended on a new line inside (mod: ...).
					base += "\n(mod: " + MathUtil.shorten(customType.mod.getName(), 30) + ")";
				}
			}
		}
		return base;
	}

	@Override
	public final String getLabelWithCount() {
		return this.inner.getLabelWithCount();
	}

	@Override
	public final float getScale() {
		return this.inner.getScale();
	}

	@Override
	public final boolean isLockedOut() {
		return this.inner.isLockedOut();
	}

	@Override
	public final int getSlot() {
		return this.inner.getSlot();
	}

	@Override
	public final boolean isPassive() {
		return this.inner.isPassive();
	}

	@Override
	public final ImageRef getIconImage() {
		return this.inner.getIconImage();
	}

	@Override
	public final Rect getBounds() {
		return this.inner.getBounds();
	}

	@Override
	public final UnitType getTargetBuilding() {
		return this.inner.getTargetBuilding();
	}

	@Override
	public final String toString() {
		return this.inner.toString();
	}

	@Override
	public final boolean isWrapped() {
		// Lets callers tell a wrapper from a plain command without an instanceof test.
		return true;
	}

	@Override
	public final UnitType getDefaultType() {
		return this.inner.getDefaultType();
	}


}
