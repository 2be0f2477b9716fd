/*
 * Actions reported to LinkListener; the menus here only send Copy.
 */
package com.dramelix.link;

public enum LinkAction {
    Dial, SendMsg, SaveNumToPhonebook, Copy, LaunchWebAddr
}
