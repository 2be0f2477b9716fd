/*
 * Callback fired when the user confirms the batch deletion dialog.
 */
package com.dramelix.threadchat;

interface BatchDeletionListener {
    void onConfirm();
}
