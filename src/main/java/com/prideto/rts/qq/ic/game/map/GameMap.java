/*
 * Stores a width by height grid of tiles, each created as land, along with the camera's pixel
 * position, the view-centre offset and the tile cursor. Tiles are indexed [x][y]; getTile and
 * isInBounds guard reads, while markWater writes without any bounds check.
 */
package com.prideto.rts.qq.ic.game.map;

/**
 * The tile map, width by height tiles of TILE_SIZE pixels, all land until marked as water. It
 * also keeps the map camera and the build cursor.
 */
public final class GameMap {
    public static final int TILE_SIZE = 20;
    public final int width;
    public final int height;
    /**
     * Indexed [x][y], so the outer array runs along x.
     */
    final MapTile[][] tiles;
    /**
     * Top-left corner of the map camera, in pixels.
     */
    public int cameraLeft;
    public int cameraTop;
    /**
     * From the camera corner to the centre of the view, in pixels.
     */
    public int offsetX;
    public int offsetY;
    /**
     * The tile picked by select.
     */
    public int cursorX;
    public int cursorY;
    public boolean fogOfWar;
    public boolean revealAll;

    public GameMap(int width, int height) {
        this.width = width;
        this.height = height;
        this.tiles = new MapTile[width][height];
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                tiles[x][y] = new MapTile();
            }
        }
    }

    /**
     * Marks the w by h tiles from (x, y) as water.
     */
    public void markWater(int x, int y, int w, int h) {
        for (int i = x; i < x + w; i++) {
            for (int j = y; j < y + h; j++) {
                tiles[i][j].water = true;
            }
        }
    }

    public boolean isInBounds(int x, int y) {
        return x >= 0 && y >= 0 && x < width && y < height;
    }

    /**
     * The tile at (x, y), or null outside the map.
     */
    public MapTile getTile(int x, int y) {
        // Returns null rather than throwing, so callers that read tile fields must check bounds
        // first.
        return isInBounds(x, y) ? tiles[x][y] : null;
    }

    /**
     * Moves the camera so that the view centre is at pixel (x, y).
     */
    public void centerOn(int x, int y) {
        // With offsetX 200, centring on x 500 puts cameraLeft at 300.
        cameraLeft = x - offsetX;
        cameraTop = y - offsetY;
    }

    /**
     * Moves the camera corner to pixel (x, y).
     */
    public void moveTo(float x, float y) {
        // The cast truncates toward zero, so -2.7 becomes -2.
        cameraLeft = (int) x;
        cameraTop = (int) y;
    }

    /**
     * Puts the cursor on the tile under pixel (x, y).
     */
    public void select(float x, float y) {
        // Pixel 45 falls on tile 2 (45 / 20 = 2.25). Truncation also sends pixel -5 to tile 0, and
        // the result is not clamped to the map.
        cursorX = (int) (x / TILE_SIZE);
        cursorY = (int) (y / TILE_SIZE);
    }
}
