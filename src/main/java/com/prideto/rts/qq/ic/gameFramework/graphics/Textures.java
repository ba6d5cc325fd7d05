/*
 * Holds icon sheet images in a fixed static table of ten slots that callers index by sheet number.
 */
package com.prideto.rts.qq.ic.gameFramework.graphics;

/**
 * Icon sheets: one image holding a row of icons, each command picking its part with getBounds.
 */
public final class Textures {
    /**
     * Sheet 9 holds the ping icons, the first in slot 7 (see PingCommand.getBounds); the engine's
     * start-up loads it.
     */
    public static final Textures[] sheets = new Textures[10];
    public final ImageRef image;

    public Textures(ImageRef image) {
        this.image = image;
    }
}
