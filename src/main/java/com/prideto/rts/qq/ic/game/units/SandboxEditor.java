package com.prideto.rts.qq.ic.game.units;

import com.prideto.rts.qq.ic.game.units.actions.Behaviour;

/**
 * The sandbox editor: a unit with no body that carries the editor's commands and its unit tab.
 */
public class SandboxEditor extends SelectableUnit implements SharedUnit {
    /**
     * Shown on the modded tab whatever its unit type, and left off the 所有 tab.
     */
    public static Behaviour moddedTabAction;
    public UnitTab unitTab = UnitTab.所有;

    public SandboxEditor() {
        super(true);
    }

    /**
     * The selected editor, or null.
     */
    public static SandboxEditor getActive() {
        for (Unit u : allUnits) {
            if (u instanceof SandboxEditor && u.selected) {
                return (SandboxEditor) u;
            }
        }
        return null;
    }

    public static boolean isExcludedFromAll(Behaviour action) {
        return action == moddedTabAction;
    }

    @Override
    public UnitType getUnitType() {
        return null;
    }

    @Override
    public MovementType getMovementType() {
        return MovementType.NONE;
    }

    /**
     * The editor takes no part in the fight.
     */
    @Override
    public boolean canTakeDamage(int piece, float amount) {
        return false;
    }

    @Override
    public boolean draw(float delta) {
        return false;
    }
}
