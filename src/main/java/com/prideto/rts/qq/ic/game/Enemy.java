/*
 * Holds every live projectile in the static instances list. create adds a projectile and die
 * removes it. update advances one projectile by a time step and calls hit on arrival, which deals
 * the damage and then calls die. save and load write and read each field in one fixed order. A
 * projectile that targets another projectile is stored as that target's index in instances, so the
 * order of instances at save time must be rebuilt before load resolves targets.
 */
package com.prideto.rts.qq.ic.game;

import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.gameFramework.GameEngine;
import com.prideto.rts.qq.ic.gameFramework.MathUtil;
import com.prideto.rts.qq.ic.gameFramework.effects.Effect;
import com.prideto.rts.qq.ic.gameFramework.io.StateReader;
import com.prideto.rts.qq.ic.gameFramework.io.StateWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A projectile. It flies at speed (growing by acceleration up to maxSpeed) toward its target
 * point, or, when homing, toward its target, a Unit or an Enemy, turning at most turnRate degrees
 * per unit of time. On arrival it hits. It is gone at the end of its lifetime, or once it has flown
 * maxRange further than its target was away at launch.
 */
public class Enemy {
    /**
     * Order matters, because save and load use positions in this list to refer to target
     * projectiles.
     */
    public static final List<Enemy> instances = new ArrayList<>();
    public Unit owner;
    public Unit lastAttacker;
    /**
     * A Unit, an Enemy or null. Other types are neither followed nor hit.
     */
    public Object target;
    public float x;
    public float y;
    public float z;
    public float startX;
    public float startY;
    public float targetX;
    public float targetY;
    /**
     * Only an intercepting projectile lowers this. At the default of 1, any damage of 1 or more
     * destroys the projectile.
     */
    public float health = 1;
    public float radius = 3;
    /**
     * Height above the ground; the anti-nuke launcher intercepts only projectiles above 50.
     */
    public float height;
    public float damage;
    /**
     * Radius of the blast; 0 hits only the target.
     */
    public int areaDamage;
    public float size = 1;
    public float speed;
    public float maxSpeed;
    public float acceleration;
    public float turnRate;
    public float maxRange = 9999;
    /**
     * Counted in the same delta units update receives, so 600 lasts 10 seconds at 60 steps per
     * second.
     */
    public float lifetime = 600;
    public int color;
    public int drawLayer;
    public float trailLength;
    public float trailWidth;
    public boolean removed;
    public boolean hidden;
    public boolean invulnerable;
    public boolean interceptable;
    public boolean homing;
    public boolean hitsAir;
    public boolean leavesTrail;
    public boolean hasSmoke;
    public boolean flashes;
    /**
     * Hits projectiles: an Enemy target loses damage from its health.
     */
    public boolean interceptsProjectiles;
    public boolean airborne;
    /**
     * Heading in degrees, fixed at launch and changed later only by homing turns.
     */
    float direction;
    /**
     * Starts at minus the launch distance to the target, so maxRange counts only the distance
     * flown beyond it.
     */
    float travelled;
    /**
     * False until the first update aims the projectile straight at its target.
     */
    boolean launched;

    public static Enemy create(Unit owner, float x, float y) {
        return create(owner, x, y, 0);
    }

    public static Enemy create(Unit owner, float x, float y, float z) {
        Enemy e = new Enemy();
        e.owner = owner;
        e.x = x;
        e.y = y;
        e.z = z;
        e.startX = x;
        e.startY = y;
        // The projectile is listed at once. The caller sets speed, damage and the rest afterwards.
        instances.add(e);
        return e;
    }

    /**
     * A nuke of owner's team, launched from owner toward the target point. It flies high, so an
     * anti-nuke launcher may intercept it; where it lands it deals 3000 to every unit within 150.
     */
    public static Enemy createNuke(Unit owner, float targetX, float targetY) {
        // Homing stays false, so the nuke flies straight at the point. At speed 2 with no
        // acceleration, covering 600 units takes 300 time units.
        Enemy e = create(owner, owner.x, owner.y);
        e.targetX = targetX;
        e.targetY = targetY;
        e.interceptable = true;
        e.height = 100;
        e.damage = 3000;
        e.areaDamage = 150;
        e.speed = 2;
        e.lifetime = 99999;
        e.size = 4;
        e.color = 0xFFFF5000;
        return e;
    }

