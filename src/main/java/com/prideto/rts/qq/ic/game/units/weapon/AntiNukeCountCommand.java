/*
 * Defines a display-only entry in the anti-nuke launcher's build list. It reports the launcher's
 * stored missile count through getPriority and counts as usable only while that count is non-zero.
 * It has no cost, no building and no action or command group.
 */
package com.prideto.rts.qq.ic.game.units.weapon;

import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.game.units.actions.ActionType;
import com.prideto.rts.qq.ic.game.units.actions.Behaviour;
import com.prideto.rts.qq.ic.game.units.actions.CommandGroup;
import com.prideto.rts.qq.ic.gameFramework.language.Localizer;

final class AntiNukeCountCommand extends Behaviour {
    AntiNukeCountCommand() {
        super(145);
    }

    @Override
    public final ActionType getGroup() {
        return ActionType.none;
    }

    @Override
    public final String getDescription() {
        return "";
    }

    @Override
    public final int getCount() {
        return 0;
    }

    @Override
    public final boolean isFixed() {
        return false;
    }

    @Override
    public final boolean meetsRequirements(Unit u, boolean full) {
        // The cast assumes this entry is only asked about an AntiNukeLauncher, whose shared
        // command list is where it is registered. A launcher holding 0 missiles fails; one holding
        // 3 passes.
        return ((AntiNukeLauncher) u).missileCount != 0;
    }

    @Override
    public final UnitType getBuilding() {
        return null;
    }

    @Override
    public final String getName() {
        return Localizer.get("gui.actions.antiNukeCount");
    }

    @Override
    public final int getPriority(Unit u, boolean canUse) {
        // Reports missileCount directly, whatever canUse is.
        return ((AntiNukeLauncher) u).missileCount;
    }

    @Override
    public final CommandGroup getCommandType() {
        return CommandGroup.none;
    }
}
