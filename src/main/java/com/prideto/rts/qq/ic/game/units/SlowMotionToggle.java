/*
 * Labels the slow-motion toggle from the engine's gameSpeed. It reads "on" only when the speed
 * equals 0.1F exactly, and "off" for every other value.
 */
package com.prideto.rts.qq.ic.game.units;

import com.prideto.rts.qq.ic.game.units.actions.BaseCommand;
import com.prideto.rts.qq.ic.gameFramework.GameEngine;

final class SlowMotionToggle extends BaseCommand {
    SlowMotionToggle(String id) {
        super(id);
    }

    @Override
    public final String getDescription() {
        return "Slow motion";
    }

    @Override
    public final String getName() {
        return (GameEngine.getInstance().gameSpeed != 0.1F) ? "慢动作: 关" : "慢动作: 开";
    }
}
