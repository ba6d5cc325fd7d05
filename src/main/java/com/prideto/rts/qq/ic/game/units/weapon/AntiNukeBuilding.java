package com.prideto.rts.qq.ic.game.units.weapon;

import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.game.units.actions.ActionType;
import com.prideto.rts.qq.ic.game.units.actions.UnitAction;
import com.prideto.rts.qq.ic.gameFramework.language.Localizer;

/**
 * Build action 144 for an anti-nuke missile. It is not fixed, queues like a
 * unit, costs 4000 at rate 0.0007 and needs no unit type.
 */
final class AntiNukeBuilding extends UnitAction {

    AntiNukeBuilding() {
        super(144);
    }

    @Override
    public final String getDescription() {
        return Localizer.get("gui.actions.buildAntiNuke.description");
    }

    @Override
    public final String getName() {
        return Localizer.get("gui.actions.buildAntiNuke");
    }

    @Override
    public final boolean meetsRequirements(Unit u, boolean full) {
        // Only valid on an AntiNukeLauncher. Any other unit throws ClassCastException here.
        AntiNukeLauncher launcher = (AntiNukeLauncher)u;
        // stored missiles plus queued ones may not reach 12
        int total = launcher.missileCount + launcher.countQueued(index, full);
        // The int total is widened to float. A total of 11 passes and 12 or more blocks.
        if (total < 12f) {
            return super.meetsRequirements(u, full);
        }
        return false;
    }

    @Override
    public final float getCooldown() {
        return 0.0007f;
    }

    @Override
    public final int getCount() {
        return 4000;
    }

    @Override
    public final ActionType getGroup() {
        return ActionType.queueUnit;
    }

    @Override
    public final boolean isFixed() {
        return false;
    }

    @Override
    public final UnitType getBuilding() {
        return null;
    }
}
