/*
 * Defines a command that is offered only for units whose team is an AIPlayer. Its label reads the
 * active SandboxEditor's team, and when that team is an AIPlayer with freeze time left, it appends
 * the remaining amount in parentheses.
 */
package com.prideto.rts.qq.ic.game.units;

import com.prideto.rts.qq.ic.game.ai.AIPlayer;
import com.prideto.rts.qq.ic.game.units.actions.BaseCommand;

final class FreezeAiCommand extends BaseCommand {
    FreezeAiCommand(String id) {
        super(id);
    }

    @Override
    public final String getDescription() {
        return "Freeze high level AI logic (120secs)";
    }

    @Override
    public final String getName() {
        return "冻结AI";
    }

    @Override
    public final boolean meetsRequirements(Unit unit, boolean full) {
        // Offered only when the unit's owner is an AIPlayer.
        return (unit.team instanceof AIPlayer);
    }

    @Override
    public final String getLabelWithCount() {
        SelectableUnit editor = SandboxEditor.getActive();
        if ((editor != null) && (editor instanceof SandboxEditor)) {
            // -1 marks "no count", so a non-AI team falls through to the plain label.
            int timeLeft = -1;
            if (editor.team instanceof AIPlayer) {
                // freezeTime is divided by 60 and truncated, e.g. 7260 becomes 121. Anything under
                // 60 gives 0, which also shows the plain label.
                timeLeft = (int) ((AIPlayer) editor.team).freezeTime / 60;
            }
            if (timeLeft > 0) {
                return "冻结AI(" + timeLeft + ")";
            }
        }
        return "冻结AI";
    }
}
