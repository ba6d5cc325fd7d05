package com.prideto.rts.qq.ic.game.ai;

import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.game.units.actions.Behaviour;
import com.prideto.rts.qq.ic.game.units.actions.UnitAction;

import java.util.Iterator;

/**
 * Accepts buildings that can produce at least one non-building combat unit.
 */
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
    boolean bool = false;
    Unit localUnit = com.prideto.rts.qq.ic.game.units.Unit.fromType(type);
    // Non-custom types always pass the exclusion check; only custom types can opt out.
    if ((localUnit.isBuilding()) && ((!(type instanceof com.prideto.rts.qq.ic.game.units.custom.CustomUnitType)) || (!((com.prideto.rts.qq.ic.game.units.custom.CustomUnitType)type).excludedFromAi)))
    {
      // true if any enabled action produces a non-building combat unit
      boolean bool3 = false;
      Iterator localIterator = localUnit.getBuildList().iterator();
      // The loop does not stop early; one qualifying action anywhere in the list is enough.
      while (localIterator.hasNext())
      {
        Behaviour localBehaviour = (Behaviour)localIterator.next();
        // Null entries and behaviours that are not unit actions are skipped rather than failing
        // the check.
        if ((localBehaviour != null) && ((localBehaviour instanceof UnitAction)))
        {
          UnitAction localUnitAction = (UnitAction)localBehaviour;
          if (!localUnitAction.isLockedOut())
          {
            UnitType localUnitType = localUnitAction.getBuilding();
            // A null produced type means the action produces nothing, so it cannot qualify.
            if ((localUnitType != null) && (!localUnitType.isBuildingType()) && (localUnitType.isCombatUnit())) {
              bool3 = true;
            }
          }
        }
      }
      bool = bool3;
    }
    return bool;
  }
}
