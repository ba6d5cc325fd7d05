/*
 * Base class for units that drive and fight. update first resets speed. It then picks a goal: the
 * move target, or otherwise a stand goal that getStandGoal works out from attackMode, chasing an
 * enemy or returning to a post. The unit turns toward the goal at a capped rate and steps straight
 * at it while facing within 90 degrees. chase and post are shared state between update and
 * getStandGoal: post is set whenever chase is, and setTargetPoint clears both. Firing and drawing
 * use the unit type's figures and a shell spawned through Enemy.create.
 */
package com.prideto.rts.qq.ic.game.units;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;

import com.prideto.rts.qq.ic.game.Enemy;
import com.prideto.rts.qq.ic.game.map.GameMap;
import com.prideto.rts.qq.ic.game.units.actions.Behaviour;
import com.prideto.rts.qq.ic.game.units.actions.CommandGroup;
import com.prideto.rts.qq.ic.game.units.weapon.AbstractBuilding;
import com.prideto.rts.qq.ic.gameFramework.GameEngine;
import com.prideto.rts.qq.ic.gameFramework.MathUtil;
import com.prideto.rts.qq.ic.gameFramework.graphics.ImageRef;
import com.prideto.rts.qq.ic.gameFramework.io.StateReader;
import com.prideto.rts.qq.ic.gameFramework.io.StateWriter;
import com.prideto.rts.qq.ic.gameFramework.utility.TurretUtils;

import java.io.IOException;

/**
 * A mobile unit. It turns toward its move target at getTurnSpeed and drives there at
 * getMoveSpeed; speed is set while it moves. It fires with its type's weapon, if any, on the way.
 */
