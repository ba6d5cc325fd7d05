/*
 * Labels the debug toggle by reading GameEngine's debugMode flag on each call. It returns "Debug:
 * On" when the flag is set and "Debug: Off" otherwise, and the description names the extra tooltip
 * details.
 */
package com.prideto.rts.qq.ic.game.units;

import com.prideto.rts.qq.ic.game.units.actions.BaseCommand;
import com.prideto.rts.qq.ic.gameFramework.GameEngine;

final class ShowHiddenInfoToggle extends BaseCommand {
    ShowHiddenInfoToggle(String id) {
        super(id);
    }

    @Override
    public final String getDescription() {
        return "Show hidden unit information in tooltips including flags, ammo, tags and resources";
    }

    @Override
    public final String getName() {
        return (!GameEngine.getInstance().debugMode) ? "Debug: Off" : "Debug: On";
    }
}
