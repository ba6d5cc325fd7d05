/*
 * Defines one concrete building type: the constructor fixes size, health and hit rectangles,
 * update drives animation, counters and income, fireAt configures every projectile, and onDeath
 * swaps to wreck art and spawns effects. The constructor copies baseIcon and backIcon from static
 * fields, which stay null until loadImages has run, so images must be loaded first. getSprite
 * reads dead and team each time it is called, while updateSprite switches the back icon off when
 * the unit is dead. Its save format adds one float ahead of the superclass data.
 */
package com.prideto.rts.qq.ic.game.units.weapon;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;

import com.prideto.rts.qq.ic.R;
import com.prideto.rts.qq.ic.game.Enemy;
import com.prideto.rts.qq.ic.game.SpriteUtils;
import com.prideto.rts.qq.ic.game.units.SizeClass;
import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.game.units.UnitTypes;
import com.prideto.rts.qq.ic.game.units.actions.QueuedUnitCommand;
import com.prideto.rts.qq.ic.game.units.actions.RallyCommand;
import com.prideto.rts.qq.ic.gameFramework.GameEngine;
import com.prideto.rts.qq.ic.gameFramework.MathUtil;
import com.prideto.rts.qq.ic.gameFramework.audio.Sounds;
import com.prideto.rts.qq.ic.gameFramework.effects.Effect;
import com.prideto.rts.qq.ic.gameFramework.effects.EffectLevel;
import com.prideto.rts.qq.ic.gameFramework.effects.Explosions;
import com.prideto.rts.qq.ic.gameFramework.io.StateReader;
import com.prideto.rts.qq.ic.gameFramework.io.StateWriter;
import com.prideto.rts.qq.ic.gameFramework.graphics.ImageRef;
import com.prideto.rts.qq.ic.gameFramework.utility.TurretUtils;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Command center building. It fires homing shots, cycles a 4-frame animation while active and pays
 * its team 18 credits every 40 time units.
 */
public final class CommandCenter extends WeaponUnit {
    static ImageRef baseIcon;
    /**
     * Team-coloured copies indexed by colour index; getSprite uses the last slot when the unit has
     * no team.
     */
    static ImageRef[] baseIcons;
    static ImageRef deadIcon;
    static ImageRef backIcon;
    /**
     * Accumulates time toward the next payout; it is saved and loaded so partial progress survives
     * a reload.
     */
    float incomeTimer;
    public float totalTime;
    public float shakeTime;
    public int frameCount;
    public float heat;
    public float minTime;
    /**
     * The first animation step comes after 20 time units; later steps use 5, and the pause between
     * cycles uses 70.
     */
    float frameTimer = 20.0f;
    int animStep = 0;

    static {
        baseIcon = null;
        baseIcons = new ImageRef[10];
        deadIcon = null;
        backIcon = null;
    }

    public CommandCenter(boolean isNew) {
        super(isNew);
        this.image = CommandCenter.baseIcon;
        this.icon = CommandCenter.backIcon;
        this.setFrameWidth(53);
        this.setFrameHeight(68);
        // radius, getRadius at 35 and getCollisionRadius at 18 are three separate values used by
        // different callers.
        this.radius = 30.0f;
        this.selectionRadius = this.radius;
        this.maxHealth = 4000.0f;
        this.health = this.maxHealth;
        this.drawLayer = 3;
        this.hitBox.set(-1, -1, 1, 1);
        this.selectionBox.set(-1, -1, 1, 2);
    }

    public static void loadImages() {
        final GameEngine g = GameEngine.getInstance();
        CommandCenter.baseIcon = g.images.load(R.drawable.base);
        CommandCenter.deadIcon = g.images.load(R.drawable.base_dead);
        CommandCenter.backIcon = g.images.load(R.drawable.base_back);
        CommandCenter.baseIcons = SpriteUtils.createTeamImages(CommandCenter.baseIcon);
    }

    public static void addBuildOptions(final ArrayList result) {
        result.add(new RallyCommand());
        result.add(new QueuedUnitCommand(UnitTypes.builder, 1));
    }

    @Override
    public final ArrayList getBuildList() {
        return UnitTypes.commandCenter.getBuildList(this.getLevel());
    }

    @Override
    public final void updateSprite() {
        super.updateSprite();
        if (this.dead) {
            this.icon = null;
        }
        else {
            this.icon = CommandCenter.backIcon;
        }
    }

    // incoming damage is capped at 2500 per hit
    @Override
    public final float takeDamage(Unit source, float amount, Enemy projectile) {
        // Example: a 3000 hit is passed on as 2500, and a 100 hit passes unchanged.
        return super.takeDamage(source, amount > 2500.0f ? 2500.0f : amount, projectile);
    }

    @Override
    public final void update(float delta) {
        super.update(delta);
        if (this.isActive() && !this.dead) {
            // frames go 0..3 and back, then pause before the next cycle
            this.frameTimer = MathUtil.approach(this.frameTimer, delta);
            // A step fires only when the timer lands exactly on 0. Steps 1 to 3 show frames 1 to
            // 3, and steps 4 to 6 show 6 minus the step, that is frames 2, 1 and 0. Step 7 wraps
            // to 0 and waits 70 instead of 5.
            if (this.frameTimer == 0.0f) {
                this.frameTimer = 5.0f;
                this.animStep++;
                if (this.animStep > 6) {
                    this.animStep = 0;
                    this.frameTimer = 70.0f;
                }
                if (this.animStep <= 3) {
                    this.frame = this.animStep;
                }
                else {
                    this.frame = 6 - this.animStep;
                }
            }
            this.totalTime += delta;
            ++this.frameCount;
            // heat grows by 10 on every active, live update call and is never reduced in this
            // class.
            this.heat += 10.0f;
            if (this.minTime > delta) {
                this.minTime = delta;
            }
            this.shakeTime += delta;
            this.incomeTimer += delta;
            // The leftover is carried rather than reset, so a timer of 41 pays and keeps 1. The
            // 39.9 threshold lets a timer of 39.95 pay and carry -0.05.
            if (this.incomeTimer > 39.9f) {
                this.incomeTimer -= 40.0f;
                this.team.addStorage(18);
            }
        }
    }

