/*
 * Reports whether a unit is reclaiming: true when its reclaim flag is active or its current order
 * is a reclaim. A null order counts as not reclaiming.
 */
package com.prideto.rts.qq.ic.game.ai;

import com.prideto.rts.qq.ic.game.units.OrderType;
import com.prideto.rts.qq.ic.game.units.SelectableUnit;
import com.prideto.rts.qq.ic.game.units.UnitOrder;

public final class ReclaimHelper
{
  static boolean isReclaiming(SelectableUnit unit)
  {
    if (unit.isReclaimActive()) {
      return true;
    }
    UnitOrder order = unit.getCurrentOrder();
    return (order != null) && (order.type == OrderType.reclaim);
  }
}
