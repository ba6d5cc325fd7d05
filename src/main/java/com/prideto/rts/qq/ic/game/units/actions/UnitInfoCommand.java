/*
 * Shows an info row for the first selected unit in Unit.allUnits, rescanned on every call. With
 * showInfoOnly false, the row is queueable and shows the unit's title and full info text. With it
 * true, the description is empty and the label comes from the unit's sprite. In that mode the row
 * is also not clickable for editor units or units drawn with the engine's base sprite.
 */
package com.prideto.rts.qq.ic.game.units.actions;

import com.prideto.rts.qq.ic.gameFramework.graphics.ImageRef;
import com.prideto.rts.qq.ic.game.units.SelectableUnit;
import com.prideto.rts.qq.ic.game.units.SandboxEditor;
import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.gameFramework.GameEngine;
import com.prideto.rts.qq.ic.gameFramework.c.InfoText;

public final class UnitInfoCommand extends Behaviour {

    public boolean showInfoOnly;

    public UnitInfoCommand(boolean showInfoOnly) {
        // Every instance shares the index "c_5", so two instances are equal whatever their
        // showInfoOnly value.
        super("c_5");
        // Sorts after any GroupInfoCommand row, whose value is at most -9999, and ahead of
        // defaults such as 1.
        this.sortKey = -9990;
        this.showInfoOnly = showInfoOnly;
    }


    /**
     * Returns the first selected SelectableUnit in allUnits order, or null when none is selected.
     * It does not check whether the unit is commandable.
     */
    private static SelectableUnit findSelectedUnit() {
        Unit[] units = Unit.allUnits.toArray();
        int size = Unit.allUnits.size();
        for (int i = 0; i < size; i++) {
            Unit entity = units[i];
            if (entity instanceof SelectableUnit) {
                SelectableUnit unit = (SelectableUnit) entity;
                if (unit.selected) {
                    return unit;
                }
            }
        }
        return null;
    }

    @Override
    public final UnitType getBuilding() {
        return null;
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
        return ActionType.infoOnly;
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
        return !showInfoOnly;
    }

    @Override
    public final boolean isClickable() {
        // Without showInfoOnly the row is always clickable; with it, an empty selection also stays
        // clickable.
        boolean clickable = true;
        if (showInfoOnly) {
            GameEngine ge = GameEngine.getInstance();
            SelectableUnit selected = findSelectedUnit();
            // Not clickable for editor units or units of the engine's own sprite
            if (selected != null && (selected instanceof SandboxEditor || ge.baseSprite == selected.image)) {
                clickable = false;
            }
        }
        return clickable;
    }

    @Override
    public final String getDescription() {
        // The info-only mode carries no text, and getFullDescription returns this same value.
        if (showInfoOnly) return "";

        SelectableUnit selected = findSelectedUnit();
        String title = "";
        if (selected != null) {
            title = InfoText.getUnitInfo(selected, true, true, false);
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
        // Kept when nothing is selected. An editor unit returns the fixed label before the mode is
        // checked; otherwise the mode chooses between the unit's title and its sprite's label.
        String title = "UnitInfo";

        GameEngine ge = GameEngine.getInstance();
        SelectableUnit selected = findSelectedUnit();
        if (selected != null) {
            if (selected instanceof SandboxEditor) {
                return "编辑";
            }
            if (!showInfoOnly) {
                title = InfoText.getUnitTitle(selected);
            } else {
                ImageRef sprite = selected.image;
                title = ge.gameState.infoText.getSpriteLabel(sprite);
            }
        }

        return title;
    }
}
