/*
 * A naval attack unit that switches between a surfaced and a submerged depth, and its weapons,
 * speed, stealth and drawing change with that depth. The surface and submerge commands set
 * surfaceOrdered through performAction. Each update then moves z toward 1 or -8, and when z
 * crosses -1 it flips surfaced, changes the draw layer and makes a splash. Most combat getters
 * branch on isUnderwater, so the unit fires air-capable missiles while surfaced and surface-only
 * torpedoes while submerged. loadImages must run before any instance is built, because the
 * constructor reads sprite.
 */
package com.prideto.rts.qq.ic.game.units.naval;

import android.graphics.Color;
import android.graphics.PointF;

import com.prideto.rts.qq.ic.R;
import com.prideto.rts.qq.ic.game.Enemy;
import com.prideto.rts.qq.ic.game.SpriteUtils;
import com.prideto.rts.qq.ic.game.units.MovementType;
import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.game.units.UnitTypes;
import com.prideto.rts.qq.ic.game.units.actions.Behaviour;
import com.prideto.rts.qq.ic.gameFramework.GameEngine;
import com.prideto.rts.qq.ic.gameFramework.MathUtil;
import com.prideto.rts.qq.ic.gameFramework.audio.Sounds;
import com.prideto.rts.qq.ic.gameFramework.graphics.ImageRef;
import com.prideto.rts.qq.ic.gameFramework.io.StateReader;
import com.prideto.rts.qq.ic.gameFramework.io.StateWriter;
import com.prideto.rts.qq.ic.gameFramework.utility.TurretUtils;

import java.io.IOException;
import java.util.ArrayList;

public final class AttackSubmarine extends WaterUnit {
    static ImageRef deadSprite = null;
    static ImageRef sprite;
    static ImageRef shadowSprite;
    public static ImageRef waterIconSprite;
    public static ImageRef[] waterIcons;
    static ImageRef[] teamSprites;
    public static final Behaviour surfaceAction;
    public static final Behaviour submergeAction;
    static ArrayList actionList;
    // Ordered depth: true moves the unit up to the surface, false dives it
    boolean surfaceOrdered;
    /**
     * Records which side of z = -1 the hull was on at the last update, so that update can detect a
     * crossing. It is not saved; load rebuilds it from z.
     */
    boolean surfaced;
    /**
     * The vertical rate update uses to move z. It is steered toward 0.08 while z is far from the
     * target depth and toward 0.02 when it is close.
     */
    float diveSpeed;

    static {
        sprite = null;
        shadowSprite = null;
        waterIconSprite = null;
        waterIcons = new ImageRef[10];
        teamSprites = new ImageRef[10];
        surfaceAction = new SurfaceFilter();
        submergeAction = new SubmergedFilter();
        // getBuildList returns this list, so the surface command comes before the submerge command.
        actionList = new ArrayList();
        actionList.add(surfaceAction);
        actionList.add(submergeAction);
    }

    /**
     * A new hull is marked surfaced but carries a dive order, so update takes it toward z = -8
     * unless the surface command is given. The selection radius works out to 13.
     */
    public AttackSubmarine(boolean isNew) {
        super(isNew);
        this.surfaceOrdered = false;
        this.surfaced = true;
        this.diveSpeed = 0f;
        this.initSprite(sprite);
        this.radius = 15.0f;
        this.selectionRadius = this.radius - 2.0f;
        this.health = (this.maxHealth = 260.0f);
        this.image = AttackSubmarine.sprite;
    }

    /**
     * Must run before instances are drawn, because the constructor and getSprite read these
     * statics. teamSprites holds team-tinted copies of the hull sprite.
     */
    public static void loadImages() {
        final GameEngine engine = GameEngine.getInstance();
        AttackSubmarine.sprite = engine.images.load(R.drawable.attack_submarine);
        AttackSubmarine.shadowSprite = createShadowImage(AttackSubmarine.sprite, AttackSubmarine.sprite.width, AttackSubmarine.sprite.height);
        AttackSubmarine.deadSprite = engine.images.load(R.drawable.attack_submarine_dead);
        AttackSubmarine.waterIconSprite = engine.images.load(R.drawable.unit_icon_water);
        AttackSubmarine.waterIcons = SpriteUtils.createTeamImages(AttackSubmarine.waterIconSprite);
        AttackSubmarine.teamSprites = SpriteUtils.createTeamImages(AttackSubmarine.sprite);
    }

    /**
     * Underwater hulls draw on layer 1, surfaced ones on layer 2. onDeath later drops the wreck
     * to layer 0.
     */
    private void updateDrawLayer() {
        if (!this.surfaced) {
            this.drawLayer = 1;
        }
        else {
            this.drawLayer = 2;
        }
    }

