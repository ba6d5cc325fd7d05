package com.prideto.rts.qq.ic.game.units;

import com.prideto.rts.qq.ic.game.units.actions.SimpleAction;
import com.prideto.rts.qq.ic.gameFramework.GameEngine;

final class FreezeAiCommand extends SimpleAction {
    FreezeAiCommand(String displayText) {
        super(displayText);
    }

    @Override
    public final String getDescription() {
        return "Freeze high level AI logic (120secs)";
    }

    @Override
    public final String getText() {
        return "冻结AI";
    }

    @Override
    public final boolean isAvailable(Unit unit, boolean debouncedDown) {
        // Offered only when the unit's owner is an AiPlayer.
        return (unit.owner instanceof com.prideto.rts.qq.ic.game.ai.AiPlayer);
    }

    @Override
    public final String getDynamicText() {
        GameEngine.getInstance();
        SelectableUnit selectedUnit = SandboxEditor.getActive();
        if ((selectedUnit != null) && (selectedUnit instanceof SandboxEditor)) {
            // Stays -1 when the owner is not an AI, which keeps the count out of the label.
            int timeLeft = -1;
            if (selectedUnit.owner instanceof com.prideto.rts.qq.ic.game.ai.AiPlayer) {
                // The cast applies before the integer division, e.g. a freezeTime of 7230 gives
                // 120. Values under 60 give 0, so the plain label shows.
                timeLeft = (int) ((com.prideto.rts.qq.ic.game.ai.AiPlayer) selectedUnit.owner).freezeTime / 60;
            }
            if (timeLeft > 0) {
                return "冻结AI(" + timeLeft + ")";
            }
        }
        return "冻结AI";
    }
}
