/*
 * Applies a stricter version of the attacker test. A building type that is not excluded from the
 * AI qualifies only if some action that is not locked out produces a non-building type that is
 * also a combat unit.
 */
package com.prideto.rts.qq.ic.game.ai;

import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.game.units.actions.Behaviour;
import com.prideto.rts.qq.ic.game.units.actions.UnitAction;
import com.prideto.rts.qq.ic.game.units.custom.CustomUnitType;

import java.util.Iterator;

final class BuildingAttackerFilter
  extends UnitMix
{
  BuildingAttackerFilter(AIPlayer player, String mixName)
  {
    super(player, mixName);
  }
  
  @Override
  public final boolean matches(UnitType type)
  {
    boolean result = false;
    Unit unit = Unit.fromType(type);
    if ((unit.isBuilding()) && ((!(type instanceof CustomUnitType)) || (!((CustomUnitType)type).excludedFromAi)))
    {
      // true if any enabled action produces a non-building combat unit
      Iterator iterator = unit.getBuildList().iterator();
      while (iterator.hasNext())
      {
        Behaviour behaviour = (Behaviour)iterator.next();
        if ((behaviour != null) && ((behaviour instanceof UnitAction)))
        {
          UnitAction action = (UnitAction)behaviour;
          // Locked-out actions are ignored, so a building whose only combat product is locked out
          // is rejected.
          if (!action.isLockedOut())
          {
            UnitType product = action.getBuilding();
            // A null product is skipped before any of its methods are called.
            if ((product != null) && (!product.isBuildingType()) && (product.isCombatUnit())) {
              result = true;
            }
          }
        }
      }
    }
    return result;
  }
}
