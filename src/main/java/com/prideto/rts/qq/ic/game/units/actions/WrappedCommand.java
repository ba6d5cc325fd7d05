package com.prideto.rts.qq.ic.game.units.actions;

import android.graphics.Rect;

import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.game.units.custom.CustomUnitType;
import com.prideto.rts.qq.ic.gameFramework.MathUtil;
import com.prideto.rts.qq.ic.gameFramework.image.ImageRef;

/**
 * Forwards almost everything to inner. It adds a requirement gate to canApply and isInstant and a
 * mod note to the description.
 */
public final class WrappedCommand extends Behaviour {
	Behaviour inner;
	Requirement requirement = new Requirement();

	public WrappedCommand(Behaviour inner, Requirement requirement) {
		super(inner.id);
		this.inner = inner;
		this.requirement = requirement;
		this.id = this.inner.id;
		// Copies the inner display order so the wrapper sorts in the same place as the inner
		// command.
		this.displayOrder = this.inner.displayOrder;
	}

	@Override
	public final int compareWith(Behaviour other) {
		return this.inner.compareWith(other);
	}

	@Override
	public final int getCooldown(Unit representative, boolean refundable) {
		return this.inner.getCooldown(representative, refundable);
	}

	@Override
	public final String getTitle() {
		return this.inner.getTitle();
	}

	@Override
	public final boolean hasTag(Tag tag) {
		return this.inner.hasTag(tag);
	}

	@Override
	public final boolean canApply(Unit representative) {
		// The requirement is checked first. If it fails, inner.canApply is never called.
		if (!requirement.isMet(this)) {
			return false;
		}
		return this.inner.canApply(representative);
	}

	@Override
	public final String getLabel() {
		return this.inner.getLabel();
	}

	@Override
	public final boolean isVisible(Unit representative, boolean selected) {
		// Always visible: unlike most members, this one is not forwarded to inner.
		return true;
	}

	@Override
	public final int getPriority() {
		return 0;
	}

	@Override
	public final void onSelect(Unit representative) {
		this.inner.onSelect(representative);
	}

	@Override
	public final int compareTo(Object other) {
		return this.compareWith((Behaviour) other);
	}

	@Override
	public final CommandGroup getType() {
		return this.inner.getType();
	}

	@Override
	public final boolean isBlocked(Unit unit) {
		return this.inner.isBlocked(unit);
	}

	@Override
	public final ActionType getGroup() {
		return this.inner.getGroup();
	}

	@Override
	public final boolean equals(Object other) {
		// Equality follows inner only, so a wrapper never equals an unwrapped command. hashCode
		// follows inner to match.
		if (other instanceof WrappedCommand) {
			return this.inner.equals(((WrappedCommand) other).inner);
		} else {
			return false;
		}
	}

	@Override
	public final boolean needsTarget() {
		return this.inner.needsTarget();
	}

	@Override
	public final boolean isCancellable() {
		return this.inner.isCancellable();
	}

	@Override
	public final boolean isInstant() {
		// Instant exactly when the requirement is met. inner.isInstant is not consulted.
		return requirement.isMet(this);
	}

	@Override
	public final UnitType getUnitType() {
		return this.inner.getUnitType();
	}

	public final Behaviour getInner() {
		return inner;
	}

	@Override
	public final int hashCode() {
		return this.inner.hashCode();
	}

	@Override
	public final String getDescription() {
		String base = inner.getDescription();
		UnitType unitType = inner.getUnitType();

		if (unitType != null) {
			// units that come from a mod show the mod's name
			if (unitType instanceof CustomUnitType) {
				CustomUnitType customType = (CustomUnitType) unitType;
				if (customType.mod != null) {
					// Example: "Tank" from a mod named X becomes "Tank\n(mod: X)". The name goes
					// through MathUtil.shorten with a limit of 30.
					base += "\n(mod: " + MathUtil.shorten(customType.mod.getName(), 30) + ")";
				}
			}
		}
		return base;
	}

	@Override
	public final String getDisplayName() {
		return this.inner.getDisplayName();
	}

	@Override
	public final float getRange() {
		return this.inner.getRange();
	}

	@Override
	public final boolean isLocked() {
		return this.inner.isLocked();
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
	public final ImageRef getIcon() {
		return this.inner.getIcon();
	}

	@Override
	public final Rect getBounds() {
		return this.inner.getBounds();
	}

	@Override
	public final UnitType getTargetType() {
		return this.inner.getTargetType();
	}

	@Override
	public final String toString() {
		return this.inner.toString();
	}

	@Override
	public final boolean isWrapped() {
		return true;
	}

	@Override
	public final UnitType getDefaultType() {
		return this.inner.getDefaultType();
	}


}
