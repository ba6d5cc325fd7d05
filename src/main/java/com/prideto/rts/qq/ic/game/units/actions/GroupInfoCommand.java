/*
 * Shows one panel row for all selected units of a single UnitType. refreshSelection recounts them
 * from Unit.allUnits and stores the count, the first match and whether other types are also
 * selected. The label, description and sort value read those stored values, so they reflect only
 * the last refresh. Pressing the row narrows the selection to this type, or removes this type when
 * the deselect flag is set.
 */
package com.prideto.rts.qq.ic.game.units.actions;

import com.prideto.rts.qq.ic.game.units.SandboxEditor;
import com.prideto.rts.qq.ic.game.units.SelectableUnit;
import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.gameFramework.GameEngine;

import java.util.ArrayList;

public final class GroupInfoCommand extends Behaviour {
    ArrayList units = new ArrayList();
    int count = 0;
    SelectableUnit firstUnit = null;
    UnitType unitType;

    boolean hasOtherUnits;

    public GroupInfoCommand(UnitType unitType) {
        // The index is "s_" plus the type name, so two rows for types with the same name are
        // equal.
        super("s_" + unitType.getName());
        // The starting value for getSortValue, which subtracts the count. Example: 3 selected
        // gives -10002, ahead of a type with 1 selected (-10000) and of UnitInfoCommand at -9990.
        this.sortKey = -9999;
        this.unitType = unitType;
    }

    /**
     * Resets, then recounts from allUnits. firstUnit is the earliest selected unit of the type in
     * list order. Any selected unit of another type sets hasOtherUnits.
     */
    public final void refreshSelection() {
        // Resetting first keeps values from a previous selection from leaking into this count.
        count = 0;
        hasOtherUnits = false;
        firstUnit = null;

        Unit[] units = Unit.allUnits.toArray();
        int size = Unit.allUnits.size();
        for (int i = 0; i < size; i++) {
            Unit entity = units[i];
            if (entity instanceof SelectableUnit) {
                SelectableUnit unit = (SelectableUnit) entity;
                if (unit.selected) {
                    if (unit.getUnitType() == unitType) {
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
        return unitType;
    }

    @Override
    public final int getPriority(Unit u, boolean canUse) {
        return -1;
    }

    @Override
    public final int getCount() {
        return 0;
    }

    @Override
    public final ActionType getGroup() {
        // The compact UI swaps in the variant without a box.
        return GameEngine.isCompactUi() ? ActionType.infoOnlyNoBox : ActionType.infoOnly;
    }

    /**
     * false deselects every selected unit of another type, keeping only this type; true deselects
     * this type's units. The press is always reported handled.
     */
    @Override
    public boolean onPress(boolean deselect) {
        GameEngine ge = GameEngine.getInstance();
        if (!deselect) {
            for (Unit u : Unit.allUnits) {
                if (u.selected) {
                    UnitType type = u.getUnitType();

                    if (type != unitType) {
                        ge.gameState.deselect(u);
                    }
                }
            }
        } else {
            for (Unit u : Unit.allUnits) {
                if (u.selected) {
                    UnitType type = u.getUnitType();

                    if (type == unitType) {
                        ge.gameState.deselect(u);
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

    @Override
    public final float getSortValue() {
        // The more units of this type are selected, the further ahead it sorts.
        return sortKey - count;
    }

    /**
     * An editor as the first unit gives a fixed label. Otherwise the text is the type label, a
     * newline, a click hint when other types are also selected, then the type description.
     */
    @Override
    public final String getDescription() {
        String title = "";
        if (firstUnit instanceof SandboxEditor) {
            title = "编辑";
        } else {
            String hint = "";
            if (hasOtherUnits) {
                hint = "(左键单击专供选择/右键单击取消选择)\n";
            }


            title = unitType.getLabel();
            title += "\n";
            title += hint;

            title += unitType.getDescription();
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

    /**
     * Example: 4 selected units of a type labelled "Tank" give "Tank x4", using the count from the
     * last refreshSelection.
     */
    @Override
    public final String getLabelWithCount() {
        String title = "";
        if (firstUnit instanceof SandboxEditor) {
            return "编辑";
        }
        {
            String label = unitType.getLabel();
            title = label + " x" + count;
        }
        return title;
    }
}
