/*
 * Accepts building types whose build list holds at least one action that is not locked out and
 * produces a non-building type. Custom types excluded from the AI are rejected.
 */
package com.prideto.rts.qq.ic.game.ai;

import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.game.units.actions.Behaviour;
import com.prideto.rts.qq.ic.game.units.actions.UnitAction;
import com.prideto.rts.qq.ic.game.units.custom.CustomUnitType;

import java.util.Iterator;

final class AttackerFilter
  extends UnitMix
{
  AttackerFilter(AIPlayer player, String mixName)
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
      // true if any enabled action produces a non-building unit
      Iterator iterator = unit.getBuildList().iterator();
      // The scan keeps going after a hit, and result only flips from false to true, so the order
      // of entries does not change the answer.
      while (iterator.hasNext())
      {
        Behaviour behaviour = (Behaviour)iterator.next();
        // Null entries and behaviours that are not UnitActions are skipped.
        if ((behaviour != null) && ((behaviour instanceof UnitAction)))
        {
          UnitAction action = (UnitAction)behaviour;
          if (!action.isLockedOut())
          {
            UnitType product = action.getBuilding();
            if ((product != null) && (!product.isBuildingType())) {
              result = true;
            }
          }
        }
      }
    }
    return result;
  }
}