    public void die() {
        removed = true;
        // removed stays true for holders such as homing or intercepting projectiles, which stop
        // following or damaging it. Removal shifts the index of every later projectile.
        instances.remove(this);
    }

    /**
     * Moves one step of delta time: follows a live homing target, turns, and flies on, leaving a
     * short-lived trail mark when leavesTrail; hits when the step reaches the target.
     */
    public void update(float delta) {
        float reach = 0;
        // A live homing target is re-aimed at each step. Its radius becomes the reach, so the hit
        // comes at the target's edge. Once the target dies, the projectile keeps its last known
        // point.
        if (homing && target instanceof Unit && !((Unit) target).dead) {
            targetX = ((Unit) target).x;
            targetY = ((Unit) target).y;
            reach = ((Unit) target).radius;
        } else if (homing && target instanceof Enemy && !((Enemy) target).removed) {
            targetX = ((Enemy) target).x;
            targetY = ((Enemy) target).y;
            reach = ((Enemy) target).radius;
        }
        if (acceleration != 0) {
            speed = Math.min(speed + acceleration * delta, maxSpeed);
        }
        // atan2 gives the wanted heading in degrees, between -180 and 180.
        float wanted = (float) Math.toDegrees(Math.atan2(targetY - y, targetX - x));
        if (!launched) {
            direction = wanted;
            // For example, a target 200 away sets travelled to -200. With maxRange 50 the
            // projectile dies after flying 250.
            travelled = -(float) Math.sqrt(MathUtil.distanceSquared(x, y, targetX, targetY));
            launched = true;
        } else if (homing) {
            // Wraps the difference into -180..180 for the shortest turn. With wanted 170 and
            // direction -170, (340 + 540) % 360 - 180 = -20. At turnRate 5 and delta 1 the heading
            // then moves by -5.
            float turn = (wanted - direction + 540) % 360 - 180;
            direction += Math.max(-turnRate * delta, Math.min(turnRate * delta, turn));
        }
        float step = speed * delta;
        // Hits when this step would reach the target, so a fast projectile cannot skip past it.
        // With step 2 and reach 10, it hits within 12.
        if (MathUtil.distanceSquared(x, y, targetX, targetY) <= (step + reach) * (step + reach)) {
            x = targetX;
            y = targetY;
            hit();
            return;
        }
        if (leavesTrail) {
            // The engine may return no mark, and that case is skipped.
            Effect mark = GameEngine.getInstance().effects.add(x, y, z, color);
            if (mark != null) {
                mark.startSize = mark.endSize = Math.max(1, trailWidth);
                mark.lifetime = mark.maxLifetime = 10;
            }
        }
        x += MathUtil.cos(direction) * step;
        y += MathUtil.sin(direction) * step;
        travelled += step;
        lifetime -= delta;
        // Whichever limit comes first ends the flight, and no hit is dealt.
        if (travelled >= maxRange || lifetime <= 0) {
            die();
        }
    }

    /**
     * Deals damage to every unit within areaDamage, or else to a live target unit, skipping
     * flying units unless hitsAir; an intercepting projectile damages a target projectile
     * instead. Then it is gone.
     */
    void hit() {
        if (areaDamage > 0) {
            // Iterates a copy of allUnits, so changes to that list during takeDamage leave the
            // loop intact.
            for (Unit u : Unit.allUnits.toArray()) {
                // Compared squared, so 150 gives 22500. The blast ignores the target and has no
                // team check.
                if (!u.dead && (hitsAir || !u.isFlying()) && MathUtil.distanceSquared(x, y, u.x, u.y) <= areaDamage * areaDamage) {
                    u.takeDamage(owner, damage, this);
                }
            }
        } else if (target instanceof Unit) {
            Unit u = (Unit) target;
            if (!u.dead && (hitsAir || !u.isFlying())) {
                u.takeDamage(owner, damage, this);
            }
        } else if (target instanceof Enemy && interceptsProjectiles) {
            Enemy e = (Enemy) target;
            e.health -= damage;
            if (e.health <= 0) {
                e.die();
            }
        }
        // The projectile dies after every hit, whether or not anything was damaged.
        die();
    }

