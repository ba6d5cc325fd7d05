/*
 * Labels a pause toggle from the engine's gameSpeed on each call. A speed of exactly 0 gives the
 * "on" text, and any other speed gives "off".
 */
package com.prideto.rts.qq.ic.game.units;

import com.prideto.rts.qq.ic.game.units.actions.BaseCommand;
import com.prideto.rts.qq.ic.gameFramework.GameEngine;

final class PauseGameToggle extends BaseCommand {
    PauseGameToggle(String id) {
        super(id);
    }

    @Override
    public final String getDescription() {
        return "暂停游戏";
    }

    @Override
    public final String getName() {
        return GameEngine.getInstance().gameSpeed != 0 ? "游戏暂停:关" : "游戏暂停:开";
    }
}
