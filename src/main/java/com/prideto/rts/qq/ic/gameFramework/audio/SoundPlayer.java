/*
 * Receives each sound request with its volume, an optional pitch and a world position; both play
 * methods return without output.
 */
package com.prideto.rts.qq.ic.gameFramework.audio;

/**
 * Sound output is a device. This is a stand-in for it: play(...) takes every sound the game
 * plays, at its volume, pitch and world position, and plays nothing.
 */
public final class SoundPlayer {
    public void play(Sounds sound, float volume, float x, float y) {
    }

    public void play(Sounds sound, float volume, float pitch, float x, float y) {
    }
}
