package com.prideto.rts.qq.ic.game.ai;

import com.prideto.rts.qq.ic.game.units.Unit;
import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.game.units.actions.Behaviour;
import com.prideto.rts.qq.ic.game.units.actions.UnitAction;

import java.util.Iterator;

/**
 * Looser than BuildingAttackerFilter: any non-building product qualifies, combat or not.
 */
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
    boolean bool = false;
    Unit localUnit = com.prideto.rts.qq.ic.game.units.Unit.fromType(type);
    if ((localUnit.isBuilding()) && ((!(type instanceof com.prideto.rts.qq.ic.game.units.custom.CustomUnitType)) || (!((com.prideto.rts.qq.ic.game.units.custom.CustomUnitType)type).excludedFromAi)))
    {
      // true if any enabled action produces a non-building unit
      boolean bool3 = false;
      Iterator localIterator = localUnit.getBuildList().iterator();
      while (localIterator.hasNext())
      {
        Behaviour localBehaviour = (Behaviour)localIterator.next();
        if ((localBehaviour != null) && ((localBehaviour instanceof UnitAction)))
        {
          UnitAction localUnitAction = (UnitAction)localBehaviour;
          if (!localUnitAction.isLockedOut())
          {
            UnitType localUnitType = localUnitAction.getBuilding();
            // Null products are ignored; every other non-building product sets the result.
            if ((localUnitType != null) && (!localUnitType.isBuildingType())) {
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
