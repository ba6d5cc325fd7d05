/*
 * Lists the kinds a production entry can take; ProductionConfig defaults to build.
 */
package com.prideto.rts.qq.ic.game.units.custom.production;

public enum ProductionKind {
  build,
  convert, 
  none;
}
