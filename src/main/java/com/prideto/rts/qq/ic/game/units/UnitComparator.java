/*
 * Orders UnitType values for listing. Each type is turned into a Unit through Unit.fromType, and
 * the pair is compared on three boolean flags in turn, then on the types' sort orders through
 * compareWith.
 */
package com.prideto.rts.qq.ic.game.units;

import java.util.Comparator;

final class UnitComparator implements Comparator {
    // At each level false sorts before true; ties fall through to the next key
    @Override
    public final int compare(Object first, Object second) {
        // This is a raw Comparator, so any argument that is not a UnitType throws
        // ClassCastException here.
        UnitType type0 = (UnitType) first;
        UnitType type1 = (UnitType) second;
        Unit unit0 = Unit.fromType(type0);
        Unit unit1 = Unit.fromType(type1);
        // Boolean.compareTo puts every type whose unit sortsInLastGroup after all types whose unit
        // does not, whatever the later keys say.
        int result = Boolean.valueOf(unit0.sortsInLastGroup()).compareTo(Boolean.valueOf(unit1.sortsInLastGroup()));
        if (result == 0) {
            result = Boolean.valueOf(type0.sortsAfterInGroup()).compareTo(Boolean.valueOf(type1.sortsAfterInGroup()));
            if (result == 0) {
                result = Boolean.valueOf(unit0.sortsLastInSubgroup()).compareTo(Boolean.valueOf(unit1.sortsLastInSubgroup()));
                if (result == 0) {
                    result = type0.getSortOrder().compareWith(type1.getSortOrder());
                }
            }
        }

        return result;
    }
}
