/*
 * Holds per-tile knowledge: fog levels and whether a building occupies the tile.
 */
package com.prideto.rts.qq.ic.game.map;

/**
 * What is known of each tile: its fog level (0 clear to 10 unseen; levels is null when there is no
 * fog) and whether a building stands on it.
 */
public final class TileState {
    public int[][] levels;
    /**
     * Indexed [x][y] to match GameMap's tiles, and written by Terrain.
     */
    public final boolean[][] occupied;

    public TileState(GameMap map) {
        this.occupied = new boolean[map.width][map.height];
    }
}