    @Override
    public final void onLevelChange(int level) {
    }

    @Override
    public final void fireAt(Unit other, int gunId) {
        // The shot is created at the unit centre but starts from the turret position for the given
        // gun. It homes on the target with range 70, speed 2 and 5 damage.
        final Enemy shot = Enemy.create(this, this.x, this.y);
        PointF point = this.getTurretPosition(gunId);
        shot.startX = point.x;
        shot.startY = point.y;
        shot.color = Color.argb(255, 230, 230, 50);
        shot.maxRange = 70.0f;
        shot.target = other;
        shot.turnRate = 180.0f;
        shot.speed = 2.0f;
        shot.damage = 5.0f;
        shot.homing = true;
        shot.leavesTrail = true;
        shot.hasSmoke = true;
        shot.flashes = true;
        final GameEngine g = GameEngine.getInstance();
        g.effects.addProjectile(shot, -1118720);
        // The firing sound plays at 0.8 volume at the building's position.
        g.sounds.play(Sounds.shot, 0.8f, this.x, this.y);
    }

    @Override
    public final void save(final StateWriter stream) throws IOException {
        // incomeTimer precedes the superclass state. load reads it first, with no version check,
        // so both sides must stay in step.
        stream.writeFloat(this.incomeTimer);
        super.save(stream);
    }

    @Override
    public final void load(final StateReader stream) throws IOException {
        // Must mirror save: this float is read before anything the superclass reads.
        this.incomeTimer = stream.input.readFloat();
        super.load(stream);
    }

    @Override
    public final int getRadius() {
        return 35;
    }

    @Override
    public final ImageRef getShadowImage() {
        return null;
    }

    @Override
    public final float getCooldownBonus(int gun) {
        return 70.0f;
    }

    @Override
    public final boolean canRepair(final int piece, final float chunk) {
        return false;
    }

    @Override
    public final float getCollisionRadius() {
        return 18.0f;
    }

    @Override
    public final RectF getBounds() {
        // The superclass bounds are shifted 6 units to the right to line the sprite up with the
        // unit's centre.
        final RectF r = super.getBounds();
        r.offset(6.0f, 0.0f);
        return r;
    }

    @Override
    public final boolean isFactory() {
        return true;
    }

    @Override
    public final float getDamageModifier(final int gun) {
        return 999.0f;
    }

    @Override
    public final ImageRef getSprite() {
        // A dead unit always shows the wreck image whatever its team. A missing team takes the
        // last team image, and any other team takes its colour index.
        return this.dead ? CommandCenter.deadIcon : (this.team == null) ? CommandCenter.baseIcons[CommandCenter.baseIcons.length - 1] : CommandCenter.baseIcons[this.team.getColorIndex()];
    }

    /**
     * Switches to the dead image, drops the draw layer to 0, stops animation and plays critical-level
     * effects. Returns true.
     */
    @Override
    public final boolean onDeath() {
        final GameEngine g = GameEngine.getInstance();
        this.image = CommandCenter.deadIcon;
        this.icon = null;
        this.drawLayer = 0;
        this.active = false;
        this.createDeathEffect(SizeClass.large);
        final float x = this.x;
        final float y = this.y;
        // The effect level is set to critical before each add. Each result is null-checked before
        // its fields are written, and maxLifetime copies lifetime so both effects start at full
        // life.
        g.effects.setLevel(EffectLevel.critical);
        final Effect e = g.effects.add(x, y, this.z, Color.argb(255, 255, 255, 255));
        if (e != null) {
            e.growth = 8.0f;
            e.spread = 5.0f;
            e.alpha = 0.9f;
            e.lifetime = 20.0f;
            e.maxLifetime = e.lifetime;
            e.looping = true;
        }
        g.effects.setLevel(EffectLevel.critical);
        final Effect light = g.effects.add(x, y, 0.0f, -1127220);
        if (light != null) {
            light.growth = 0.2f;
            light.spread = 2.0f;
            light.frameCount = 2;
            light.lifetime = 45.0f;
            light.maxLifetime = light.lifetime;
            light.drift = 0.0f;
        }
        g.effects.spawn(this.x, this.y, this.z);
        Explosions.spawnSmoke(this.x, this.y);
        // The flash from spawnFlash has its intensity raised to 800 directly on the returned
        // object.
        Explosions.spawnFlash(this.x, this.y).intensity = 800.0f;
        return true;
    }

    @Override
    public final void updateTurret(final float delta) {
        super.updateTurret(delta);
        // Turret aiming uses 280, the same figure getWeaponRange returns.
        TurretUtils.updateTurret(this, 280.0f);
    }

    @Override
    public final int getMaxStack() {
        return 20;
    }

    @Override
    public final boolean canReceiveOrders() {
        return true;
    }

    @Override
    public final float getWeaponRange() {
        return 280.0f;
    }

    @Override
    public final float getArmorFor(final int piece) {
        return 70.0f;
    }

    @Override
    public final UnitType getUnitType() {
        return UnitTypes.commandCenter;
    }
}
