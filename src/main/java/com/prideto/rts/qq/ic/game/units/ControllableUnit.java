package com.prideto.rts.qq.ic.game.units;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;

import com.prideto.rts.qq.ic.gameFramework.GameEngine;
import com.prideto.rts.qq.ic.gameFramework.MathUtil;
import com.prideto.rts.qq.ic.gameFramework.graphics.ImageRef;
import com.prideto.rts.qq.ic.gameFramework.io.StateReader;
import com.prideto.rts.qq.ic.gameFramework.io.StateWriter;

import java.io.IOException;

/**
 * A mobile unit. It turns toward its move target at getTurnSpeed and drives there at
 * getMoveSpeed; speed is set while it moves.
 */
public abstract class ControllableUnit extends SelectableUnit {
    public float speed;
    /**
     * Where the unit is going, null when it stands.
     */
    public PointF targetPoint;

    public ControllableUnit(boolean isNew) {
        super(isNew);
    }

    /**
     * A dark, translucent silhouette of the image, scaled to width by height.
     */
    public static ImageRef createShadowImage(ImageRef image, float width, float height) {
        Bitmap shadow = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(Color.argb(90, 0, 0, 0), PorterDuff.Mode.SRC_IN));
        new Canvas(shadow).drawBitmap(image.bitmap, null, new RectF(0, 0, width, height), paint);
        return new ImageRef(shadow, image.name + "_shadow");
    }

    @Override
    public void setTargetPoint(PointF point) {
        targetPoint = point;
    }

    @Override
    public void update2(float delta) {
        super.update2(delta);
        speed = 0;
        if (targetPoint == null || dead || !isActive()) {
            return;
        }
        float dx = targetPoint.x - x;
        float dy = targetPoint.y - y;
        float distance = (float) Math.sqrt(dx * dx + dy * dy);
        float step = getMoveSpeed() * delta;
        if (distance <= step) {
            x = targetPoint.x;
            y = targetPoint.y;
            targetPoint = null;
            return;
        }
        // The turn left to face the target, between -180 and 180 degrees.
        float turn = (float) Math.toDegrees(Math.atan2(dy, dx)) - direction;
        turn -= 360.0f * Math.round(turn / 360.0f);
        direction += MathUtil.approach(0, turn, getTurnSpeed() * delta);
        // It drives only while facing less than 90 degrees away, straight at the target.
        if (MathUtil.abs(turn) < 90.0f) {
            speed = getMoveSpeed();
            x += dx / distance * step;
            y += dy / distance * step;
        }
    }

    @Override
    public boolean draw(float delta) {
        GameEngine g = GameEngine.getInstance();
        RectF dst = getBounds();
        dst.offset(getDrawOffsetX(), getDrawOffsetY());
        ImageRef shadow = getIconSprite();
        if (drawsShadow() && shadow != null) {
            g.renderer.drawImageAt(shadow, dst.left + 3.0f, dst.top + 3.0f, null);
        }
        srcRect.set(0, 0, frameWidth, frameHeight);
        g.renderer.drawImage(image, srcRect, dst, null);
        return true;
    }

    public boolean isOnScreen() {
        return shouldDraw(GameEngine.getInstance());
    }

    @Override
    public boolean isMoving() {
        return speed != 0;
    }

    @Override
    public float getMoveSpeed() {
        return 1.0f;
    }

    @Override
    public float getTurnSpeed() {
        return 4.0f;
    }

    public float getAcceleration() {
        return 0.05f;
    }

    public float getDeceleration() {
        return 0.05f;
    }

    public float getTurnAcceleration() {
        return 0.1f;
    }

    /**
     * Where the gun aims: the target's position.
     */
    public PointF getTargetPosition(int gun) {
        pointBuffer.set(target.x, target.y);
        return pointBuffer;
    }

    public boolean drawsShadow() {
        return false;
    }

    public float getDrawOffsetX() {
        return 0;
    }

    public float getDrawOffsetY() {
        return 0;
    }

    public boolean isNaval() {
        return false;
    }

    public boolean isUnderwater() {
        return false;
    }

    public boolean isStealthed() {
        return false;
    }

    public boolean canAttack() {
        return hasWeapon();
    }

    public boolean canAttackLand() {
        return true;
    }

    public boolean canAttackWater() {
        return true;
    }

    public boolean canAttackAir() {
        return true;
    }

    /**
     * Reload time of the gun.
     */
    public float getShootDelay(int gun) {
        return 60.0f;
    }

    public float getTurretTurnSpeed(int gun) {
        return 3.0f;
    }

    public float getTurretTurnAcceleration(int gun) {
        return 0.1f;
    }

    public float getTurretSize(int gun) {
        return 0;
    }

    public float getTurretDamage(int gun) {
        return 0;
    }

    @Override
    public void save(StateWriter writer) throws IOException {
        writer.writePoint(targetPoint);
        super.save(writer);
    }

    @Override
    public void load(StateReader reader) throws IOException {
        targetPoint = reader.readPoint();
        super.load(reader);
    }
}
