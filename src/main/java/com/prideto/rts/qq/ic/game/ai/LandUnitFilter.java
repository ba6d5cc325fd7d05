package com.prideto.rts.qq.ic.game.ai;

import com.prideto.rts.qq.ic.game.units.MovementType;
import com.prideto.rts.qq.ic.game.units.UnitType;

/**
 * Accepts combat units that are not water-bound, so air and hover units pass too.
 */
final class LandUnitFilter
  extends UnitMix
{
  LandUnitFilter(AIPlayer paramAIPlayer, String paramString)
  {
    super(paramAIPlayer, paramString);
  }
  
  @Override
  public final boolean matches(UnitType paramUnitType)
  {
    if (!paramUnitType.isCombatUnit()) {
      return false;
    }
    if (((paramUnitType instanceof com.prideto.rts.qq.ic.game.units.custom.CustomUnitType)) && (((com.prideto.rts.qq.ic.game.units.custom.CustomUnitType)paramUnitType).excludedFromAi)) {
      return false;
    }
    return paramUnitType.getMovementType() != MovementType.WATER;
  }
}
