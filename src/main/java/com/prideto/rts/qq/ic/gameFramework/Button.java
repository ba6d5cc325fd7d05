/*
 * Stores one button's label, fixed when the button is made.
 */
package com.prideto.rts.qq.ic.gameFramework;

/**
 * A labelled on-screen button.
 */
public final class Button {
    public final String label;

    public Button(String label) {
        this.label = label;
    }
}