public abstract class ControllableUnit extends SelectableUnit {
    /**
     * Reset to 0 on every update and set to getMoveSpeed only on ticks the unit actually advances,
     * so it reads 0 while the unit stands or turns in place.
     */
    public float speed;
    /**
     * Where the unit is going, null when it stands.
     */
    public PointF targetPoint;
    /**
     * The move target is an attack move's: the unit halts while an enemy is in its range.
     */
    public boolean attackMove;
    /**
     * The enemy a standing unit last targeted, and where it stood then (see getStandGoal).
     */
    Unit chase;
    PointF post;
    /**
     * How far beyond its range a guarding unit closes on an enemy, measured from its post.
     */
    static final float GUARD_DISTANCE = 100.0f;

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
        // A new move order also ends any attack move, chase and guard post, so the unit does not
        // later drive back to an old post.
        targetPoint = point;
        attackMove = false;
        chase = null;
        post = null;
    }

    @Override
    public void performAction(Behaviour action, PointF point, Unit unit) {
        super.performAction(action, point, unit);
        if (action.getCommandType() == CommandGroup.attackMove) {
            // Set after the super call, so that it holds even if that call sets the move target
            // through setTargetPoint, which clears it.
            attackMove = true;
        }
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        // Reset before the dead check, so dead and inactive units report speed 0.
        speed = 0;
        if (dead || !isActive()) {
            return;
        }
        // getStandGoal is consulted on every tick without a move target, and it also updates chase
        // and post as it goes.
        PointF goal = targetPoint != null ? targetPoint : getStandGoal();
        // On an attack move it halts while an enemy is in its range.
        if (goal == null || goal == targetPoint && attackMove && target != null) {
            return;
        }
        float dx = goal.x - x;
        float dy = goal.y - y;
        float distance = (float) Math.sqrt(dx * dx + dy * dy);
        float step = getMoveSpeed() * delta;
        // Arrival happens once the remaining distance fits in one step. At speed 1 and delta 1, a
        // goal 0.8 away is snapped onto rather than overshot.
        if (distance <= step) {
            x = goal.x;
            y = goal.y;
            targetPoint = null;
            // Reaching the post ends the guard return; post is set again where the next enemy is
            // engaged.
            if (goal == post) {
                post = null;
            }
            return;
        }
        // The turn left to face the target, between -180 and 180 degrees.
        float turn = (float) Math.toDegrees(Math.atan2(dy, dx)) - direction;
        // Wraps the difference into -180 to 180. A target at 170 degrees with direction -170 gives
        // 340, and 340 - 360 * round(0.944) = -20, a short turn the other way.
        turn -= 360.0f * Math.round(turn / 360.0f);
        // The turn is capped at getTurnSpeed() * delta a tick, for example 4 degrees at delta 1.
        direction += MathUtil.approach(0, turn, getTurnSpeed() * delta);
        // It drives only while facing less than 90 degrees away, straight at the target.
        if (MathUtil.abs(turn) < 90.0f) {
            float nextX = x + dx / distance * step;
            float nextY = y + dy / distance * step;
            // It stops at the edge of ground its movement type may not stand on.
            if (!AbstractBuilding.canBuildAtTile(getUnitType(), getMovementType(), (int) (nextX / GameMap.TILE_SIZE), (int) (nextY / GameMap.TILE_SIZE), false)) {
                targetPoint = null;
                return;
            }
            speed = getMoveSpeed();
            x = nextX;
            y = nextY;
        }
    }

    /**
     * Where a standing unit drives, by its attackMode, or null to stand. With an enemy in range it
     * stands and fires. Once the enemy it targeted is out of range, aggressive pursues it, and
     * guardArea closes on it while it is within the range and GUARD_DISTANCE of the post, then
     * drives back to the post; onlyInRange stands.
     */
    PointF getStandGoal() {
        // With an enemy in range the unit stands. The post is recorded only the first time, so it
        // stays where the engagement began.
        if (target != null) {
            chase = target;
            if (post == null) {
                post = new PointF(x, y);
            }
            return null;
        }
        // The guard leash: with range 150 it is 250, compared against the squared distance from
        // the post to the enemy.
        float reach = getWeaponRange() + GUARD_DISTANCE;
        // post.x is safe to read here because chase is only ever set together with post.
        if (chase != null && !chase.dead && (attackMode == AttackMode.aggressive || attackMode == AttackMode.guardArea
                && MathUtil.distanceSquared(post.x, post.y, chase.x, chase.y) < reach * reach)) {
            // A new point every tick, so the goal follows a moving enemy.
            return new PointF(chase.x, chase.y);
        }
        chase = null;
        // onlyInRange and aggressive stand where they stopped; guardArea drives back to the post,
        // which is null once it has been reached.
        return attackMode == AttackMode.guardArea ? post : null;
    }

    /**
     * Aims and fires the weapon of the unit's type, when the type has one (see UnitType.weapon);
     * a class with a weapon of its own aims it itself.
     */
    @Override
    public void updateTurret(float delta) {
        super.updateTurret(delta);
        // Types with no positive range never aim or fire through this path.
        if (getUnitType().range > 0) {
            TurretUtils.updateTurret(this, getWeaponRange());
        }
    }

    /**
     * Fires a shell of the type's damage at the target.
     */
    @Override
    public void fireAt(Unit target, int gun) {
        Enemy shell = Enemy.create(this, x, y, z);
        shell.target = target;
        // The aim point is the target's position at the moment of firing.
        shell.targetX = target.x;
        shell.targetY = target.y;
        shell.damage = getTurretDamage(gun);
        shell.hitsAir = canAttackAir();
        shell.speed = 4.0f;
        shell.color = team.getColor();
    }

    @Override
    public boolean draw(float delta) {
        GameEngine g = GameEngine.getInstance();
        RectF dst = getBounds();
        dst.offset(getDrawOffsetX(), getDrawOffsetY());
        ImageRef shadow = getShadowImage();
        if (drawsShadow() && shadow != null) {
            // The shadow is drawn first, 3 pixels right and down, so the unit is painted over it.
            g.renderer.drawImageAt(shadow, dst.left + 3.0f, dst.top + 3.0f, null);
        }
        // Always the first frame, covering the full frame size.
        srcRect.set(0, 0, frameWidth, frameHeight);
        g.renderer.drawImage(image, srcRect, dst, null);
        return true;
    }

    public boolean isOnScreen() {
        return shouldDraw(GameEngine.getInstance());
    }

    /**
     * Under way to its move target, also while it turns toward it.
     */
    @Override
    public boolean isMoving() {
        // True while turning in place too, when speed is still 0.
        return targetPoint != null;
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
        // Returns the shared pointBuffer, so the next call overwrites it; target must be non-null.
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
        return getUnitType().hitsAir;
    }

    /**
     * Reload time of the gun.
     */
    public float getShootDelay(int gun) {
        return getUnitType().reload;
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
        return getUnitType().damage;
    }

    /**
     * The weapon range of the unit's type.
     */
    @Override
    public float getWeaponRange() {
        // The same range also sets the guard leash in getStandGoal.
        return getUnitType().range;
    }

    @Override
    public void save(StateWriter writer) throws IOException {
        // targetPoint comes before the superclass fields, and load reads them in the same order.
        // attackMove, chase and post are not written here.
        writer.writePoint(targetPoint);
        super.save(writer);
    }

    @Override
    public void load(StateReader reader) throws IOException {
        targetPoint = reader.readPoint();
        super.load(reader);
    }
}
