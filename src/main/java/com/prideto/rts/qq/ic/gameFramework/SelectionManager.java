/*
 * Queues the UnitSelection orders made by createSelection and carries them out when apply runs;
 * apply only passes a set attack mode on to each order's units.
 */
package com.prideto.rts.qq.ic.gameFramework;

import com.prideto.rts.qq.ic.game.Team;
import com.prideto.rts.qq.ic.game.units.SelectableUnit;

import java.util.ArrayList;

/**
 * Collects the orders made for unit groups and carries them out on the next engine update.
 */
public final class SelectionManager {
    final ArrayList<UnitSelection> pending = new ArrayList<>();

    public UnitSelection createSelection(Team team) {
        UnitSelection selection = new UnitSelection(team);
        // Added to pending before the caller fills in units or attackMode; apply reads them later,
        // so they count as long as they are set before apply runs.
        pending.add(selection);
        return selection;
    }

    /**
     * Gives each pending order's attack mode, when set, to its units, then drops the orders.
     */
    void apply() {
        for (UnitSelection selection : pending) {
            if (selection.attackMode != null) {
                for (SelectableUnit unit : selection.units) {
                    unit.attackMode = selection.attackMode;
                }
            }
        }
        // Cleared after the loop so each order is applied once; an order created after this waits
        // for the next apply.
        pending.clear();
    }
}
