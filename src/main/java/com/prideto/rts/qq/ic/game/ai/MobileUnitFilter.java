/*
 * Accepts unit types the AI may build as mobile units: they must be selectable and able to move,
 * and must not be a building, special-role or restricted.
 */
package com.prideto.rts.qq.ic.game.ai;

import com.prideto.rts.qq.ic.game.units.SelectableUnit;
import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.game.units.custom.CustomUnitType;

final class MobileUnitFilter
  extends UnitMix
{
  MobileUnitFilter(AIPlayer player, String mixName)
  {
    super(player, mixName);
  }
  
  @Override
  public final boolean matches(UnitType type)
  {
    Unit unit = Unit.fromType(type);
    // The instanceof test comes before the SelectableUnit cast, so canMove is only reached on
    // selectable units.
    if ((unit.isBuilding()) || (!(unit instanceof SelectableUnit)) || (AIPlayer.isSpecialRole(unit)) || (unit.isRestricted()) || (!((SelectableUnit)unit).canMove())) {
      return false;
    }
    // Custom types also need buildableByAi set.
    if (((type instanceof CustomUnitType)) && (
      (((CustomUnitType)type).excludedFromAi) || (!((CustomUnitType)type).buildableByAi))) {
      return false;
    }
    return true;
  }
}
