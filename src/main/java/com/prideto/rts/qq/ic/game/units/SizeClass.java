/*
 * Sets the start size of a unit's death blast; createDeathEffect doubles it for the end size.
 */
package com.prideto.rts.qq.ic.game.units;

/**
 * Size of a unit's blast when it is destroyed, from the smallest up.
 */
public enum SizeClass {
    /**
     * From 10 for the smallest class up to 70 for the largest buildings.
     */
    verysmall(10),
    normal(25),
    large(45),
    verylargeBuilding(70);

    /**
     * Starting size of the blast effect.
     */
    final float size;

    SizeClass(float size) {
        this.size = size;
    }
}
