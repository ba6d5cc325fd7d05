package com.prideto.rts.qq.ic.game.ai;

import com.prideto.rts.qq.ic.game.units.MovementType;
import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitType;

/**
 * Only special-role units can pass, the opposite of MobileUnitFilter's rule.
 */
final class FlyingUnitFilter
  extends UnitMix
{
  FlyingUnitFilter(AIPlayer paramAIPlayer, String paramString)
  {
    super(paramAIPlayer, paramString);
  }
  
  @Override
  public final boolean matches(UnitType paramUnitType)
  {
    Unit localUnit = com.prideto.rts.qq.ic.game.units.Unit.fromType(paramUnitType);
    if (!AIPlayer.isSpecialRole(localUnit)) {
      return false;
    }
    if (((paramUnitType instanceof com.prideto.rts.qq.ic.game.units.custom.CustomUnitType)) && (((com.prideto.rts.qq.ic.game.units.custom.CustomUnitType)paramUnitType).excludedFromAi)) {
      return false;
    }
    // Air, hover and over-cliff-water movement all count; plain over-cliff units are rejected.
    return (paramUnitType.getMovementType() == MovementType.AIR) || (paramUnitType.getMovementType() == MovementType.HOVER) || (paramUnitType.getMovementType() == MovementType.OVER_CLIFF_WATER);
  }
}
