package com.dramelix.threadchat;

/**
 * Result callback carrying two strings and an int.
 */
interface TwoStringIntCallback {
    void onResult(String str1, String str2, int i);
}