    @Override
    public final boolean drawsShadow() {
        // The shadow needs z at or above 0, but a hull only counts as underwater below -1. At z =
        // -0.5 during a dive, no shadow is drawn, yet the hull can still fire at air and still
        // leaves a wake.
        return GameEngine.getInstance().settings.renderExtraShadows && this.z >= 0.0f;
    }

    @Override
    public final float getDrawOffsetX() {
        return 0.0f;
    }

    @Override
    public final float getDrawOffsetY() {
        return 0.0f;
    }

    @Override
    public final ArrayList getBuildList() {
        return AttackSubmarine.actionList;
    }

    @Override
    public final boolean isUnderwater() {
        // The -1 threshold lies between the two target depths, 1 and -8, so every completed change
        // of depth crosses it.
        return this.z < -1.0f;
    }

    @Override
    public final boolean isStealthed() {
        return this.isUnderwater();
    }

    @Override
    public final boolean canAttackLand() {
        return !this.isUnderwater();
    }

    @Override
    public final boolean canAttackWater() {
        return true;
    }

    @Override
    public final boolean canAttackAir() {
        return !this.isUnderwater();
    }

    @Override
    public final void update(final float delta) {
        super.update(delta);
        // super.update runs first, so WaterUnit's sinking still happens for a dead hull; only the
        // depth control below is skipped.
        if (!this.isActive() || this.dead) {
            return;
        }
        final GameEngine engine = GameEngine.getInstance();
        final float targetZ = this.surfaceOrdered ? 1.0f : -8.0f;
        // Example: a hull at z = 1 ordered to dive is 9 from -8, so diveSpeed is steered toward
        // 0.08 with a step of 0.003*delta. Once z is below -6 it is steered toward 0.02, which
        // slows the final settle.
        if (MathUtil.abs(this.z - targetZ) > 2.0f) {
            this.diveSpeed = MathUtil.approach(this.diveSpeed, 0.08f, 0.003f * delta);
        }
        else {
            this.diveSpeed = MathUtil.approach(this.diveSpeed, 0.02f, 0.003f * delta);
        }
        this.z = MathUtil.approach(this.z, targetZ, this.diveSpeed * delta);
        boolean changed = false;
        // At most one of these branches fires per call. After the first sets surfaced to false
        // while the hull is underwater, the second condition is false, so each crossing makes
        // exactly one splash.
        if (this.surfaced && this.isUnderwater()) {
            changed = true;
            this.surfaced = false;
            this.updateDrawLayer();
        }
        if (!this.surfaced && !this.isUnderwater()) {
            changed = true;
            this.surfaced = true;
            this.updateDrawLayer();
        }
        if (changed) {
            engine.effects.createSplash(this.x, this.y, this.direction);
        }
    }

    @Override
    public final void performAction(final Behaviour behaviour, final boolean queued) {
        // queued is ignored. Per the surfaceOrdered field's meaning, the surface command sets it true
        // and the submerge command sets it false.
        if (behaviour == AttackSubmarine.surfaceAction) {
            this.surfaceOrdered = true;
        }
        if (behaviour == AttackSubmarine.submergeAction) {
            this.surfaceOrdered = false;
        }
    }

    @Override
    public final void fireAt(final Unit target, final int turret) {
        // A hull that is not underwater launches a homing missile that can hit air, with range 190
        // and speed 2, plus a launch sound and effect.
        if (!this.isUnderwater()) {
            final PointF spawn = this.getTurretPosition(turret);
            final Enemy missile = Enemy.create(this, spawn.x, spawn.y, this.z);
            final PointF aim = this.getTargetPosition(turret);
            missile.targetX = aim.x;
            missile.targetY = aim.y;
            missile.color = Color.argb(255, 230, 230, 50);
            missile.damage = 42.0f;
            missile.target = target;
            missile.maxRange = 190.0f;
            missile.speed = 2.0f;
            missile.hitsAir = true;
            missile.homing = true;
            missile.leavesTrail = true;
            final GameEngine engine = GameEngine.getInstance();
            engine.sounds.play(Sounds.missileLaunch, 0.8f, this.x, this.y);
            engine.effects.add(this.x, this.y, this.z, -1118720);
        }
        else {
            // A submerged hull launches a slower homing torpedo that cannot hit air, with range
            // 250 and speed 1.3, and plays no sound. Its damage is 42, the same as the missile.
            final PointF spawn = this.getTurretPosition(turret);
            final Enemy torpedo = Enemy.create(this, spawn.x, spawn.y, this.z);
            final PointF aim = this.getTargetPosition(turret);
            torpedo.targetX = aim.x;
            torpedo.targetY = aim.y;
            torpedo.color = Color.argb(255, 30, 30, 150);
            torpedo.size = 1.0f;
            torpedo.damage = 42.0f;
            torpedo.target = target;
            torpedo.maxRange = 250.0f;
            torpedo.speed = 1.3f;
            torpedo.hitsAir = false;
            torpedo.homing = true;
            torpedo.leavesTrail = true;
        }
    }

