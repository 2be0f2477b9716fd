/*
 * Single no-argument callback used to signal completion.
 */
package com.dramelix.threadchat;

interface OnDoneListener {
    void onDone();
}
