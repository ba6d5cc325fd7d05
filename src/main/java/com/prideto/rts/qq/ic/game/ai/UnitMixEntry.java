/*
 * Pairs a unit type with its pick weight in a mix. The default weight of 10 means unedited entries
 * are picked equally often.
 */
package com.prideto.rts.qq.ic.game.ai;

import com.prideto.rts.qq.ic.game.units.UnitType;

public final class UnitMixEntry
{
  final UnitMix mix;
  public UnitType type;
  public float weight;
  
  public UnitMixEntry(UnitMix unitMix, UnitType unitType)
  {
    mix = unitMix;
    type = unitType;
    weight = 10.0F;
  }
}
