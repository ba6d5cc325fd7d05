/*
 * Accepts special-role unit types, as judged by AIPlayer.isSpecialRole, whose movement is air,
 * hover or over-cliff-water. Custom types excluded from the AI are rejected.
 */
package com.prideto.rts.qq.ic.game.ai;

import com.prideto.rts.qq.ic.game.units.MovementType;
import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.game.units.custom.CustomUnitType;

final class FlyingUnitFilter
  extends UnitMix
{
  FlyingUnitFilter(AIPlayer player, String mixName)
  {
    super(player, mixName);
  }
  
  @Override
  public final boolean matches(UnitType type)
  {
    Unit unit = Unit.fromType(type);
    // The special-role check runs first, so non-special units are rejected before any flag or
    // movement lookup.
    if (!AIPlayer.isSpecialRole(unit)) {
      return false;
    }
    if (((type instanceof CustomUnitType)) && (((CustomUnitType)type).excludedFromAi)) {
      return false;
    }
    return (type.getMovementType() == MovementType.AIR) || (type.getMovementType() == MovementType.HOVER) || (type.getMovementType() == MovementType.OVER_CLIFF_WATER);
  }
}
