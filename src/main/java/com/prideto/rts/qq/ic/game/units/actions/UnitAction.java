package com.prideto.rts.qq.ic.game.units.actions;

import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.weapon.WeaponHolder;
import com.prideto.rts.qq.ic.game.units.weapon.WeaponState;

/**
 * Always queueable, and always a popupQueue command. The cost is tied to the cooldown of the
 * unit's weapon state.
 */
public abstract class UnitAction extends Behaviour {
    public UnitAction(int id) {
        super(id);
    }

    public UnitAction(String label) {
        super(label);
    }


    @Override
    public final boolean isQueueable() {
        return true;
    }

    public float getCooldown() {
        return 0.01f;
    }

    @Override
    public int getPriority(Unit u, boolean canUse) {
        // Weapon holders report priority through getQueuedCount for this index. Other units
        // report 99, which counts toward the label sum.
        if (u instanceof WeaponHolder) {
            WeaponHolder holder = (WeaponHolder) u;
            return holder.getQueuedCount(index, canUse);
        } else {
            return 99;
        }
    }

    @Override
    public CommandGroup getCommandType() {
        return CommandGroup.popupQueue;
    }

    /**
     * Return the cooldown cooldown of the unit's weapon state when it matches this
     * action's index (never below 0), or {@code -1} otherwise.
     */
    @Override
    public final float getRemainingFor(Unit u) {
        float cost = -1;
        if (u instanceof WeaponHolder) {
            WeaponState state = ((WeaponHolder) u).getWeaponState();
            if (state != null && this.isIndex(state.tag)) {
                float remaining = state.remaining;
                // A negative remaining part is clamped to 0, so -1 keeps meaning "not this action's
                // entry".
                if (remaining < 0f) remaining = 0f;
                cost = remaining;
            }
        }
        return cost;
    }
}
