package com.prideto.rts.qq.ic.game.map;

/**
 * One map tile.
 */
public final class MapTile {
    /**
     * An open resource spot: extractors and flying units are placed on one, other ground units
     * are not (see AbstractBuilding.canBuildAt).
     */
    public boolean open;
    public boolean water;
}
