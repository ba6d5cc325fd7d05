package com.prideto.rts.qq.ic.game.ai;

import com.prideto.rts.qq.ic.game.units.UnitType;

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
    // Accepts buildings; only custom types can opt out through excludedFromAi.
    return (com.prideto.rts.qq.ic.game.units.Unit.fromType(type).isBuilding()) && ((!(type instanceof com.prideto.rts.qq.ic.game.units.custom.CustomUnitType)) || (!((com.prideto.rts.qq.ic.game.units.custom.CustomUnitType)type).excludedFromAi));
  }
}
