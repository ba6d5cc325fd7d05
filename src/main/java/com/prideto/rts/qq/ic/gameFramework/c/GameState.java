/*
 * Player-side state: isCommandable decides which units take orders, deselect clears a unit's
 * selected flag and bumps the interface's selectionVersion, and infoText supplies the tooltip
 * texts.
 */
package com.prideto.rts.qq.ic.gameFramework.c;

import com.prideto.rts.qq.ic.game.units.SelectableUnit;
import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.gameFramework.GameEngine;
import com.prideto.rts.qq.ic.gameFramework.graphics.ImageRef;

/**
 * The player's side of the game: who may be commanded, the selection, the info texts.
 */
public final class GameState {
    public ImageRef upgradeIcon;
    public final InfoText infoText = new InfoText();

    /**
     * In this sandbox the player commands every live unit, of any team.
     */
    public static boolean isCommandable(SelectableUnit unit) {
        return !unit.dead;
    }

    /**
     * Takes the unit out of the selection; the unit stays in the game.
     */
    public void deselect(Unit unit) {
        unit.selected = false;
        // Bumped even when the unit was not selected, so anything cached against the old version
        // is rebuilt.
        GameEngine.getInstance().gameInterface.selectionVersion++;
    }
}
