package com.prideto.rts.qq.ic.game.units.actions;

import com.prideto.rts.qq.ic.game.units.SandboxEditor;
import com.prideto.rts.qq.ic.game.units.SelectableUnit;
import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.gameFramework.GameEngine;

import java.util.ArrayList;

/**
 * Info row for one unit type within the current selection. count, firstUnit and hasOtherUnits
 * reflect only the last refreshSelection() call.
 */
public final class GroupInfoCommand extends Behaviour {
    ArrayList units = new ArrayList();
    int count = 0;
    SelectableUnit firstUnit = null;
    UnitType buildingType;

    boolean hasOtherUnits;

    public GroupInfoCommand(UnitType buildingType) {
        // The index is "s_" plus the type id. For example, an id "tank" gives "s_tank".
        super("s_" + buildingType.getName());
        this.sortKey = -9999;
        this.buildingType = buildingType;
    }

    /**
     * Resets, then recounts from allUnits. firstUnit is the earliest selected unit of the type in
     * list order. Any selected unit of another type sets hasOtherUnits.
     */
    public final void refreshSelection() {
        count = 0;
        hasOtherUnits = false;
        firstUnit = null;

        GameEngine ge = GameEngine.getInstance();
        Unit[] units = Unit.allUnits.toArray();
        int size = Unit.allUnits.size();
        for (int i = 0; i < size; i++) {
            Unit eu = units[i];
            if (eu instanceof SelectableUnit) {
                SelectableUnit unit = (SelectableUnit) eu;
                if (unit.selected) {
                    if (unit.getUnitType() == buildingType) {
                        count++;
                        if (firstUnit == null) {
                            firstUnit = unit;
                        }
                    } else {
                        hasOtherUnits = true;
                    }
                }
            }
        }

    }

    @Override
    public final UnitType getBuilding() {
        return buildingType;
    }

    @Override
    public final int getPriority(Unit u, boolean canUse) {
        return -1;
    }

    /**
     * Returns 0 regardless of the count field, so getStats() gives Target.NONE unless availability
     * supplies a custom unit.
     */
    @Override
    public final int getCount() {
        return 0;
    }

    @Override
    public final ActionType getGroup() {
        // Evaluated on each call, so it follows the current compact UI setting.
        return GameEngine.isCompactUi() ? ActionType.infoOnlyNoBox : ActionType.infoOnly;
    }

    @Override
    public boolean isAllowed(boolean inactivated) {
        GameEngine ge = GameEngine.getInstance();
        if (!inactivated) {
            for (Unit u : (Iterable<Unit>) Unit.allUnits) {
                if (u.selected) {
                    UnitType unitType = u.getUnitType();

                    if (unitType != buildingType) {
                        ge.gameState.removeUnit(u);
                    }
                }
            }
        } else {
            for (Unit u : (Iterable<Unit>) Unit.allUnits) {
                if (u.selected) {
                    UnitType unitType = u.getUnitType();

                    if (unitType == buildingType) {
                        ge.gameState.removeUnit(u);
                    }
                }
            }
        }
        return true;
    }

    @Override
    public final CommandGroup getCommandType() {
        return CommandGroup.infoOnly;
    }

    @Override
    public final boolean isFixed() {
        return false;
    }

    @Override
    public final boolean isInfoOnly() {
        return true;
    }

    @Override
    public final boolean isQueueable() {
        return true;
    }

    @Override
    public final boolean isClickable() {
        return true;
    }

    /**
     * For example, a base of -9999 with 3 selected gives -10002. That sorts ahead of a type with 1
     * selected, at -10000.
     */
    @Override
    public final float getSortValue() {
        // The more units of this type are selected, the further ahead it sorts.
        return sortKey - count;
    }

    @Override
    public final String getDescription() {
        String title = "";
        // A null firstUnit fails the instanceof check and falls through to the normal text.
        if (firstUnit instanceof SandboxEditor) {
            title = "编辑";
        } else {
            String toptip = "";
            // The extra hint line appears only when the selection mixes unit types.
            if (hasOtherUnits) {
                toptip = "(左键单击专供选择/右键单击取消选择)\n";
            }


            UnitType buildingType = this.buildingType;
            title = buildingType.getLabel();
            title += "\n";
            title += toptip;

            String buildingHint = buildingType.getDescription();
            title += buildingHint;
        }
        return title;
    }

    @Override
    public final String getName() {
        return "UnitInfo";
    }

    @Override
    public final String getFullDescription() {
        return getDescription();
    }

    @Override
    public final String getLabelWithCount() {
        String title = "";
        GameEngine.getInstance();
        if (firstUnit instanceof SandboxEditor) {
            return "编辑";
        }
        {
            UnitType buildingType = this.buildingType;
            String label = buildingType.getLabel();
            // For example, a label "Tank" with a count of 3 gives "Tank x3".
            title = label + " x" + count;
        }
        return title;
    }
}
