/*
 * Adds nothing to WeaponController but a constructor that casts the given unit to WeaponUnit, so
 * the unit must be one.
 */
package com.prideto.rts.qq.ic.game.units.weapon;

import com.prideto.rts.qq.ic.game.units.SelectableUnit;

/**
 * The production queue of a factory built for the AI's unit mixes; it runs like any other.
 */
public class WeaponUnitAi extends WeaponController {
    public WeaponUnitAi(SelectableUnit unit) {
        super((WeaponUnit) unit);
    }
}
