/*
 * Serves as the base for AI unit filters. Each instance registers with its owning AIPlayer when
 * built, and subclasses decide through matches which types belong. getRandomUnit makes a weighted
 * pick from units filtered by movement type, so units must be assigned before it is called.
 */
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
    // Registration happens in the base constructor, so each mix is in owner.unitMixes before its
    // subclass constructor body runs.
    owner.unitMixes.add(this);
  }
  
  public abstract boolean matches(UnitType type);
  
  // a null movement type matches everything; cliff variants count as their base type
  private static boolean matchesTerrain(UnitType type, MovementType movementType)
  {
    boolean result;
    if (movementType == null) {
      result = true;
    }
    else
    {
      MovementType movement = type.getMovementType();
      // For example, a HOVER request accepts both HOVER and OVER_CLIFF_WATER types.
      if (movement == MovementType.OVER_CLIFF) {
        movement = MovementType.LAND;
      }
      if (movement == MovementType.OVER_CLIFF_WATER) {
        movement = MovementType.HOVER;
      }
      result = movement == movementType;
    }
    return result;
  }
  
  // weighted random pick among the entries matching the movement type
  public final UnitType getRandomUnit(MovementType movementType)
  {
    float sum = 0.0F;
    if (units.size() == 0)
    {
      GameEngine.log("AI: getRandomUnitType: no units in unitMix:" + name);
      return null;
    }
    float total = 0.0F;
    Iterator<UnitMixEntry> totalIterator = units.iterator();
    while (totalIterator.hasNext())
    {
      UnitMixEntry entry = totalIterator.next();
      if (matchesTerrain(entry.type, movementType)) {
        total += entry.weight;
      }
    }
    // Example: matching weights 10, 10 and 20 give a total of 40. A draw of 25 passes the
    // cumulative sums 10 and 20 and stops at 40, on the third entry.
    float draw = MathUtil.random(0.0F, total);
    Iterator<UnitMixEntry> pickIterator = units.iterator();
    while (pickIterator.hasNext())
    {
      UnitMixEntry entry = pickIterator.next();
      if (matchesTerrain(entry.type, movementType))
      {
        sum += entry.weight;
        if (sum > draw) {
          return entry.type;
        }
      }
    }
    // This point is reached when no entry matches (the total is 0, so no sum exceeds the draw) or
    // when the draw equals the total. The fallback is the list's last entry, whatever its movement
    // type.
    GameEngine.log("Did not find getRandomUnit, this should only happen very rarely, name:" + name);
    return units.get(-1 + units.size()).type;
  }
}
