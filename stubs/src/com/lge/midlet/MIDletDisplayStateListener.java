/*
 * Stand-in for the LG handset API that reports whether the MIDlet is on screen; MicroEmulator does
 * not have it. State 1 is foreground, 0 background.
 */
package com.lge.midlet;

public interface MIDletDisplayStateListener {

    void stateChanged(int state);
}
