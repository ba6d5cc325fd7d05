/*
 * A generic ship built for any given UnitType: the type is stored for getUnitType, the MobileUnit
 * shape is set up in the constructor, and draw returns the result of MobileUnit.drawShape.
 */
package com.prideto.rts.qq.ic.game.units.naval;

import com.prideto.rts.qq.ic.game.units.MobileUnit;
import com.prideto.rts.qq.ic.game.units.UnitType;

/**
 * The hull of every water type without a class of its own (builder ship, gunboat, missile ship,
 * battleship): a WaterUnit, so it leaves a wake under way and sinks when dead, shaped as a
 * MobileUnit and armed with its type's weapon.
 */
public final class Ship extends WaterUnit {
    final UnitType type;

    public Ship(UnitType type) {
        super(true);
        this.type = type;
        MobileUnit.initShape(this);
    }

    @Override
    public UnitType getUnitType() {
        return type;
    }

    @Override
    public boolean draw(float delta) {
        return MobileUnit.drawShape(this);
    }
}
