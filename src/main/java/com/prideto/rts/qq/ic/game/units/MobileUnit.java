/*
 * Gives every unit type without a class of its own a generic mobile body. The constructor stores
 * the type and applies fixed figures through initShape, and drawing is a filled circle through
 * drawShape. Both helpers are static and take any SelectableUnit, so other artless units can use
 * the same figures and drawing.
 */
package com.prideto.rts.qq.ic.game.units;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.prideto.rts.qq.ic.gameFramework.GameEngine;

/**
 * The mobile unit of every land, hover and air type without a class of its own (builder, tank,
 * hover tank, dropship and the rest). It has no art: it draws itself as a circle in its team's
 * colour. It fights with its type's weapon (see ControllableUnit).
 */
public class MobileUnit extends ControllableUnit {
    /**
     * One Paint shared by every drawShape call; its colour is set again on each draw.
     */
    static final Paint shapePaint = new Paint();
    final UnitType type;

    static {
        shapePaint.setAntiAlias(true);
    }

    public MobileUnit(UnitType type) {
        super(true);
        this.type = type;
        // Overwrites whatever radius, health and frame size the superclass constructor set.
        initShape(this);
    }

    /**
     * The figures of a unit without art: radius 10, 200 hit points, a 20 by 20 frame.
     */
    public static void initShape(SelectableUnit u) {
        u.radius = 10.0f;
        // The tap target is exactly the body.
        u.selectionRadius = u.radius;
        u.maxHealth = 200.0f;
        // Units start at full health.
        u.health = u.maxHealth;
        u.setFrameWidth(20);
        u.setFrameHeight(20);
    }

    @Override
    public UnitType getUnitType() {
        return type;
    }

    @Override
    public boolean draw(float delta) {
        return drawShape(this);
    }

    /**
     * Draws a unit without art as a circle in its team's colour, dark grey once dead.
     */
    public static boolean drawShape(SelectableUnit u) {
        RectF b = u.getBounds();
        // team must be non-null for a living unit; dead units skip the team lookup.
        shapePaint.setColor(u.dead ? Color.DKGRAY : u.team.getColor());
        GameEngine.getInstance().renderer.drawCircle(b.centerX(), b.centerY(), u.radius, shapePaint);
        return true;
    }
}
