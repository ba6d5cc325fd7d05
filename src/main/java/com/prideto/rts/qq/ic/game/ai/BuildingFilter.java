package com.prideto.rts.qq.ic.game.ai;

import com.prideto.rts.qq.ic.game.units.UnitType;

final class BuildingFilter
  extends UnitMix
{
  BuildingFilter(AIPlayer paramAIPlayer, String paramString)
  {
    super(paramAIPlayer, paramString);
  }
  
  @Override
  public final boolean matches(UnitType paramUnitType)
  {
    // Accepts buildings; only custom types can opt out through excludedFromAi.
    return (com.prideto.rts.qq.ic.game.units.Unit.fromType(paramUnitType).isBuilding()) && ((!(paramUnitType instanceof com.prideto.rts.qq.ic.game.units.custom.CustomUnitType)) || (!((com.prideto.rts.qq.ic.game.units.custom.CustomUnitType)paramUnitType).excludedFromAi));
  }
}
