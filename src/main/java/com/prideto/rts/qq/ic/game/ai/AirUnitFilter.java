package com.prideto.rts.qq.ic.game.ai;

import com.prideto.rts.qq.ic.game.units.MovementType;
import com.prideto.rts.qq.ic.game.units.UnitType;

/**
 * Narrows the owner's base mix to units whose movement type is AIR.
 */
final class AirUnitFilter
  extends UnitMix
{
  AirUnitFilter(AIPlayer paramAIPlayer, String paramString)
  {
    super(paramAIPlayer, paramString);
  }
  
  @Override
  public final boolean matches(UnitType paramUnitType)
  {
    return (owner.baseUnitMix.matches(paramUnitType)) && (paramUnitType.getMovementType() == MovementType.AIR);
  }
}
