/*
 * Holds a counter in a single public byte that callers read and change directly.
 */
package com.prideto.rts.qq.ic.gameFramework.utility;

/**
 * A step counter that starts at the given value.
 */
public final class Timer {
    public byte value;

    public Timer(byte value) {
        this.value = value;
    }
}
