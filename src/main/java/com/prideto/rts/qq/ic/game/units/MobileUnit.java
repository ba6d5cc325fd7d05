package com.prideto.rts.qq.ic.game.units;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.prideto.rts.qq.ic.gameFramework.GameEngine;

/**
 * The mobile unit of every type without a class of its own (builder, tank, hover tank, dropship
 * and the rest). It has no art: it draws itself as a circle in its team's colour.
 */
public class MobileUnit extends ControllableUnit {
    static final Paint shapePaint = new Paint();
    final UnitType type;

    static {
        shapePaint.setAntiAlias(true);
    }

    public MobileUnit(UnitType type) {
        super(true);
        this.type = type;
        radius = 10.0f;
        selectionRadius = radius;
        maxHealth = 200.0f;
        health = maxHealth;
        setFrameWidth(20);
        setFrameHeight(20);
    }

    @Override
    public UnitType getUnitType() {
        return type;
    }

    @Override
    public boolean draw(float delta) {
        RectF b = getBounds();
        shapePaint.setColor(dead ? Color.DKGRAY : team.getColor());
        GameEngine.getInstance().renderer.drawCircle(b.centerX(), b.centerY(), radius, shapePaint);
        return true;
    }
}
