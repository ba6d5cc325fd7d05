package com.prideto.rts.qq.ic.game.units.weapon;

import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.game.units.actions.ActionType;
import com.prideto.rts.qq.ic.game.units.actions.Behaviour;
import com.prideto.rts.qq.ic.game.units.actions.CommandGroup;
import com.prideto.rts.qq.ic.gameFramework.localization.Localizer;

/**
 * Shows the launcher's stored missile count. It is free, has no action type and belongs to no
 * command group.
 */
final class AntiNukeCountCommand extends Behaviour {
    AntiNukeCountCommand() {
        super(145);
    }

    @Override
    public final ActionType getActionType() {
        return ActionType.none;
    }

    @Override
    public final String getDescription() {
        return "";
    }

    @Override
    public final int getPrice() {
        return 0;
    }

    @Override
    public final boolean isRepeatable() {
        return false;
    }

    @Override
    public final boolean isAvailable(Unit u, boolean noRefund) {
        // Casts to AntiNukeLauncher. It is available only while at least one missile is stored.
        return ((AntiNukeLauncher) u).missileCount != 0;
    }

    @Override
    public final UnitType getBuiltUnitType() {
        return null;
    }

    @Override
    public final String getName() {
        return Localizer.get("gui.actions.antiNukeCount", new Object[0]);
    }

    @Override
    public final strictfp int getCount(Unit u, boolean byExample) {
        // Reports missileCount directly, whatever byExample is.
        return ((AntiNukeLauncher) u).missileCount;
    }

    @Override
    public final CommandGroup getCommandGroup() {
        return CommandGroup.none;
    }
}
