package com.prideto.rts.qq.ic.game.ai;

import com.prideto.rts.qq.ic.game.units.UnitType;

/**
 * Like BuildingFilter, but the type must also report itself active.
 */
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
    return (com.prideto.rts.qq.ic.game.units.Unit.fromType(type).isBuilding()) && (type.isActive()) && ((!(type instanceof com.prideto.rts.qq.ic.game.units.custom.CustomUnitType)) || (!((com.prideto.rts.qq.ic.game.units.custom.CustomUnitType)type).excludedFromAi));
  }
}
