package com.prideto.rts.qq.ic.game.ai;

import com.prideto.rts.qq.ic.game.units.UnitType;

/**
 * Like BuildingFilter, but the type must also report itself active.
 */
final class ActiveBuildingFilter
  extends UnitMix
{
  ActiveBuildingFilter(AIPlayer paramAIPlayer, String paramString)
  {
    super(paramAIPlayer, paramString);
  }
  
  @Override
  public final boolean matches(UnitType paramUnitType)
  {
    return (com.prideto.rts.qq.ic.game.units.Unit.fromType(paramUnitType).isBuilding()) && (paramUnitType.isActive()) && ((!(paramUnitType instanceof com.prideto.rts.qq.ic.game.units.custom.CustomUnitType)) || (!((com.prideto.rts.qq.ic.game.units.custom.CustomUnitType)paramUnitType).excludedFromAi));
  }
}