    /**
     * Writes the projectile in flight: its owner, last attacker and target (a unit by its id, a
     * projectile by its place in instances, -1 for none), then its flight and what it is.
     */
    public void save(StateWriter writer) throws IOException {
        writer.writeUnit(owner);
        writer.writeUnit(lastAttacker);
        // The target is written twice: as a unit (null when it is not one) and as an index.
        // indexOf gives -1 for a null target, a unit target or a projectile no longer listed.
        writer.writeUnit(target instanceof Unit ? (Unit) target : null);
        writer.writeInt(instances.indexOf(target));
        writer.writeFloat(x);
        writer.writeFloat(y);
        writer.writeFloat(z);
        writer.writeFloat(startX);
        writer.writeFloat(startY);
        writer.writeFloat(targetX);
        writer.writeFloat(targetY);
        writer.writeFloat(health);
        writer.writeFloat(radius);
        writer.writeFloat(height);
        writer.writeFloat(damage);
        writer.writeFloat(size);
        writer.writeFloat(speed);
        writer.writeFloat(maxSpeed);
        writer.writeFloat(acceleration);
        writer.writeFloat(turnRate);
        writer.writeFloat(maxRange);
        writer.writeFloat(lifetime);
        writer.writeFloat(trailLength);
        writer.writeFloat(trailWidth);
        // direction, travelled and launched are saved so a loaded projectile continues its flight
        // rather than re-aiming from scratch.
        writer.writeFloat(direction);
        writer.writeFloat(travelled);
        writer.writeInt(areaDamage);
        writer.writeInt(color);
        writer.writeInt(drawLayer);
        writer.writeBoolean(hidden);
        writer.writeBoolean(invulnerable);
        writer.writeBoolean(interceptable);
        writer.writeBoolean(homing);
        writer.writeBoolean(hitsAir);
        writer.writeBoolean(leavesTrail);
        writer.writeBoolean(hasSmoke);
        writer.writeBoolean(flashes);
        writer.writeBoolean(interceptsProjectiles);
        writer.writeBoolean(airborne);
        writer.writeBoolean(launched);
    }

    /**
     * Reads what save wrote; a target projectile, made before this one, is back in instances.
     */
    public void load(StateReader reader) throws IOException {
        owner = reader.readUnit();
        lastAttacker = reader.readUnit();
        // A non-unit target reads back as null here, and the index below replaces it for a
        // projectile.
        target = reader.readUnit();
        int projectile = reader.input.readInt();
        if (projectile != -1) {
            // The index points into instances as they stood at save time. removed is not saved, so
            // a loaded projectile starts with it false.
            target = instances.get(projectile);
        }
        x = reader.input.readFloat();
        y = reader.input.readFloat();
        z = reader.input.readFloat();
        startX = reader.input.readFloat();
        startY = reader.input.readFloat();
        targetX = reader.input.readFloat();
        targetY = reader.input.readFloat();
        health = reader.input.readFloat();
        radius = reader.input.readFloat();
        height = reader.input.readFloat();
        damage = reader.input.readFloat();
        size = reader.input.readFloat();
        speed = reader.input.readFloat();
        maxSpeed = reader.input.readFloat();
        acceleration = reader.input.readFloat();
        turnRate = reader.input.readFloat();
        maxRange = reader.input.readFloat();
        lifetime = reader.input.readFloat();
        trailLength = reader.input.readFloat();
        trailWidth = reader.input.readFloat();
        direction = reader.input.readFloat();
        travelled = reader.input.readFloat();
        areaDamage = reader.input.readInt();
        color = reader.input.readInt();
        drawLayer = reader.input.readInt();
        hidden = reader.input.readBoolean();
        invulnerable = reader.input.readBoolean();
        interceptable = reader.input.readBoolean();
        homing = reader.input.readBoolean();
        hitsAir = reader.input.readBoolean();
        leavesTrail = reader.input.readBoolean();
        hasSmoke = reader.input.readBoolean();
        flashes = reader.input.readBoolean();
        interceptsProjectiles = reader.input.readBoolean();
        airborne = reader.input.readBoolean();
        launched = reader.input.readBoolean();
    }
}
