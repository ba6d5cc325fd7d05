package com.prideto.rts.qq.ic.game.ai;

import com.prideto.rts.qq.ic.game.units.UnitType;

public final class UnitMixEntry
{
  final UnitMix mix;
  public UnitType unit;
  public float weight;
  
  public UnitMixEntry(UnitMix unitMix, UnitType type)
  {
    mix = unitMix;
    unit = type;
    // Every entry starts at weight 10, so unchanged entries are equally likely.
    weight = 10.0F;
  }
}
