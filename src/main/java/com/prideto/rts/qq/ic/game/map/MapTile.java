/*
 * Holds the terrain flags of one grid square of GameMap.
 */
package com.prideto.rts.qq.ic.game.map;

/**
 * One map tile.
 */
public final class MapTile {
    /**
     * A tile only flying types may stand on (see AbstractBuilding.canBuildAtTile); the skirmish
     * map has none.
     */
    public boolean open;
    /**
     * A resource spot, the only kind of tile an Extractor is placed on (see Extractor.canPlace).
     */
    public boolean buildable;
    /**
     * Set by GameMap.markWater and read by Terrain for every movement layer.
     */
    public boolean water;
}
