package com.prideto.rts.qq.ic.game.units.weapon;

import android.graphics.PointF;

import com.prideto.rts.qq.ic.game.units.UnitType;
import com.prideto.rts.qq.ic.game.units.actions.Tag;
import com.prideto.rts.qq.ic.gameFramework.utility.AimPoint;

/**
 * A building's view of its production queue: counts, the entry in progress, finishing it.
 */
public interface WeaponHolder {
   int getQueuedCount(Tag tag, boolean running);

   void setTargetPoint(PointF point);

   /**
    * Receives the finished entry so the holder can carry it out.
    */
   void onEntryDone(WeaponState state);

   void onTargetLost(WeaponState state);

   int getQueueSize();

   WeaponState getWeaponState();

   AimPoint getAimPoint();

   boolean isProducing();

   void finishCurrent();

   boolean canFireWhileMoving();

   int getQueuedUnitCount(UnitType unitType);
}
