/*
 * One shared empty custom state: DEFAULT reports id -1 and write adds no body, so a saved weapon
 * state carries only that id.
 */
package com.prideto.rts.qq.ic.game.units.custom;

import com.prideto.rts.qq.ic.gameFramework.io.StateWriter;

/**
 * A custom weapon's saved state. Built-in weapons all use DEFAULT, id -1 with no body.
 */
public class CustomState {
    public static final CustomState DEFAULT = new CustomState();

    public int getId() {
        return -1;
    }

    /**
     * Writes the state's body after its id; DEFAULT has none.
     */
    public void write(StateWriter writer) {
    }
}
