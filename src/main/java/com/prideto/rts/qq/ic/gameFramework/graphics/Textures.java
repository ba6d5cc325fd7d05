package com.prideto.rts.qq.ic.gameFramework.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.prideto.rts.qq.ic.game.units.actions.PingType;

/**
 * Icon sheets: one image holding a row of icons, each command picking its part with getBounds.
 */
public final class Textures {
    /**
     * Sheet 9 holds the ping icons, the first in slot 7 (see PingCommand.getBounds).
     */
    public static final Textures[] sheets = new Textures[10];
    public final ImageRef image;

    static {
        sheets[9] = new Textures(createPingIcons());
    }

    Textures(ImageRef image) {
        this.image = image;
    }

    /**
     * Draws one disc of its own colour per PingType into 28-pixel slots, 29 pixels apart, from
     * slot 7 on.
     */
    static ImageRef createPingIcons() {
        int count = PingType.values().length;
        Bitmap bitmap = Bitmap.createBitmap(29 * (7 + count), 28, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        for (int i = 0; i < count; i++) {
            paint.setColor(Color.HSVToColor(new float[] {i * 360f / count, 0.8f, 0.95f}));
            canvas.drawCircle(29 * (7 + i) + 14, 14, 12, paint);
        }
        return new ImageRef(bitmap, "ping_icons");
    }
}
