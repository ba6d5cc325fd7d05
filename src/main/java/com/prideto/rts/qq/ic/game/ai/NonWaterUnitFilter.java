package com.prideto.rts.qq.ic.game.ai;

import com.prideto.rts.qq.ic.game.units.MovementType;
import com.prideto.rts.qq.ic.game.units.UnitType;

/**
 * Accepts support units, not combat units, whose movement type is anything but WATER.
 */
final class NonWaterUnitFilter
  extends UnitMix
{
  NonWaterUnitFilter(AIPlayer paramAIPlayer, String paramString)
  {
    super(paramAIPlayer, paramString);
  }
  
  @Override
  public final boolean matches(UnitType paramUnitType)
  {
    com.prideto.rts.qq.ic.game.units.Unit.fromType(paramUnitType);
    // Custom types flagged excludedFromAi are rejected afterwards even if they are support units.
    if (!paramUnitType.isSupportUnit()) {
      return false;
    }
    if (((paramUnitType instanceof com.prideto.rts.qq.ic.game.units.custom.CustomUnitType)) && (((com.prideto.rts.qq.ic.game.units.custom.CustomUnitType)paramUnitType).excludedFromAi)) {
      return false;
    }
    return paramUnitType.getMovementType() != MovementType.WATER;
  }
}
