package com.prideto.rts.qq.ic.game.ai;

import com.prideto.rts.qq.ic.game.units.MovementType;
import com.prideto.rts.qq.ic.game.units.UnitType;

/**
 * The complement of AirUnitFilter within the base mix, so hover units land here.
 */
final class NonAirUnitFilter
  extends UnitMix
{
  NonAirUnitFilter(AIPlayer paramAIPlayer, String paramString)
  {
    super(paramAIPlayer, paramString);
  }
  
  @Override
  public final boolean matches(UnitType paramUnitType)
  {
    return (owner.baseUnitMix.matches(paramUnitType)) && (paramUnitType.getMovementType() != MovementType.AIR);
  }
}
