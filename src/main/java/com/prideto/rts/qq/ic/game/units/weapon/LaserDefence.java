/*
 * Defines the laser defence, a fixed turret that cannot take orders and fires from its update loop
 * rather than through fireAt. Each update it recharges charge toward 1.0. When it is charged, not
 * overheated and off cooldown, it calls damageNearby to hit one hostile Enemy in range, paying a
 * charge cost for each shot and then waiting 3.0 before the next. A shot that drives charge below
 * zero clamps it to zero and sets overheated, which blocks firing until charge is back to full.
 * Tier 2, set through onLevelChange, lowers the shot cost, speeds recharge, extends range and adds
 * health.
 */
package com.prideto.rts.qq.ic.game.units.weapon;

import android.graphics.PointF;
import android.graphics.Rect;

import com.prideto.rts.qq.ic.R;
import com.prideto.rts.qq.ic.game.Enemy;
import com.prideto.rts.qq.ic.game.SpriteUtils;
import com.prideto.rts.qq.ic.game.units.SelectableUnit;
import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.game.units.UnitTypes;
import com.prideto.rts.qq.ic.game.units.actions.Behaviour;
import com.prideto.rts.qq.ic.game.units.actions.Tag;
import com.prideto.rts.qq.ic.gameFramework.GameEngine;
import com.prideto.rts.qq.ic.gameFramework.MathUtil;
import com.prideto.rts.qq.ic.gameFramework.audio.Sounds;
import com.prideto.rts.qq.ic.gameFramework.effects.Effect;
import com.prideto.rts.qq.ic.gameFramework.effects.EffectLevel;
import com.prideto.rts.qq.ic.gameFramework.effects.EffectType;
import com.prideto.rts.qq.ic.gameFramework.graphics.ImageRef;
import com.prideto.rts.qq.ic.gameFramework.io.StateReader;
import com.prideto.rts.qq.ic.gameFramework.io.StateWriter;
import com.prideto.rts.qq.ic.gameFramework.utility.TurretUtils;

import java.io.IOException;
import java.util.ArrayList;

public final class LaserDefence extends WeaponUnit {
    static ImageRef[] sprites = new ImageRef[10];
    static ImageRef[] t2Sprites = new ImageRef[10];
    static ImageRef deadSprite = null;
    static ImageRef turretSprite = null;
    static ImageRef[] iconSprites = new ImageRef[10];
    static Behaviour upgrade = new LaserDefenceUpgrade();
    /**
     * A static list holding only the shared upgrade. getBuildList returns this same instance to
     * every caller, so changing it affects all laser defences.
     */
    static ArrayList upgrades;
    /**
     * Set when a shot drives charge below zero and cleared only when charge reaches 1.0. While it
     * is set the turret does not fire and shows frame 1.
     */
    boolean overheated;
    /**
     * Counts down by delta on each active update. A fired shot resets it to 3.0, and firing waits
     * until it is at or below zero.
     */
    float shotCooldown;
    boolean tier2;
    Rect bounds = new Rect();
    PointF aimPoint = new PointF();

    static {
        upgrades = new ArrayList();
        upgrades.add(upgrade);
    }

    /**
     * Starts with full charge, so a new turret can fire at once. image then takes the last team
     * sprite, the same one getSprite uses for a unit with no team.
     */
    public LaserDefence(boolean isNew) {
        super(isNew);
        initSprite(sprites[0], 2);
        this.charge = 1.0f;
        this.radius = 19.0f;
        this.selectionRadius = this.radius;
        this.maxHealth = 500.0f;
        this.health = this.maxHealth;
        this.image = sprites[sprites.length - 1];
        this.hitBox.set(0, 0, 1, 1);
        this.selectionBox.set(0, 0, 1, 1);
    }

