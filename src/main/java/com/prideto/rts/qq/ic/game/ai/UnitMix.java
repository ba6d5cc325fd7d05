package com.prideto.rts.qq.ic.game.ai;

import com.prideto.rts.qq.ic.game.units.MovementType;
import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.gameFramework.GameEngine;
import com.prideto.rts.qq.ic.gameFramework.MathUtil;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class UnitMix
{
  public ArrayList<UnitMixEntry> units;
  ArrayList excludedUnits;
  final AIPlayer owner;
  String name;
  
  public UnitMix(AIPlayer player, String mixName)
  {
    owner = player;
    name = mixName;
    // Constructing a mix registers it with its owner, so each instance is added once per
    // construction.
    owner.unitMixes.add(this);
  }
  
  public abstract boolean matches(UnitType type);
  
  // a null movement type matches everything; cliff variants count as their base type
  private static boolean matchesTerrain(UnitType paramUnitType, MovementType paramMovementType)
  {
    boolean bool;
    if (paramMovementType == null) {
      bool = true;
    }
    else
    {
      MovementType localMovementType = paramUnitType.getMovementType();
      if (localMovementType == MovementType.OVER_CLIFF) {
        localMovementType = MovementType.LAND;
      }
      if (localMovementType == MovementType.OVER_CLIFF_WATER) {
        localMovementType = MovementType.HOVER;
      }
      bool = localMovementType == paramMovementType;
    }
    return bool;
  }
  
  // weighted random pick among the entries matching the movement type
  public final UnitType getRandomUnit(MovementType paramMovementType)
  {
    float f = 0.0F;
    // An empty list yields null, so callers must handle a null result.
    if (units.size() == 0)
    {
      GameEngine.log("AI: getRandomUnitType: no units in unitMix:" + name);
      return null;
    }
    // Total weight of matching entries only; for weights 10, 10 and 20 it is 40.
    float f1 = 0.0F;
    Iterator<UnitMixEntry> localIterator1 = units.iterator();
    while (localIterator1.hasNext())
    {
      UnitMixEntry localUnitMixEntry2 = localIterator1.next();
      float f2 = f1;
      if (matchesTerrain(localUnitMixEntry2.unit, paramMovementType)) {
        f2 = f1 + localUnitMixEntry2.weight;
      }
      f1 = f2;
    }
    float f3 = MathUtil.random(0.0F, f1);
    Iterator<UnitMixEntry> localIterator2 = units.iterator();
    while (localIterator2.hasNext())
    {
      UnitMixEntry localUnitMixEntry1 = localIterator2.next();
      // The same filter as the first pass keeps the running sums in line with the total. A draw of
      // 25 passes 10 and 20, then picks the third entry at 40.
      if (matchesTerrain(localUnitMixEntry1.unit, paramMovementType))
      {
        f += localUnitMixEntry1.weight;
        if (f > f3) {
          return localUnitMixEntry1.unit;
        }
      }
    }
    // This is reached when no entry matches or the draw is not below the total. It returns the
    // last entry whatever its movement type.
    GameEngine.log("Did not find getRandomUnit, this should only happen very rarely, name:" + name);
    return ((UnitMixEntry)units.get(-1 + units.size())).unit;
  }
}
