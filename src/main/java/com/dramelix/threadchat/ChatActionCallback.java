/*
 * Contract for multi-select on a chat list: entering and clearing selection, acting on checked
 * items, toggling by position, and querying selection and loading state.
 */
package com.dramelix.threadchat;

import com.dramelix.threadchat.BatchOpsBar;

interface ChatActionCallback {
    void startSelection(BatchOpsBar batchOpsBar);

    void clearSelection();

    void storeChecked();

    void deleteChecked();

    void markCheckedAsTodo();

    int getSelectedCount();

    boolean isAllSelected();

    boolean isDeleting();

    boolean isLoading();

    void selectAll();

    void toggleChecked(int position);
}
