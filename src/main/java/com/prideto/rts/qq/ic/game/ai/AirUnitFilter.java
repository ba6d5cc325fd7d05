/*
 * Narrows the owner's base unit mix to types with AIR movement, leaving the general suitability
 * test to that mix.
 */
package com.prideto.rts.qq.ic.game.ai;

import com.prideto.rts.qq.ic.game.units.MovementType;
import com.prideto.rts.qq.ic.game.units.UnitType;

final class AirUnitFilter
  extends UnitMix
{
  AirUnitFilter(AIPlayer player, String mixName)
  {
    super(player, mixName);
  }
  
  @Override
  public final boolean matches(UnitType type)
  {
    return (owner.baseUnitMix.matches(type)) && (type.getMovementType() == MovementType.AIR);
  }
}
