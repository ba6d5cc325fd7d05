/*
 * One order for a team's units, made through SelectionManager.createSelection so that it is
 * queued; the caller adds units and may set attackMode before the manager applies it.
 */
package com.prideto.rts.qq.ic.gameFramework;

import com.prideto.rts.qq.ic.game.Team;
import com.prideto.rts.qq.ic.game.units.AttackMode;
import com.prideto.rts.qq.ic.game.units.SelectableUnit;

import java.util.ArrayList;

/**
 * An order for a group of one team's units. A set attackMode is given to every unit when the
 * SelectionManager applies the order.
 */
public final class UnitSelection {
    public final Team team;
    /**
     * Duplicates are not checked; a unit added twice gets the same mode twice.
     */
    public final ArrayList<SelectableUnit> units = new ArrayList<>();
    public AttackMode attackMode;

    UnitSelection(Team team) {
        this.team = team;
    }

    public void add(SelectableUnit unit) {
        units.add(unit);
    }
}
