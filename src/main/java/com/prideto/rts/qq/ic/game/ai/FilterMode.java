/*
 * Declares the two filter modes, include and exclude, as plain constants with no fields.
 */
package com.prideto.rts.qq.ic.game.ai;

enum FilterMode
{
  include, exclude;
}
