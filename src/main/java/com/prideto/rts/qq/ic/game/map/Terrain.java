/*
 * Decides per movement layer whether a tile blocks movement, based only on the tile's water flag.
 * It also keeps TileState.occupied in step with the buildings in play. register marks a building's
 * footprint. unregister rebuilds the whole grid from every other building, so tiles shared by
 * overlapping footprints stay marked. The layer numbers are instance constants.
 */
package com.prideto.rts.qq.ic.game.map;

import com.prideto.rts.qq.ic.game.units.Unit;

import java.util.Arrays;

/**
 * Where each movement layer may go, read from the map's tiles, and the tiles buildings stand on.
 * Land and over-cliff units keep to land, water units to water; hover and over-cliff-water units
 * cross both (the map has no cliffs).
 */
public final class Terrain {
    public final int landLayer = 0;
    public final int waterLayer = 1;
    public final int hoverLayer = 2;
    public final int overCliffLayer = 3;
    public final int overCliffWaterLayer = 4;
    final GameMap map;
    final TileState tileState;

    public Terrain(GameMap map, TileState tileState) {
        this.map = map;
        this.tileState = tileState;
    }

    /**
     * x and y must lie inside the map, since getTile returns null outside it and reading water
     * would then throw.
     */
    public boolean isBlocked(int layer, int x, int y) {
        boolean water = map.getTile(x, y).water;
        if (layer == waterLayer) {
            return !water;
        }
        if (layer == landLayer || layer == overCliffLayer) {
            return water;
        }
        // Hover, over-cliff-water and any other layer number are never blocked.
        return false;
    }

    /**
     * fow: the tile lies under fog, where its terrain is not known, so it does not block.
     */
    public boolean isBlocked(int layer, int x, int y, boolean fow) {
        // Under fog the tile is treated as open on every layer.
        return !fow && isBlocked(layer, x, y);
    }

    /**
     * Marks the tiles under the building's radius as occupied.
     */
    public void register(Unit building) {
        int s = GameMap.TILE_SIZE;
        // Covers every tile touched by the square around the radius, both ends included. For
        // example, x 50 with radius 15 spans (35 / 20) = 1 to (65 / 20) = 3, so tiles 1 to 3.
        // Truncation turns a left edge at -5 into tile 0.
        for (int x = (int) ((building.x - building.radius) / s); x <= (int) ((building.x + building.radius) / s); x++) {
            for (int y = (int) ((building.y - building.radius) / s); y <= (int) ((building.y + building.radius) / s); y++) {
                // Footprints hanging off the map edge are clipped here.
                if (map.isInBounds(x, y)) {
                    tileState.occupied[x][y] = true;
                }
            }
        }
    }

    /**
     * Frees the tiles of a building that leaves play: the tiles stay occupied only where another
     * building in play stands.
     */
    public void unregister(Unit building) {
        // Everything is cleared and rebuilt rather than the building's own tiles, because a tile
        // shared with another building must stay occupied. The cost grows with map size and unit
        // count.
        for (boolean[] column : tileState.occupied) {
            Arrays.fill(column, false);
        }
        for (Unit u : Unit.allUnits) {
            if (u != building && u.isBuilding()) {
                register(u);
            }
        }
    }
}
