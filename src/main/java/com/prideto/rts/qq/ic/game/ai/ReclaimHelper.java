package com.prideto.rts.qq.ic.game.ai;

import com.prideto.rts.qq.ic.game.units.OrderType;
import com.prideto.rts.qq.ic.game.units.SelectableUnit;
import com.prideto.rts.qq.ic.game.units.UnitOrder;

public final class ReclaimHelper
{
  /**
   * A null current order counts as not reclaiming unless the reclaim flag is set.
   */
  static boolean isReclaiming(SelectableUnit paramSelectableUnit)
  {
    if (paramSelectableUnit.isReclaimActive()) {
      return true;
    }
    UnitOrder localUnitOrder = paramSelectableUnit.getCurrentOrder();
    return (localUnitOrder != null) && (localUnitOrder.type == OrderType.reclaim);
  }
}
