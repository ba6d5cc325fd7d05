/*
 * Two drawing switches, both on unless changed.
 */
package com.prideto.rts.qq.ic.gameFramework;

/**
 * Drawing settings.
 */
public final class Settings {
    public boolean renderAntiAlias = true;
    public boolean renderExtraShadows = true;
}
