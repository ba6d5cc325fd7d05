/*
 * Extends UnitType with two AI flags and the source mod, and passes every constructor argument
 * straight to UnitType. getReplacement always returns null, so a caller always keeps the type it
 * already has.
 */
package com.prideto.rts.qq.ic.game.units.custom;

import com.prideto.rts.qq.ic.game.units.MovementType;
import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitType;

import java.util.function.Function;

/**
 * A unit type that a mod adds. The AI leaves out the ones marked excludedFromAi and builds only
 * the ones marked buildableByAi.
 */
public class CustomUnitType extends UnitType {
    public boolean excludedFromAi;
    public boolean buildableByAi;
    /**
     * The mod this type comes from.
     */
    public Mod mod;

    /**
     * upgradePrices is varargs, so it may be passed with no values at all.
     */
    public CustomUnitType(String name, String label, String description, MovementType movementType, boolean support, int price, Function<UnitType, Unit> factory, int... upgradePrices) {
        super(name, label, description, movementType, support, price, factory, upgradePrices);
    }

    /**
     * The mod type that takes the place of the given type, or null. No mod is loaded in this game,
     * so every type keeps its own.
     */
    public static UnitType getReplacement(UnitType type) {
        // Returns null for any input, null included, so no mod substitution ever happens.
        return null;
    }

    public static class Mod {
        String name;

        public String getName() {
            return name;
        }
    }
}
