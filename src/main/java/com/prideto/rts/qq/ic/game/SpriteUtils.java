/*
 * Makes team-tinted copies of an image, indexed like Team.COLORS with the untinted image last, and
 * keeps a duplicate-free list of units.
 */
package com.prideto.rts.qq.ic.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.gameFramework.graphics.ImageRef;

import java.util.ArrayList;

/**
 * Team-coloured copies of images, and the registry of units whose sprite is drawn.
 */
public final class SpriteUtils {
    /**
     * register keeps each unit in this list at most once.
     */
    public static final ArrayList<Unit> registered = new ArrayList<>();

    /**
     * One copy per team colour, tinted half way toward it, then the original in the last slot for
     * units with no team.
     */
    public static ImageRef[] createTeamImages(ImageRef image) {
        ImageRef[] images = new ImageRef[Team.COLORS.length + 1];
        Paint paint = new Paint();
        for (int i = 0; i < Team.COLORS.length; i++) {
            int c = Team.COLORS[i];
            ColorMatrix tint = new ColorMatrix();
            // Each channel is scaled by 0.5 + c / 510. A full channel keeps 1.0 and an empty one
            // drops to 0.5, so a pure red team keeps red and halves green and blue. Alpha stays at
            // 1.
            tint.setScale(0.5f + Color.red(c) / 510f, 0.5f + Color.green(c) / 510f, 0.5f + Color.blue(c) / 510f, 1);
            paint.setColorFilter(new ColorMatrixColorFilter(tint));
            Bitmap copy = Bitmap.createBitmap(image.bitmap.getWidth(), image.bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            new Canvas(copy).drawBitmap(image.bitmap, 0, 0, paint);
            // Each copy keeps the source's name and size.
            images[i] = new ImageRef(copy, image.name);
        }
        // The last slot holds the source image itself, not a copy.
        images[Team.COLORS.length] = image;
        return images;
    }

    public static void register(Unit unit) {
        if (!registered.contains(unit)) {
            registered.add(unit);
        }
    }

    public static void unregister(Unit unit) {
        registered.remove(unit);
    }

    /**
     * Registers the unit again after a change to it.
     */
    public static void refresh(Unit unit) {
        // Removing and then adding moves the unit to the end of the list.
        unregister(unit);
        register(unit);
    }
}
