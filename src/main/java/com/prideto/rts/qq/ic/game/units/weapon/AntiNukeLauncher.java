/*
 * Defines a static anti-nuke building that stores interceptor missiles and fires them at incoming
 * projectiles. A missile is added when a build entry tagged with buildMissileAction completes in
 * onEntryDone, and one is spent per launch in update. Each reload cycle, update scans
 * Enemy.instances for a hostile interceptable projectile aimed near the launcher and launches a
 * homing interceptor at it. The missile count is persisted by save and load, and it drives both
 * the count entry's display and whether getBuildCommand offers more builds.
 */
package com.prideto.rts.qq.ic.game.units.weapon;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;

import com.prideto.rts.qq.ic.R;
import com.prideto.rts.qq.ic.game.Enemy;
import com.prideto.rts.qq.ic.game.SpriteUtils;
import com.prideto.rts.qq.ic.game.units.SizeClass;
import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.game.units.UnitTypes;
import com.prideto.rts.qq.ic.game.units.actions.Behaviour;
import com.prideto.rts.qq.ic.game.units.actions.Tag;
import com.prideto.rts.qq.ic.gameFramework.GameEngine;
import com.prideto.rts.qq.ic.gameFramework.MathUtil;
import com.prideto.rts.qq.ic.gameFramework.audio.Sounds;
import com.prideto.rts.qq.ic.gameFramework.effects.Effect;
import com.prideto.rts.qq.ic.gameFramework.io.StateReader;
import com.prideto.rts.qq.ic.gameFramework.io.StateWriter;
import com.prideto.rts.qq.ic.gameFramework.graphics.ImageRef;
import com.prideto.rts.qq.ic.gameFramework.utility.TurretUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public final class AntiNukeLauncher extends WeaponUnit {
    boolean armed;
    /**
     * Stored interceptors: raised in onEntryDone, lowered per launch in update, and saved from
     * stream version 30 on.
     */
    int missileCount;
    /**
     * Time left until the next target scan, reset to 15 whenever it reaches 0.
     */
    float reloadTimer;
    PointF scratchPoint = new PointF();
    Rect scratchRect = new Rect();
    /**
     * Holds 10 empty slots until loadImages replaces it with team-coloured copies; the constructor
     * and getSprite read its last slot.
     */
    static ImageRef[] antiNukeImages = new ImageRef[10];
    static ImageRef antiNukeDeadImage = null;
    static ImageRef turretImage;
    static ImageRef[] turretImages;
    /**
     * countCommand holds the count display. buildMissileAction holds the entry whose tag adds a
     * missile in onEntryDone and is offered by getBuildCommand.
     */
    static Behaviour countCommand = new AntiNukeCountCommand();
    static Behaviour buildMissileAction = new AntiNukeBuilding();
    static ArrayList commands;

    @Override
    public final void updateIdle() {
    }

    static {
        turretImage = null;
        turretImages = new ImageRef[10];
        // The order puts the count display before the missile build. getBuildList returns this
        // same list to every launcher.
        commands = new ArrayList<>();
        commands.add(countCommand);
        commands.add(buildMissileAction);
    }

    public AntiNukeLauncher(boolean isNew) {
        super(isNew);
        image = antiNukeImages[antiNukeImages.length - 1];
        initSprite(image);
        radius = 24.0F;
        selectionRadius = 24.0F;
        maxHealth = 2800.0F;
        health = 2800.0F;
        hitBox.set(-1, -1, 1, 1);
        selectionBox.set(-1, -1, 1, 1);
    }

    /**
     * Replaces the placeholder arrays with team-coloured sets and loads the wreck image used by
     * onDeath and getSprite. Until it runs, those references are null.
     */
    public static void loadImages() {
        GameEngine g = GameEngine.getInstance();
        antiNukeDeadImage = g.images.load(R.drawable.antinuke_launcher_dead);
        antiNukeImages = SpriteUtils.createTeamImages(g.images.load(R.drawable.antinuke_launcher));
        turretImage = g.images.load(R.drawable.unit_icon_building_turrent);
        turretImages = SpriteUtils.createTeamImages(turretImage);
    }

    @Override
    public final ArrayList getBuildList() {
        return commands;
    }

    @Override
    public final void fireAt(Unit target, int gun) {
    }

    @Override
    public final float takeDamage(Unit source, float amount, Enemy projectile) {
        // Caps the incoming damage at 2600 before the base adjustment: 3000 becomes 2600, while
        // 2000 passes through unchanged.
        return super.takeDamage(source, amount > 2600.0F ? 2600.0F : amount, projectile);
    }

    @Override
    public final void update(float delta) {
        // The base update always runs first. The launcher logic below runs only while the launcher
        // is active, alive and holding at least one missile, so an empty launcher neither counts
        // down nor scans.
        super.update(delta);
        if (isActive() && !dead && missileCount > 0) {
            Enemy targetEnemy = null;
            // reloadTimer is moved by delta through MathUtil.approach. The scan only runs on a
            // frame where the result is exactly 0, and the timer is reset to 15 before scanning
            // whether or not a target turns up.
            reloadTimer = MathUtil.approach(reloadTimer, delta);
            if (reloadTimer == 0.0F) {
                reloadTimer = 15.0F;
                // Pick the last hostile incoming projectile in range that nothing is already intercepting
                Iterator<Enemy> candidates = Enemy.instances.iterator();
                while (candidates.hasNext()) {
                    Enemy candidate = candidates.next();
                    // Distances are compared squared. The projectile must be above height 50,
                    // within 2200 of the launcher (2200² = 4840000), and aimed at a point within
                    // 1000 of it (1000² = 1000000). A projectile 2000 away but aimed 1200 off
                    // fails, since 1440000 > 1000000.
                    if (candidate.interceptable && candidate.height > 50.0F && MathUtil.distanceSquared(x, y, candidate.x, candidate.y) < 4840000.0F && MathUtil.distanceSquared(x, y, candidate.targetX, candidate.targetY) < 1000000.0F) {
                        boolean alreadyTargeted = false;
                        // A projectile with no owner counts as hostile. Otherwise its owner's team
                        // must be neither an ally nor the launcher's own team.
                        if (candidate.owner == null || (!candidate.owner.team.isAllyOf(team) && candidate.owner.team != team)) {
                            // Looks for another projectile whose target is this candidate, so no
                            // second interceptor is spent on the same threat. This inner scan
                            // makes each pass quadratic in live projectiles.
                            Iterator<Enemy> others = Enemy.instances.iterator();
                            while (others.hasNext()) {
                                Enemy other = others.next();
                                if (other != candidate && other.target == candidate) {
                                    alreadyTargeted = true;
                                    break;
                                }
                            }
                            if (!alreadyTargeted) {
                                targetEnemy = candidate;
                                continue;
                            } else {
                                continue;
                            }
                        }
                    }
                }
            }
            // targetEnemy can only be set on a frame where the scan ran, so at most one
            // interceptor launches per reload cycle.
            if (targetEnemy != null) {
                GameEngine g = GameEngine.getInstance();
                if (missileCount > 0) {
                    missileCount--;
                    PointF launchPoint = getTurretPosition(0);
                    Enemy interceptor = Enemy.create(this, launchPoint.x, launchPoint.y);
                    interceptor.drawLayer = 10;
                    interceptor.damage = 10;
                    interceptor.areaDamage = 0;
                    interceptor.size = 1.0F;
                    interceptor.homing = true;
                    // Setting target here is what the already-targeted check in later scans
                    // detects.
                    interceptor.target = targetEnemy;
                    interceptor.lifetime = 99999.0F;
                    interceptor.acceleration = 0.2F;
                    interceptor.maxSpeed = 6.5F;
                    interceptor.color = Color.argb(255, 80, 60, 180);
                    interceptor.maxRange = 600.0F;
                    interceptor.leavesTrail = true;
                    interceptor.hitsAir = true;
                    interceptor.interceptsProjectiles = true;
                    interceptor.airborne = true;
                    interceptor.turnRate = 80.0F;
                    interceptor.trailLength = 100.0F;
                    interceptor.trailWidth = 2.0F;
                    g.effects.spawnFlash(launchPoint.x, launchPoint.y, z, -1127220);
                    // add may return null. The growth settings (size 0.5 to 2.1 over a lifetime of
                    // 90) are applied only when an effect was actually created.
                    Effect effect = g.effects.add(launchPoint.x, launchPoint.y, 0.0F, -1);
                    if (effect != null) {
                        effect.startSize = 0.5F;
                        effect.endSize = 2.1F;
                        effect.layer = 2;
                        effect.lifetime = 90.0F;
                        effect.maxLifetime = effect.lifetime;
                        effect.angle = 0.0F;
                    }
                    g.sounds.play(Sounds.missileLaunch, 0.15F, 1.5F, launchPoint.x, launchPoint.y);
                }
            }
        }
    }

    @Override
    public final void onLevelChange(int newLevel) {
    }

    @Override
    public final void onEntryDone(WeaponState action) {
        // Each completed missile build adds one. The count is not capped here; getBuildCommand
        // offers builds below 4 stored, and AntiNukeBuilding refuses them at 12 stored plus queued.
        if (action.tag.equals(buildMissileAction.getIndex())) {
            missileCount++;
        }
    }

    @Override
    public final void save(StateWriter stream) throws IOException {
        // The field order here must match load: armed, then missileCount, then the base state.
        stream.writeBoolean(armed);
        stream.writeInt(missileCount);
        super.save(stream);
    }

    @Override
    public final void load(StateReader stream) throws IOException {
        armed = stream.input.readBoolean();
        // Streams older than version 30 hold no count. missileCount then keeps its default 0, and
        // reading stays aligned with what those versions wrote.
        if (stream.version >= 30) {
            missileCount = stream.input.readInt();
        }
        super.load(stream);
    }

    @Override
    public final boolean shouldDraw(GameEngine g) {
        if (this.forceDraw) {
            return true;
        }
        return super.shouldDraw(g);
    }

    @Override
    public final ImageRef getShadowImage() {
        return null;
    }

    @Override
    public final boolean draw(float delta) {
        return super.draw(delta);
    }

    @Override
    public final boolean canAttackAt(int weapon, float dist) {
        return false;
    }

    @Override
    public final boolean canMove() {
        return false;
    }

    @Override
    public final Tag getBuildCommand() {
        // Offers the missile build while fewer than 4 are stored. With 3 stored it returns the
        // build tag; with 4 it returns the default tag.
        return missileCount < 4 ? buildMissileAction.getIndex() : Behaviour.defaultIndex;
    }

    @Override
    public final ImageRef getIcon() {
        return team.index == -1 ? null : turretImages[team.getColorIndex()];
    }

    @Override
    public final ImageRef getSprite() {
        // Like the other buildings, a unit with no team uses the last slot; otherwise the team
        // colour index picks the image.
        return dead ? antiNukeDeadImage : team == null ? antiNukeImages[antiNukeImages.length - 1] : antiNukeImages[team.getColorIndex()];
    }

    @Override
    public final float getRange() {
        return super.getRange();
    }

    @Override
    public final boolean onDeath() {
        // Swaps to the wreck image at draw layer 0, clears active and plays the
        // very-large-building death effect.
        image = antiNukeDeadImage;
        drawLayer = 0;
        active = false;
        createDeathEffect(SizeClass.verylargeBuilding);
        return true;
    }

    @Override
    public final float getFireRateModifier(int weapon) {
        return 1.0F;
    }

    @Override
    public final float getDamageModifier(int index) {
        return 4.0F;
    }

    @Override
    public final float getWeaponRange() {
        return 1000.0F;
    }

    @Override
    public final boolean canReceiveOrders() {
        return false;
    }

    @Override
    public final UnitType getUnitType() {
        return UnitTypes.antiNukeLauncher;
    }

    @Override
    public final void render(float delta) {
        super.render(delta);
    }

    @Override
    public final void initTurret() {
        TurretUtils.attachTurret(this, 990.0F, false, true);
    }

    @Override
    public final PointF getTurretPosition(int gun) {
        // The gun index is ignored, so every gun maps to a point 9 above the centre. The same
        // pointBuffer object is returned each time, so a later call overwrites an earlier result.
        this.pointBuffer.set(this.x, this.y - 9.0F);
        return this.pointBuffer;
    }
}
