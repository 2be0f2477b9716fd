/*
 * Told where a dragged item was dropped when a drag ends, including None.
 */
package com.dramelix.threadchat;

interface DragDropListener {
    void onDrop(DropPosition dropPosition);
}
