package com.prideto.rts.qq.ic.game.units;

import java.util.Comparator;

/**
 * Orders UnitType entries. The casts are unchecked, so any other element type throws
 * ClassCastException.
 */
final class UnitComparator implements Comparator {
    // At each level false sorts before true; ties fall through to the next key
    @Override
    public final int compare(Object unit0, Object unit1) {
        UnitType type0 = (UnitType) unit0;
        UnitType type1 = (UnitType) unit1;
        // The first and third keys come from the Unit for each type; the second comes from the
        // type itself.
        Unit unit_1 = Unit.fromType(type0);
        Unit unit_2 = Unit.fromType(type1);
        int result = Boolean.valueOf(unit_1.sortsInLastGroup()).compareTo(Boolean.valueOf(unit_2.sortsInLastGroup()));
        if (result == 0) {
            result = Boolean.valueOf(type0.sortsAfterInGroup()).compareTo(Boolean.valueOf(type1.sortsAfterInGroup()));
            if (result == 0) {
                result = Boolean.valueOf(unit_1.sortsLastInSubgroup()).compareTo(Boolean.valueOf(unit_2.sortsLastInSubgroup()));
                if (result == 0) {
                    // The last tie-break uses the sort order objects' own comparison.
                    result = type0.getSortOrder().compareWith(type1.getSortOrder());
                }
            }
        }

        return result;
    }
}
