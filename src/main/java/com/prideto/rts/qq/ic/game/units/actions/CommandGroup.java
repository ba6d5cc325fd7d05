package com.prideto.rts.qq.ic.game.units.actions;

/**
 * Command type of a {@link Behaviour}.
 */
public enum CommandGroup {
    /**
     * No special handling. Used by {@link BaseCommand}.
     */
    none,

    placeBuilding,

    /**
     * Used by {@link UnitAction}.
     */
    popupQueue,

    setRally,

    reclaimTarget,

    repairTarget,

    targetGround,

    attackMove,

    /**
     * Info row instead of an order. Used by {@link UnitInfoCommand} and {@link GroupInfoCommand}.
     * The info commands return CommandGroup.infoOnly alongside ActionType.infoOnly. These are
     * distinct enum types that share a constant name.
     */
    infoOnly,

    pingMap,

    directToAction,

    guardUnit,

    patrol;
}
