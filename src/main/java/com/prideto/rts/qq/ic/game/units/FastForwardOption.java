/*
 * Labels a fast-forward button. getName reads the engine's current gameSpeed on each call and
 * appends it to "Fast Forward: ", so the text follows speed changes.
 */
package com.prideto.rts.qq.ic.game.units;

import com.prideto.rts.qq.ic.game.units.actions.BaseCommand;
import com.prideto.rts.qq.ic.gameFramework.GameEngine;

final class FastForwardOption extends BaseCommand {
    FastForwardOption(String id) {
        super(id);
    }

    @Override
    public final String getDescription() {
        return "Fast Forward 1-5x";
    }

    @Override
    public final String getName() {
        return "Fast Forward: " + GameEngine.getInstance().gameSpeed;
    }
}
