package com.prideto.rts.qq.ic.game.units.actions;

/**
 * Default requirement is always met. WrappedCommand checks it in isAvailableFor and isInstant.
 */
public class Requirement {

	public Requirement() {

	}

	/**
	 * Tests whether this requirement is met for the given command.
	 */
	public boolean isMet(Behaviour behaviour) {
		return true;
	}
}
