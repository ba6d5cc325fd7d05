package com.prideto.rts.qq.ic.game.units.custom.production;

import android.graphics.PointF;

import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.custom.UnitContext;

/**
 * Subclasses decide whether a spawn may go ahead, given the unit context, a position, the nearest
 * enemy unit and an integer radius.
 */
public abstract class SpawnCondition {
  
  /**
   * Tests this condition.
   * 
   * @param context The unit context
   * @param position A position
   * @param nearestEnemy A unit
   * @param radius An integer argument
   * @return true if the condition is satisfied
   */
  public abstract boolean test(UnitContext context, PointF position, Unit nearestEnemy, int radius);
}
