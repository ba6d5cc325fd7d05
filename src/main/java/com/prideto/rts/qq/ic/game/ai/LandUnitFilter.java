/*
 * Accepts combat unit types that do not move on water and are not custom types excluded from the
 * AI.
 */
package com.prideto.rts.qq.ic.game.ai;

import com.prideto.rts.qq.ic.game.units.MovementType;
import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.game.units.custom.CustomUnitType;

final class LandUnitFilter
  extends UnitMix
{
  LandUnitFilter(AIPlayer player, String mixName)
  {
    super(player, mixName);
  }
  
  @Override
  public final boolean matches(UnitType type)
  {
    if (!type.isCombatUnit()) {
      return false;
    }
    if (((type instanceof CustomUnitType)) && (((CustomUnitType)type).excludedFromAi)) {
      return false;
    }
    // Any movement other than WATER passes, so air, hover and cliff-crossing combat types count
    // here too.
    return type.getMovementType() != MovementType.WATER;
  }
}
