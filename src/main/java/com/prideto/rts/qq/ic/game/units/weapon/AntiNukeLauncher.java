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

/**
 * Fixed interceptor. It stores missiles and, on a 15-tick countdown, fires one homing interceptor
 * at a hostile incoming projectile. It cannot move, take orders or attack normally.
 */
public final class AntiNukeLauncher extends WeaponUnit {
    boolean armed;
    int missileCount;
    float reloadTimer;
    PointF scratchPoint = new PointF();
    Rect scratchRect = new Rect();
    static ImageRef[] antiNukeImages = new ImageRef[10];
    static ImageRef antiNukeDeadImage = null;
    static ImageRef turretImage;
    static ImageRef[] turretImages;
    /**
     * countCommand holds the count display. buildMissileAction holds the entry whose tag adds a
     * missile in acquireTarget and is offered by getBuildCommand.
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
        commands = new ArrayList<>();
        commands.add(countCommand);
        commands.add(buildMissileAction);
    }

    public AntiNukeLauncher(boolean force) {
        super(force);
        // Takes the last slot of the team image array. Before loadImages that slot is still null.
        image = antiNukeImages[antiNukeImages.length - 1];
        initSprite(image);
        radius = 24.0F;
        selectionRadius = 24.0F;
        maxHealth = 2800.0F;
        health = 2800.0F;
        hitBox.set(-1, -1, 1, 1);
        selectionBox.set(-1, -1, 1, 1);
    }

    public static void loadImages() {
        GameEngine g2 = GameEngine.getInstance();
        antiNukeDeadImage = g2.images.load(R.drawable.antinuke_launcher_dead);
        antiNukeImages = SpriteUtils.createTeamImages(g2.images.load(R.drawable.antinuke_launcher));
        turretImage = g2.images.load(R.drawable.unit_icon_building_turrent);
        turretImages = SpriteUtils.createTeamImages(turretImage);
    }

    @Override
    public final ArrayList getBuildList() {
        return commands;
    }

    @Override
    public final void onHit(Unit defender, int relativePower) {
    }

    @Override
    public final float takeDamage(Unit target, float range, Enemy nextEnemy) {
        // Caps the incoming range at 2600 before the base adjustment: 3000 becomes 2600, while
        // 2000 passes through unchanged.
        return super.takeDamage(target, range > 2600.0F ? 2600.0F : range, nextEnemy);
    }

    @Override
    public final void update(float multiplier) {
        super.update(multiplier);
        // The countdown only advances while the launcher is built, alive and has a missile, so it
        // pauses when the launcher is empty.
        if (isActive() && !dead && missileCount > 0) {
            Enemy targetEnemy = null;
            reloadTimer = MathUtil.approach(reloadTimer, multiplier);
            // Scans happen only on the tick the timer hits zero; on every other tick targetEnemy
            // stays null and nothing fires.
            if (reloadTimer == 0.0F) {
                reloadTimer = 15.0F;
                // Pick the last hostile incoming projectile in range that nothing is already intercepting
                Iterator it = Enemy.instances.iterator();
                while (it.hasNext()) {
                    Enemy e = (Enemy) it.next();
                    // High projectiles only (height above 50), within 2200 of the launcher (2200²
                    // = 4,840,000) and aimed within 1000 of it (1000² = 1,000,000).
                    if (e.interceptable && e.height > 50.0F && MathUtil.distanceSquared(x, y, e.x, e.y) < 4840000.0F && MathUtil.distanceSquared(x, y, e.targetX, e.targetY) < 1000000.0F) {
                        boolean ignore = false;
                        // Counts as hostile when it has no owner, or when its owner's team is
                        // neither this team nor an ally.
                        if (e.owner == null || (!e.owner.team.isAllyOf(team) && e.owner.team != team)) {
                            Iterator it2 = Enemy.instances.iterator();
                            while (it2.hasNext()) {
                                Enemy e2 = (Enemy) it2.next();
                                // Skips a projectile that another projectile already targets, so
                                // two launchers do not both fire at one threat.
                                if (e2 != e && e2.target == e) {
                                    ignore = true;
                                    break;
                                }
                            }
                            if (!ignore) {
                                targetEnemy = e;
                                continue;
                            } else {
                                continue;
                            }
                        }
                    }
                }
            }
            if (targetEnemy != null) {
                GameEngine g2 = GameEngine.getInstance();
                if (missileCount > 0) {
                    // Spends the missile before spawning the interceptor. The interceptor homes on
                    // targetEnemy and can hit projectiles in the air.
                    missileCount--;
                    PointF targetPoint = getTurretPosition(0);
                    Enemy enemy = Enemy.create(this, targetPoint.x, targetPoint.y);
                    enemy.drawLayer = 10;
                    enemy.damage = 10;
                    enemy.areaDamage = 0;
                    enemy.size = 1.0F;
                    enemy.homing = true;
                    enemy.target = targetEnemy;
                    enemy.lifetime = 99999.0F;
                    enemy.acceleration = 0.2F;
                    enemy.maxSpeed = 6.5F;
                    enemy.color = Color.argb(255, 80, 60, 180);
                    enemy.maxRange = 600.0F;
                    enemy.leavesTrail = true;
                    enemy.hitsAir = true;
                    enemy.interceptsProjectiles = true;
                    enemy.airborne = true;
                    enemy.turnRate = 80.0F;
                    enemy.trailLength = 100.0F;
                    enemy.trailWidth = 2.0F;
                    g2.effects.spawnFlash(targetPoint.x, targetPoint.y, z, -1127220);
                    Effect effect = g2.effects.add(targetPoint.x, targetPoint.y, 0.0F, -1);
                    if (effect != null) {
                        effect.startSize = 0.5F;
                        effect.endSize = 2.1F;
                        effect.layer = 2;
                        effect.lifetime = 90.0F;
                        effect.maxLifetime = effect.lifetime;
                        effect.angle = 0.0F;
                    }
                    g2.sounds.play(Sounds.missileLaunch, 0.15F, 1.5F, targetPoint.x, targetPoint.y);
                }
            }
        }
    }

    @Override
    public final void onLevelChange(int newLevel) {
    }

    @Override
    public final void acquireTarget(WeaponState action) {
        // Each completed missile build adds one. The count is not capped here; getBuildCommand
        // offers builds below 4 stored, and AntiNukeBuilding refuses them at 12 stored plus queued.
        if (action.weaponType.equals(buildMissileAction.getIndex())) {
            missileCount++;
        }
    }

    @Override
    public final void save(StateWriter stream) throws IOException {
        // Writes armed, then missileCount, then the base state. load reads them back in the same
        // order.
        stream.writeBoolean(armed);
        stream.writeInt(missileCount);
        super.save(stream);
    }

    @Override
    public final void load(StateReader stream) throws IOException {
        armed = stream.input.readBoolean();
        // Saves older than stream version 30 carry no missile count, so those launchers load with
        // whatever missileCount held before, 0 for a new unit.
        if (stream.version >= 30) {
            missileCount = stream.input.readInt();
        }
        super.load(stream);
    }

    @Override
    public final boolean shouldDraw(GameEngine g2) {
        if (this.forceDraw) {
            return true;
        }
        return super.shouldDraw(g2);
    }

    @Override
    public final ImageRef getIconSprite() {
        return null;
    }

    @Override
    public final boolean draw(float touchOffset) {
        return super.draw(touchOffset);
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
        // Keeps offering missile builds until 4 are stored.
        return missileCount < 4 ? buildMissileAction.getIndex() : Behaviour.defaultIndex;
    }

    @Override
    public final ImageRef getIcon() {
        // team must not be null here. A team with index -1 gets no turret sprite.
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
    public final boolean onCompleted() {
        GameEngine.getInstance();
        image = antiNukeDeadImage;
        drawLayer = 0;
        active = false;
        setSizeClass(SizeClass.verylargeBuilding);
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
        return UnitTypes.AntiNukeLaucher;
    }

    @Override
    public final void render(float touchOffset) {
        super.render(touchOffset);
    }

    @Override
    public final void initTurret() {
        TurretUtils.attachTurret(this, 990.0F, false, true);
    }

    @Override
    public final PointF getTurretPosition(int targetType) {
        // Launch point is 9 above the centre. The same pointBuffer is returned on every call, so a
        // caller holding it sees it change.
        this.pointBuffer.set(this.x, this.y - 9.0F);
        return this.pointBuffer;
    }
}
