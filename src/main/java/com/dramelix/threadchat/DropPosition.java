/*
 * Where a dragged item lands relative to a target: nowhere, before it, or after it.
 */
package com.dramelix.threadchat;

enum DropPosition {
    None, Before, After
}