    @Override
    public final void save(final StateWriter stateWriter) throws IOException {
        // Stream order is surfaceOrdered, diveSpeed, then the WaterUnit fields. load must read
        // them in the same order.
        stateWriter.writeBoolean(this.surfaceOrdered);
        stateWriter.writeFloat(this.diveSpeed);
        super.save(stateWriter);
    }

    @Override
    public final void load(final StateReader stateReader) throws IOException {
        this.surfaceOrdered = stateReader.input.readBoolean();
        // Streams older than version 21 hold no dive speed, so diveSpeed keeps the constructor's
        // 0.
        if (stateReader.version >= 21) {
            this.diveSpeed = stateReader.input.readFloat();
        }
        this.updateDrawLayer();
        super.load(stateReader);
        // surfaced is never written, so it is derived from z, which super.load has read.
        this.surfaced = !this.isUnderwater();
    }

    @Override
    public final ImageRef getShadowImage() {
        return AttackSubmarine.shadowSprite;
    }

    @Override
    public final float getShootDelay(final int turret) {
        return 170.0f;
    }

    @Override
    public final ImageRef getIcon() {
        // Units with team index -1 have no icon.
        if (this.team.index == -1) {
            return null;
        }
        // This reads AttackSubmarine's own waterIcons, which loadImages fills, not WaterUnit's
        // array of the same name.
        return AttackSubmarine.waterIcons[this.team.getColorIndex()];
    }

    @Override
    public final float getTurretTurnSpeed(final int turret) {
        return 2.5f;
    }

    @Override
    public final ImageRef getSprite() {
        // A dead hull shows the wreck sprite whatever its team. Otherwise the team colour index
        // picks a tinted copy that loadImages built.
        if (this.dead) {
            return AttackSubmarine.deadSprite;
        }
        return AttackSubmarine.teamSprites[this.team.getColorIndex()];
    }

    @Override
    public final boolean leavesWake() {
        // Returning false while underwater makes WaterUnit.update skip its wake timer entirely.
        return !this.isUnderwater();
    }

    @Override
    public final ImageRef getFrameIcon(final int turret) {
        return null;
    }

    @Override
    public final void updateTurret(final float delta) {
        super.updateTurret(delta);
        // The search range follows getWeaponRange, so it shrinks from 250 to 180 while
        // underwater.
        TurretUtils.updateTurret(this, this.getWeaponRange());
    }

    @Override
    public final boolean onDeath() {
        // The wreck goes to layer 0, beneath both live layers. Sinking toward -10 is left to
        // WaterUnit.update.
        GameEngine.getInstance().effects.spawn(this.x, this.y, this.z);
        this.image = AttackSubmarine.deadSprite;
        this.drawLayer = 0;
        this.active = false;
        return true;
    }

    @Override
    public final float getTurretSize(final int turret) {
        return 10.0f;
    }

    @Override
    public final MovementType getMovementType() {
        return MovementType.WATER;
    }

    @Override
    public final boolean canAttack() {
        return true;
    }

    @Override
    public final float getWeaponRange() {
        return (!this.isUnderwater()) ? 250.0f : 180.0f;
    }

    @Override
    public final float getTurretDamage(final int turret) {
        return 42.0f;
    }

    @Override
    public final UnitType getUnitType() {
        return UnitTypes.attackSubmarine;
    }

    @Override
    public final float getTurretTurnAcceleration(final int turret) {
        return 0.08f;
    }

    @Override
    public final float getMoveSpeed() {
        // Submerged speed is 0.45 instead of 0.8. Acceleration, deceleration and turn rates do not
        // depend on depth.
        return (!this.isUnderwater()) ? 0.8f : 0.45f;
    }

    @Override
    public final float getTurnSpeed() {
        return 1.2f;
    }

    @Override
    public final float getAcceleration() {
        return 0.06f;
    }

    @Override
    public final float getDeceleration() {
        return 0.018f;
    }

    @Override
    public final float getTurnAcceleration() {
        return 0.1f;
    }
}
