/*
 * Base for objects that write their state into a save through a StateWriter; each subclass decides
 * which values it writes and in what order.
 */
package com.prideto.rts.qq.ic.gameFramework;

import com.prideto.rts.qq.ic.gameFramework.io.StateWriter;

import java.io.IOException;

/**
 * State that is written into a save.
 */
public abstract class Saveable {
    public Saveable() {
    }

    public abstract void saveState(StateWriter writer) throws IOException;
}
