/*
 * Wraps a unit price in Target, so the price is read through getValue and formatted or checked
 * with Target's methods.
 */
package com.prideto.rts.qq.ic.game.units.custom;

/**
 * A unit type's price as the stats of the command that queues it.
 */
public class CustomUnitInfo extends Target {
    public CustomUnitInfo(int price) {
        super(price);
    }

    /**
     * The count the queue command shows and charges: the price.
     */
    public int getPrice() {
        return getValue();
    }
}
