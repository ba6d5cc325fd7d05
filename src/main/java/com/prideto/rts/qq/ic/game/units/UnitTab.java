/*
 * Filters the editor's unit list into tabs, and steps from tab to tab with wrap-around.
 */
package com.prideto.rts.qq.ic.game.units;

import com.prideto.rts.qq.ic.game.units.custom.CustomUnitType;

/**
 * The editor's unit tabs: every unit, or only the modded (custom) ones. Commands that place no
 * unit show on every tab.
 */
public enum UnitTab {
    所有,
    modded;

    /**
     * The constant name as written is the label shown.
     */
    public String getDisplayName() {
        return name();
    }

    /**
     * The next tab, or the previous one when leftward; the tabs wrap around.
     */
    public UnitTab cycle(boolean leftward) {
        UnitTab[] tabs = values();
        // Adding length - 1 steps back without a negative remainder: from modded (1) rightward (1
        // + 1) % 2 gives 0, and from 所有 (0) leftward (0 + 1) % 2 gives 1.
        return tabs[(ordinal() + (leftward ? tabs.length - 1 : 1)) % tabs.length];
    }

    public boolean includes(UnitType type) {
        return this == 所有 || type == null || type instanceof CustomUnitType;
    }
}
