/*
 * Single no-argument callback that requests a refresh.
 */
package com.dramelix.threadchat;

interface OnRefreshListener {
    void onRefresh();
}
