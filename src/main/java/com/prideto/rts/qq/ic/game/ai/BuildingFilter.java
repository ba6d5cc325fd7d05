/*
 * Accepts every building type except custom types whose excludedFromAi flag is set. Unlike the
 * active-building test, it does not check whether the type is active.
 */
package com.prideto.rts.qq.ic.game.ai;

import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.game.units.custom.CustomUnitType;

final class BuildingFilter
  extends UnitMix
{
  BuildingFilter(AIPlayer player, String mixName)
  {
    super(player, mixName);
  }
  
  @Override
  public final boolean matches(UnitType type)
  {
    return (Unit.fromType(type).isBuilding()) && ((!(type instanceof CustomUnitType)) || (!((CustomUnitType)type).excludedFromAi));
  }
}