    /**
     * Scans the registry in order and hits the first target that qualifies. A target qualifies if
     * it is not removed, hidden or invulnerable, and is big enough (radius over 7, or radius over
     * 2 with height over 8). It must also lie strictly inside range on x and y and have z at or
     * above -1. Needs unit.team to be non-null. Returns true only when a shot was fired.
     */
    public static boolean damageNearby(SelectableUnit unit, float x, float y, float z, float range, float chargeCost) {
        GameEngine g = GameEngine.getInstance();
        float rangeSquared = range * range;
        Object[] all = Enemy.instances.toArray();
        // Hits at most one eligible target per call
        for (int i = 0; i < Enemy.instances.size(); i++) {
            Enemy target = (Enemy) all[i];
            // Distance is compared squared. With range 160, rangeSquared is 25600: a target 100
            // across and 120 up gives 10000 + 14400 = 24400 and is in range, while one at 130 and
            // 100 gives 26900 and is not.
            if (!target.removed && !target.hidden && ((target.radius > 7.0f || (target.radius > 2.0f && target.height > 8.0f)) && !target.invulnerable && (target.x - x) * (target.x - x) + (target.y - y) * (target.y - y) < rangeSquared && !(target.z < -1.0f))) {
                // A target counts as hostile when its last attacker's team is an ally of this
                // unit's team, or when its owner's team is an enemy of it. Qualifying targets that
                // are neither are skipped and the scan goes on.
                boolean hostile = false;
                if (target.lastAttacker != null && unit.team.isAllyOf(target.lastAttacker.team)) {
                    hostile = true;
                }
                if (!hostile && target.owner != null && unit.team.isEnemy(target.owner.team)) {
                    hostile = true;
                }
                if (hostile) {
                    // The beam runs from the shooter to the target at size 10, then a flash of
                    // size 39 appears at the shooter. If either effect is null it is skipped, and
                    // the hit still lands.
                    Effect beam = g.effects.spawn(x, y, z, target.x, target.y, target.z);
                    if (beam != null) {
                        beam.endSize = 10.0f;
                        beam.startSize = beam.endSize;
                    }
                    Effect flash = g.effects.spawn(x, y, z, EffectType.custom, false, EffectLevel.high);
                    if (flash != null) {
                        flash.velocityX = 0.0f;
                        flash.velocityY = 0.0f;
                        flash.frameCount = 4;
                        flash.endSize = 39.0f;
                        flash.startSize = flash.endSize;
                        flash.additive = true;
                        flash.tintRed = 1.3f;
                        flash.tintGreen = 1.1f;
                        flash.tintBlue = 0.7f;
                    }
                    // Each hit removes 1.01 health, so a target at 2.0 needs two hits: 2.0 drops
                    // to 0.99, then to -0.02. It then dies with an orange blast and an explosion
                    // whose pitch lies between 0.93 and 1.07.
                    target.health -= 1.01f;
                    if (target.health <= 0.0f) {
                        target.die();
                        Effect blast = g.effects.spawn(target.x, target.y, target.z, EffectType.custom, false, EffectLevel.high);
                        if (blast != null) {
                            blast.velocityX = 0.0f;
                            blast.velocityY = 0.0f;
                            blast.frameCount = 4;
                            blast.endSize = 23.0f;
                            blast.startSize = blast.endSize;
                            blast.additive = true;
                            blast.tintRed = 0.9f;
                            blast.tintGreen = 0.5f;
                            blast.tintBlue = 0.2f;
                        }
                        float pitch = 1.0f + MathUtil.random(-0.07f, 0.07f);
                        g.sounds.play(Sounds.explosion, 0.2f, pitch, target.x, target.y);
                    }
                    // Charge may go below zero here; update clamps it.
                    unit.charge -= chargeCost;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Must run before laser defences are constructed or drawn, because until then the sprite
     * arrays hold nulls. Tier 1 and tier 2 each get their own team image arrays, and the turret
     * icon is also split by team for getIcon.
     */
    public static void loadSprites() {
        GameEngine g = GameEngine.getInstance();
        deadSprite = g.images.load(R.drawable.laser_defence_dead);
        ImageRef sprite = g.images.load(R.drawable.laser_defence);
        ImageRef t2Sprite = g.images.load(R.drawable.laser_defence_t2);
        sprites = SpriteUtils.createTeamImages(sprite);
        t2Sprites = SpriteUtils.createTeamImages(t2Sprite);
        turretSprite = g.images.load(R.drawable.unit_icon_building_turrent);
        iconSprites = SpriteUtils.createTeamImages(turretSprite);
    }

    @Override
    public final ArrayList getBuildList() {
        return upgrades;
    }

    @Override
    public final int getLevel() {
        return this.tier2 ? 2 : 1;
    }

    @Override
    public final void update(float delta) {
        float chargeCost;
        super.update(delta);
        // Past the base update nothing happens while the turret is inactive or dead, so a dead
        // turret neither recharges nor fires.
        if (isActive() && !this.dead) {
            // Recharge is 0.0004 per unit of delta at tier 1 and 0.0006 at tier 2. After an
            // overheat at 0, tier 1 needs 2500 units of delta to reach 1.0 and fire again, and
            // tier 2 needs about 1667.
            float rechargeRate = 0.0004f * delta;
            if (this.tier2) {
                rechargeRate += 0.0002f * delta;
            }
            this.charge = MathUtil.approach(this.charge, 1.0f, rechargeRate);
            if (this.charge >= 1.0f) {
                this.overheated = false;
            }
            this.shotCooldown -= delta;
            this.aimPoint.set(getTurretPosition(0));
            // The range passed in is getWeaponRange. Ignoring recharge, tier 1 gets ten shots
            // from full before going negative (1.0 - 10 * 0.11 = -0.1). Tier 2 gets about twenty.
            if (this.charge > 0.0f && !this.overheated && this.shotCooldown <= 0.0f) {
                if (this.tier2) {
                    chargeCost = 0.05f;
                } else {
                    chargeCost = 0.11f;
                }
                // The cooldown is reset only when a shot is fired. With nothing hostile in range
                // it stays at or below zero, and the scan runs again next update. damageNearby
                // takes the charge cost only when it hits.
                if (damageNearby(this, this.aimPoint.x, this.aimPoint.y, this.z, getWeaponRange(), chargeCost)) {
                    this.shotCooldown = 3.0f;
                }
                // Overheat starts only when the last shot pushed charge negative. Charge is
                // clamped to 0 so that recharge starts from there.
                if (this.charge < 0.0f) {
                    this.charge = 0.0f;
                    this.overheated = true;
                }
            }
            // Frame 1 is the overheated look and frame 0 the normal one.
            if (this.overheated) {
                this.frame = 1;
            } else {
                this.frame = 0;
            }
        }
    }

    @Override
    public final float getScale() {
        return 1.0f;
    }

    @Override
    public final ImageRef getShadowImage() {
        return null;
    }

    /**
     * Does nothing, since update deals the damage through damageNearby.
     */
    @Override
    public final void fireAt(Unit target, int gun) {
    }

    @Override
    public final boolean draw(float delta) {
        return super.draw(delta);
    }

    /**
     * Reports false for every piece and every amount.
     */
    @Override
    public final boolean canTakeDamage(int piece, float amount) {
        return false;
    }

    /**
     * Handles only the upgrade entry, which raises the turret to tier 2 and refreshes it. Other
     * entries are ignored and not passed to the base class.
     */
    @Override
    public final void onEntryDone(WeaponState state) {
        if (state.tag.equals(upgrade.getIndex())) {
            onLevelChange(2);
            refresh();
        }
    }

    @Override
    public final Tag getBuildCommand() {
        return !this.tier2 ? upgrade.getIndex() : Behaviour.defaultIndex;
    }

    /**
     * The 900 bonus to max and current health is applied only on the switch from tier 1 to tier 2,
     * so repeated level-2 calls do not stack it. Level 1 clears the flag without touching health,
     * and other levels change nothing. The sprite is refreshed every time.
     */
    @Override
    public final void onLevelChange(int level) {
        if (level == 1) {
            this.tier2 = false;
        } else if (level == 2 && !this.tier2) {
            this.tier2 = true;
            this.maxHealth += 900.0f;
            this.health += 900.0f;
        }
        updateSprite();
    }

    /**
     * Needs a non-null team; a team with index -1 gets no icon.
     */
    @Override
    public final ImageRef getIcon() {
        return this.team.index == -1 ? null : iconSprites[this.team.getColorIndex()];
    }

    @Override
    public final float getRange() {
        if (this.charge != 1.0f) {
            return this.charge;
        }
        return super.getRange();
    }

    /**
     * The field order here must match the order load reads them in.
     */
    @Override
    public final void save(StateWriter writer) throws IOException {
        writer.writeBoolean(this.tier2);
        writer.writeFloat(this.charge);
        writer.writeBoolean(this.overheated);
        writer.writeFloat(this.shotCooldown);
        super.save(writer);
    }

    /**
     * tier2 is set directly rather than through onLevelChange, so loading does not add the 900
     * health bonus again. Saves older than version 38 carry no cooldown, so for them shotCooldown
     * keeps its current value.
     */
    @Override
    public final void load(StateReader reader) throws IOException {
        this.tier2 = reader.input.readBoolean();
        this.charge = reader.input.readFloat();
        this.overheated = reader.input.readBoolean();
        if (reader.version >= 38) {
            this.shotCooldown = reader.input.readFloat();
        }
        super.load(reader);
    }

    @Override
    public final boolean isOverheated() {
        return this.overheated;
    }

    @Override
    public final float getDamageModifier(int gun) {
        return 4.0f;
    }

    /**
     * Checks the dead sprite first, then the last team image when there is no team, then the
     * current tier's team image by colour index.
     */
    @Override
    public final ImageRef getSprite() {
        if (this.dead) {
            return deadSprite;
        }
        if (this.team == null) {
            return sprites[sprites.length - 1];
        }
        if (!this.tier2) {
            return sprites[this.team.getColorIndex()];
        }
        return t2Sprites[this.team.getColorIndex()];
    }

    /**
     * Spawns an effect at the turret, switches to the dead sprite on draw layer 0, clears active,
     * plays a sound and returns true.
     */
    @Override
    public final boolean onDeath() {
        GameEngine g = GameEngine.getInstance();
        g.effects.spawn(this.x, this.y, this.z);
        this.image = deadSprite;
        this.drawLayer = 0;
        this.active = false;
        g.sounds.play(Sounds.buildComplete, 0.8f, this.x, this.y);
        return true;
    }

    /**
     * Both range limits come from the engine's shared stats and do not depend on the tier.
     */
    @Override
    public final float getMinRange() {
        return GameEngine.getInstance().stats.minRange;
    }

    @Override
    public final float getMaxRange() {
        return GameEngine.getInstance().stats.maxRange;
    }

    @Override
    public final float getHeight() {
        return super.getHeight() - 8.0f;
    }

    /**
     * After the base turret update, TurretUtils aims using the tier's weapon range, 160 at tier 1
     * or 210 at tier 2.
     */
    @Override
    public final void updateTurret(float delta) {
        super.updateTurret(delta);
        TurretUtils.updateTurret(this, getWeaponRange());
    }

    @Override
    public final float getDamageMultiplier(int gun) {
        return 1.0f;
    }

    @Override
    public final boolean canReceiveOrders() {
        return false;
    }

    @Override
    public final float getWeaponRange() {
        return !this.tier2 ? 160.0f : 210.0f;
    }

    @Override
    public final UnitType getUnitType() {
        return UnitTypes.laserDefence;
    }

    @Override
    public final PointF getTurretPosition(int gun) {
        // Turret point is 13 above the unit's y. The same pointBuffer is returned each call, so
        // callers copy it, as update does into aimPoint.
        this.pointBuffer.set(this.x, this.y - 13.0f);
        return this.pointBuffer;
    }
}
