/*
 * Narrows the owner's base unit mix to types whose movement is anything but AIR, which is the
 * complement of the air filter within that mix.
 */
package com.prideto.rts.qq.ic.game.ai;

import com.prideto.rts.qq.ic.game.units.MovementType;
import com.prideto.rts.qq.ic.game.units.UnitType;

final class NonAirUnitFilter
  extends UnitMix
{
  NonAirUnitFilter(AIPlayer player, String mixName)
  {
    super(player, mixName);
  }
  
  @Override
  public final boolean matches(UnitType type)
  {
    return (owner.baseUnitMix.matches(type)) && (type.getMovementType() != MovementType.AIR);
  }
}
