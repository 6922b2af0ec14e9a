/*
 * Stand-in for the LG handset registry of display-state listeners (see
 * MIDletDisplayStateListener). The emulator never changes the display
 * state, so no listener is ever called.
 */
package com.lge.midlet;

public class MIDletStateRegistry {

    public static void addMIDletDisplayStateListener(MIDletDisplayStateListener listener) {
    }
}
