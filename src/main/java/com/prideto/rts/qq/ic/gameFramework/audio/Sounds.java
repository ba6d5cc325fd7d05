/*
 * Names the six sounds that SoundPlayer.play accepts.
 */
package com.prideto.rts.qq.ic.gameFramework.audio;

/**
 * The game's sounds.
 */
public enum Sounds {
    shot,
    destroyed,
    buildingCollapse,
    missileLaunch,
    buildComplete,
    explosion
}
