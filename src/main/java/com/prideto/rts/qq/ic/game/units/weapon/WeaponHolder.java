package com.prideto.rts.qq.ic.game.units.weapon;

import android.graphics.PointF;

import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.game.units.actions.Tag;
import com.prideto.rts.qq.ic.gameFramework.utility.AimPoint;

/**
 * Weapon-side view of a unit: targeting, cooldown, priority and threat queries.
 */
public interface WeaponHolder {
   int getAttackPriority(Tag attackType, boolean strict);

   void setTargetPoint(PointF point);

   /**
    * Receives the weapon's state so the holder can choose and adjust its next target.
    */
   void acquireTarget(WeaponState state);

   void onTargetLost(WeaponState state);

   int getEffectiveRange();

   WeaponState getWeaponState();

   AimPoint getAimPoint();

   boolean isAttacking();

   void resetCooldown();

   boolean canFireWhileMoving();

   int getThreatLevel(UnitType unitType);
}
