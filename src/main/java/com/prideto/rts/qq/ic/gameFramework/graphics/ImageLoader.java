/*
 * Turns Android drawable resource ids into ImageRef objects holding the decoded bitmap and the
 * resource's entry name.
 */
package com.prideto.rts.qq.ic.gameFramework.graphics;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

/**
 * Loads drawables at their own pixel size.
 */
public final class ImageLoader {
    final Resources resources;

    public ImageLoader(Resources resources) {
        this.resources = resources;
    }

    public ImageRef load(int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inScaled false stops BitmapFactory from scaling to the screen density, so width and
        // height are the file's own pixels.
        options.inScaled = false;
        return new ImageRef(BitmapFactory.decodeResource(resources, resId, options), resources.getResourceEntryName(resId));
    }
}
