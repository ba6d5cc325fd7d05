/*
 * Decides whether a behaviour is shown under the active SandboxEditor's current unit tab. A
 * WrappedCommand is unwrapped first, so the test uses the inner behaviour.
 */
package com.prideto.rts.qq.ic.game.units;

import com.prideto.rts.qq.ic.game.units.actions.Behaviour;
import com.prideto.rts.qq.ic.game.units.actions.Requirement;
import com.prideto.rts.qq.ic.game.units.actions.WrappedCommand;

final class UnitTeamFilter extends Requirement {
    @Override
    public final boolean isMet(Behaviour behaviour) {
        if (behaviour instanceof WrappedCommand) {
            behaviour = ((WrappedCommand) behaviour).getInner();
        }

        // An active editor is assumed here, since unitTab is read with no null check.
        UnitTab tab = SandboxEditor.getActive().unitTab;
        if ((tab == UnitTab.所有) && (SandboxEditor.isExcludedFromAll(behaviour))) {
            return false;
        }

        // The modded tab always accepts the editor's moddedTabAction, even if includes would
        // reject its building.
        if ((tab == UnitTab.modded) && (behaviour == SandboxEditor.moddedTabAction)) {
            return true;
        }

        // In all other cases the tab decides from the behaviour's building, which the sandbox
        // actions here report as null.
        return tab.includes(behaviour.getBuilding());
    }
}
