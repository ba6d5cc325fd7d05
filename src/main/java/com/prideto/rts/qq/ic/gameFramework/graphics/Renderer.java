/*
 * A thin drawing layer over an Android Canvas: each method forwards to the canvas set for the
 * current frame, so calls must happen only while canvas is set.
 */
package com.prideto.rts.qq.ic.gameFramework.graphics;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Draws on the canvas of the frame being drawn, in screen coordinates.
 */
public final class Renderer {
    /**
     * Set by the view for the length of one frame, null between frames.
     */
    public Canvas canvas;

    public void drawImage(ImageRef image, Rect src, RectF dst, Paint paint) {
        // A null src draws the whole image, scaled into dst.
        canvas.drawBitmap(image.bitmap, src, dst, paint);
    }

    public void drawImageAt(ImageRef image, float x, float y, Paint paint) {
        canvas.drawBitmap(image.bitmap, x, y, paint);
    }

    public void drawCircle(float cx, float cy, float radius, Paint paint) {
        canvas.drawCircle(cx, cy, radius, paint);
    }

    public void drawLine(float x1, float y1, float x2, float y2, Paint paint) {
        canvas.drawLine(x1, y1, x2, y2, paint);
    }
}
