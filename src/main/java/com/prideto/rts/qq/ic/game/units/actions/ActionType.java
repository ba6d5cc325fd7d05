package com.prideto.rts.qq.ic.game.units.actions;

/**
 * The display group of a Behaviour. getIconImage() only checks for upgrade.
 */
public enum ActionType {
    /**
     * No special handling.
     */
    none,

    rally,

    /**
     * Shown with the image from {@link Behaviour#getIconImage()}.
     */
    upgrade,

    queueUnit,

    building,

    action,

    /**
     * Info-only row. Used by {@link GroupInfoCommand} and {@link UnitInfoCommand}.
     */
    infoOnly,

    /**
     * Variant of {@link #infoOnly} used by {@link GroupInfoCommand} in compact UI mode.
     */
    infoOnlyNoBox
}
