/*
 * Lists the spawn modes for a production entry; ProductionConfig defaults to auto.
 */
package com.prideto.rts.qq.ic.game.units.custom.production;

public enum SpawnMode {
  auto,
  disabled,
  upgrade,
  movementChange,
  sameAsBuilding;
}
