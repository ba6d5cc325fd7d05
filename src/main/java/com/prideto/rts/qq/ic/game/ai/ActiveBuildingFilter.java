/*
 * Accepts building types that are active, rejecting custom types whose excludedFromAi flag is set.
 */
package com.prideto.rts.qq.ic.game.ai;

import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.game.units.custom.CustomUnitType;

final class ActiveBuildingFilter
  extends UnitMix
{
  ActiveBuildingFilter(AIPlayer player, String mixName)
  {
    super(player, mixName);
  }
  
  @Override
  public final boolean matches(UnitType type)
  {
    // Non-custom types short-circuit the ||, so the CustomUnitType cast runs only after instanceof
    // succeeds.
    return (Unit.fromType(type).isBuilding()) && (type.isActive()) && ((!(type instanceof CustomUnitType)) || (!((CustomUnitType)type).excludedFromAi));
  }
}
