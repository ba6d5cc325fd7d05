/*
 * Weapon AI for LandFactory that adds no behaviour beyond WeaponUnitAi.
 */
package com.prideto.rts.qq.ic.game.units.weapon;

import com.prideto.rts.qq.ic.game.units.SelectableUnit;

public final class LandFactoryAi extends WeaponUnitAi {
    public LandFactoryAi(SelectableUnit unit) {
        super(unit);
    }
}
