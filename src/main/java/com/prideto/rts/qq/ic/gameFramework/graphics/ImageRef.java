/*
 * Wraps a decoded Android Bitmap together with its size as floats and a name, all fixed at
 * construction.
 */
package com.prideto.rts.qq.ic.gameFramework.graphics;

import android.graphics.Bitmap;

/**
 * A loaded image, with its size in pixels and the name of the resource it came from.
 */
public final class ImageRef {
    public final Bitmap bitmap;
    public final float width;
    public final float height;
    public final String name;

    public ImageRef(Bitmap bitmap, String name) {
        this.bitmap = bitmap;
        // bitmap must not be null; its size is read once, here.
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        this.name = name;
    }
}
