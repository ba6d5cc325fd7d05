package com.prideto.rts.qq.ic.game.units.weapon;

import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

import com.prideto.rts.qq.ic.game.SpriteUtils;
import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.game.units.actions.Behaviour;
import com.prideto.rts.qq.ic.game.units.actions.Tag;
import com.prideto.rts.qq.ic.gameFramework.GameEngine;
import com.prideto.rts.qq.ic.gameFramework.io.StateReader;
import com.prideto.rts.qq.ic.gameFramework.io.StateWriter;
import com.prideto.rts.qq.ic.gameFramework.utility.AimPoint;

import java.io.IOException;

/**
 * Abstract building that owns one WeaponController and forwards its weapon and targeting calls to
 * it. Subclasses supply the controller through createWeapon().
 */
public abstract class WeaponUnit extends AbstractBuilding implements WeaponHolder {
    public static final Paint targetLinePaint = new Paint();
    /**
     * The field initializer calls the overridable createWeapon() before any subclass constructor
     * body runs, so an override must not rely on subclass fields.
     */
    WeaponController weapon = createWeapon();
    Rect tempRectA = new Rect();
    Rect tempRectB = new Rect();

    static {
        targetLinePaint.setARGB(255, 0, 255, 0);
        targetLinePaint.setStrokeWidth(1.5f);
        targetLinePaint.setAntiAlias(true);
    }

    public WeaponUnit(boolean isNew) {
        super(isNew);
    }

    public WeaponController createWeapon() {
        return new WeaponController(this);
    }

    /**
     * Vertical offset from y used by onEntryDone to clamp where a finished unit may sit.
     */
    public int getMinDistanceOffset() {
        return -100;
    }

    @Override // com.prideto.rts.qq.ic.game.units.weapon.WeaponHolder
    public final int getQueuedCount(Tag tag, boolean running) {
        return this.weapon.countQueued(tag, running, false);
    }

    @Override
    public final void removeFromGame() {
        // Unregisters the sprite and clears weapon state before the parent removal runs.
        SpriteUtils.unregister(this);
        this.weapon.reset();
        super.removeFromGame();
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        // The weapon only advances while the building is operational and not dead.
        if (isActive() && !this.dead) {
            this.weapon.update(delta);
        }
    }

    @Override // com.prideto.rts.qq.ic.game.units.weapon.WeaponHolder
    public final void setTargetPoint(PointF point) {
        this.weapon.targetPoint = point;
    }

    @Override
    public final void setAttackTarget(Behaviour action, boolean queued) {
        this.weapon.queueAction(action, queued, null, null);
    }

    @Override
    public void fireAt(Unit target, int gun) {
        // This type never accepts hits; any call throws.
        throw new RuntimeException("单位不能射击");
    }

    @Override // com.prideto.rts.qq.ic.game.units.weapon.WeaponHolder
    public void onEntryDone(WeaponState state) {
        float distance;
        if (this.weapon.targetPoint != null) {
            // The spawn distance is twice this unit's radius when a target point is set and three
            // times otherwise; with radius 10 that is 20 or 30.
            distance = this.radius * 2.0f;
        } else {
            distance = this.radius * 3.0f;
        }
        Unit unit = this.weapon.spawnUnit(state, distance, false, 0.0f);
        if (unit != null) {
            // Keep the unit's top edge no higher than this unit's offset line
            if (unit.y - unit.radius < this.y + getMinDistanceOffset()) {
                // Example: y 500 and offset -100 give a line at 400. A unit of radius 20 at
                // y 410 has its top at 390, so it moves to y 420.
                unit.y = (this.y + getMinDistanceOffset()) + unit.radius;
            }
            // Refreshed after the clamp so the sprite matches any changed position.
            SpriteUtils.refresh(unit);
        }
    }

    @Override // com.prideto.rts.qq.ic.game.units.weapon.WeaponHolder
    public final void onTargetLost(WeaponState state) {
    }

    @Override
    public void save(StateWriter writer) throws IOException {
        // Written as variant, weapon state, parent state. load must read in exactly this order.
        writer.writeInt(this.variant);
        this.weapon.writeState(writer);
        super.save(writer);
    }

    @Override
    public void load(StateReader reader) throws IOException {
        // The variant is only stored from save version 69 on
        if (reader.version >= 69) {
            setVariant(reader.input.readInt());
        }
        // Weapon state is read after the optional variant and before the parent state, matching
        // save.
        this.weapon.readState(reader);
        super.load(reader);
    }

    @Override
    public boolean draw(float t) {
        return super.draw(t);
    }

    @Override
    public final void onDestroyed() {
        // Same cleanup as removeFromGame, done before the parent handler.
        SpriteUtils.unregister(this);
        this.weapon.reset();
        super.onDestroyed();
    }

    @Override
    public float getRange() {
        // While operational and not producing, the reported range is the weapon charge rather than
        // the parent value.
        if (isActive() && !this.weapon.isActive()) {
            return this.weapon.charge;
        }
        return super.getRange();
    }

    @Override
    public final void drawTargetLine() {
        if (this.weapon.targetPoint != null) {
            GameEngine gameEngine = GameEngine.getInstance();
            // The int casts snap both ends of the line to whole screen pixels.
            float startX = (int) (this.x - gameEngine.viewX);
            float startY = (int) (this.y - gameEngine.viewY);
            gameEngine.renderer.drawLine(startX, startY, (int) (this.weapon.targetPoint.x - gameEngine.viewX), (int) (this.weapon.targetPoint.y - gameEngine.viewY), targetLinePaint);
        }
    }

    @Override
    public float getCooldownBonus(int gun) {
        return 0.0f;
    }

    @Override
    public float getDamageModifier(int gun) {
        return 0.0f;
    }

    @Override
    public boolean canReceiveOrders() {
        return false;
    }

    @Override
    public final void queueAction(Behaviour action, boolean queued) {
        this.weapon.queueAction(action, queued);
    }

    @Override
    public final void applyAction(Behaviour action) {
        this.weapon.applyAction(action);
    }

    @Override // com.prideto.rts.qq.ic.game.units.weapon.WeaponHolder
    public final int getQueueSize() {
        // Counts the waiting entries: every one but the entry in progress.
        return this.weapon.countQueued(Behaviour.defaultIndex, false, true);
    }

    @Override // com.prideto.rts.qq.ic.game.units.weapon.WeaponHolder
    public final WeaponState getWeaponState() {
        return this.weapon.state;
    }

    @Override // com.prideto.rts.qq.ic.game.units.weapon.WeaponHolder
    public final AimPoint getAimPoint() {
        return this.weapon.aimPoint;
    }

    @Override // com.prideto.rts.qq.ic.game.units.weapon.WeaponHolder
    public final boolean isProducing() {
        return this.weapon.isActive();
    }

    @Override // com.prideto.rts.qq.ic.game.units.weapon.WeaponHolder
    public final void finishCurrent() {
        // Sets the weapon charge straight to 1.0.
        this.weapon.charge = 1.0f;
    }

    @Override // com.prideto.rts.qq.ic.game.units.weapon.WeaponHolder
    public final boolean canFireWhileMoving() {
        return false;
    }

    @Override
    public final Behaviour findActionFor(UnitType unitType) {
        return this.weapon.findActionFor(unitType);
    }

    @Override // com.prideto.rts.qq.ic.game.units.weapon.WeaponHolder
    public final int getQueuedUnitCount(UnitType unitType) {
        return this.weapon.countQueued(unitType);
    }

    @Override
    public float getWeaponRange() {
        return 0.0f;
    }
}
