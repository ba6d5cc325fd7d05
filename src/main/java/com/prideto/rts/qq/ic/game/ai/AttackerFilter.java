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
  AttackerFilter(AIPlayer paramAIPlayer, String paramString)
  {
    super(paramAIPlayer, paramString);
  }
  
  @Override
  public final boolean matches(UnitType paramUnitType)
  {
    boolean bool = false;
    Unit localUnit = com.prideto.rts.qq.ic.game.units.Unit.fromType(paramUnitType);
    if ((localUnit.isBuilding()) && ((!(paramUnitType instanceof com.prideto.rts.qq.ic.game.units.custom.CustomUnitType)) || (!((com.prideto.rts.qq.ic.game.units.custom.CustomUnitType)paramUnitType).excludedFromAi)))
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
