/*
 * Accepts support unit types that do not move on water and are not custom types excluded from the
 * AI.
 */
package com.prideto.rts.qq.ic.game.ai;

import com.prideto.rts.qq.ic.game.units.MovementType;
import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.game.units.custom.CustomUnitType;

final class NonWaterUnitFilter
  extends UnitMix
{
  NonWaterUnitFilter(AIPlayer player, String mixName)
  {
    super(player, mixName);
  }
  
  @Override
  public final boolean matches(UnitType type)
  {
    Unit.fromType(type);
    if (!type.isSupportUnit()) {
      return false;
    }
    if (((type instanceof CustomUnitType)) && (((CustomUnitType)type).excludedFromAi)) {
      return false;
    }
    // Only WATER movement is rejected, so land, air, hover and cliff-crossing support types pass.
    return type.getMovementType() != MovementType.WATER;
  }
}
