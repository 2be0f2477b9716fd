/*
 * Callback carrying a display name and a datetime long.
 */
package com.dramelix.threadchat;

interface StringLongCallback {
    void onEvent(String displayName, long datetime);
}
