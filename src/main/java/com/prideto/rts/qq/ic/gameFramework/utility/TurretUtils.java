/*
 * Runs the shared turret logic for units on every call to updateTurret, which scans all units for
 * the nearest valid enemy, sets it as the unit's target, turns the unit toward it and fires when
 * the cooldown allows. An optional Turret, kept per unit in a static map by attachTurret, narrows
 * the range, stops the turning and excludes flying targets. Because the map and the paint are
 * static, every unit and every game in the process shares them. drawRange draws a range circle
 * only for a selected unit and only while the renderer has a canvas.
 */
package com.prideto.rts.qq.ic.gameFramework.utility;

import android.graphics.Color;
import android.graphics.Paint;

import com.prideto.rts.qq.ic.game.units.ControllableUnit;
import com.prideto.rts.qq.ic.game.units.MovementType;
import com.prideto.rts.qq.ic.game.units.SelectableUnit;
import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.gameFramework.GameEngine;
import com.prideto.rts.qq.ic.gameFramework.MathUtil;

import java.util.HashMap;

/**
 * Turret work shared by units: target search, aiming and firing, and the range circle.
 */
public final class TurretUtils {
    /**
     * Keyed by unit, so each unit has at most one turret; updateTurret uses a unit's entry
     * whenever one exists.
     */
    static final HashMap<Unit, Turret> turrets = new HashMap<>();
    static final Paint rangePaint = new Paint();

    static {
        rangePaint.setStyle(Paint.Style.STROKE);
        rangePaint.setColor(Color.argb(120, 80, 255, 80));
        rangePaint.setAntiAlias(true);
    }

    /**
     * Finds the nearest live, unstealthed enemy unit within range that can take damage and that a
     * mobile unit's weapon can attack (air, water or land), makes it the unit's target, turns the
     * unit toward it when it can turn and is not moving (a moving unit keeps its heading), and
     * fires through fireAt(target, 0) once turretCooldown is back at 0. The cooldown then restarts
     * at the unit's reload time. With no such enemy the unit has no target. An attached turret
     * narrows this (see attachTurret).
     */
    public static void updateTurret(SelectableUnit unit, float range) {
        Turret turret = turrets.get(unit);
        // A turret can only shorten the range: with a caller range of 300 and a turret range of
        // 200 the search uses 200, but a turret range of 400 leaves 300.
        if (turret != null && turret.range < range) {
            range = turret.range;
        }
        Unit target = null;
        // Squared distances spare the square root: a range of 100 compares against 10000, and a
        // unit exactly at the range edge is skipped because the test below is strict.
        float best = range * range;
        for (Unit u : Unit.allUnits.toArray()) {
            // Dead units, friends, units that cannot take damage and stealthed controllable units
            // are never candidates, whatever their distance.
            if (u.dead || !unit.team.isEnemy(u.team) || !u.canTakeDamage(0, 1) || (u instanceof ControllableUnit && ((ControllableUnit) u).isStealthed())) {
                continue;
            }
            if (turret != null && !turret.hitsAir && u.isFlying()) {
                continue;
            }
            // Only controllable units are filtered by weapon domain; other SelectableUnits can
            // target any enemy left after the checks above.
            if (unit instanceof ControllableUnit && !canAttack((ControllableUnit) unit, u)) {
                continue;
            }
            float d = MathUtil.distanceSquared(unit.x, unit.y, u.x, u.y);
            if (d < best) {
                best = d;
                target = u;
            }
        }
        if (target == null) {
            unit.target = null;
            return;
        }
        unit.target = target;
        if (unit.getTurnSpeed() > 0 && !unit.isMoving() && (turret == null || turret.rotates)) {
            // atan2 takes y first, so the direction is in degrees with 0 along +x: a target
            // straight below in +y gives 90, and one to the left gives 180.
            unit.direction = (float) Math.toDegrees(Math.atan2(target.y - unit.y, target.x - unit.x));
        }
        // The cooldown is reset before fireAt runs, so a shot fires only on a call that finds it
        // at exactly 0.
        if (unit.turretCooldown == 0) {
            unit.turretCooldown = unit instanceof ControllableUnit ? ((ControllableUnit) unit).getShootDelay(0) : unit.getCooldownBonus(0);
            unit.fireAt(target, 0);
        }
    }

    /**
     * Flying is checked first, so a flying unit counts as an air target whatever its movement
     * type; every other unit is a water or a land target.
     */
    static boolean canAttack(ControllableUnit unit, Unit u) {
        if (u.isFlying()) {
            return unit.canAttackAir();
        }
        return u.getMovementType() == MovementType.WATER ? unit.canAttackWater() : unit.canAttackLand();
    }

    /**
     * Draws the circle of radius r around a selected unit, while a frame is being drawn.
     */
    public static void drawRange(SelectableUnit unit, float r) {
        GameEngine g = GameEngine.getInstance();
        // Drawing outside a frame is skipped because the renderer has no canvas then, and
        // unselected units never show a circle.
        if (unit.selected && g.renderer.canvas != null) {
            // The circle centre moves from world to screen by subtracting the view offset; the
            // radius is passed on unchanged.
            g.renderer.drawCircle(unit.x - g.viewX, unit.y - g.viewY, r, rangePaint);
        }
    }

    /**
     * Gives the unit a turret that reaches at most range, turns with the unit only if it rotates,
     * and aims at flying units only if it hitsAir.
     */
    public static void attachTurret(SelectableUnit unit, float range, boolean rotates, boolean hitsAir) {
        // Calling this again for the same unit replaces its earlier turret.
        turrets.put(unit, new Turret(range, rotates, hitsAir));
    }

    /**
     * Immutable settings; to change a unit's turret, attach a new one.
     */
    static final class Turret {
        final float range;
        final boolean rotates;
        final boolean hitsAir;

        Turret(float range, boolean rotates, boolean hitsAir) {
            this.range = range;
            this.rotates = rotates;
            this.hitsAir = hitsAir;
        }
    }
}
