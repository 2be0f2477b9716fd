/*
 * Callback carrying a name, a title and an int priority.
 */
package com.dramelix.threadchat;

interface TwoStringIntCallback {
    void onResult(String name, String title, int priority);
}
