/*
 * Empty public class with a no-argument constructor and no state or behavior.
 */
package com.dramelix.threadchat;

public class ChatPlaceholder {

    public ChatPlaceholder() {
    }
}
