/*
 * Reads one cell of a TileState's occupancy grid.
 */
package com.prideto.rts.qq.ic.gameFramework.effects;

import com.prideto.rts.qq.ic.game.map.TileState;

/**
 * Tests on single map tiles.
 */
public final class TileChecks {
    /**
     * True when a building stands on the tile (see Terrain.register).
     */
    public static boolean isOccupied(TileState state, int x, int y) {
        // Indexed [x][y]; coordinates outside the grid throw ArrayIndexOutOfBoundsException.
        return state.occupied[x][y];
    }
}
