/*
 * Keeps an EcoGalleryAdapterView's item count and selection in step with its adapter. When the
 * adapter has stable ids, onInvalidated saves the view's instance state here. A later onChanged
 * that takes the count from zero to above zero restores that state instead of calling
 * handleDataChanged, then drops it so it is used only once. Both callbacks end with checkFocus and
 * requestLayout.
 */
package com.evrovan.wallpaper.datumgr;

import android.database.DataSetObserver;
import android.os.Parcelable;

class AdapterDataObserver extends DataSetObserver
{
    private Parcelable savedState; //Store saved instance state..
    final EcoGalleryAdapterView adapterView;

    AdapterDataObserver(EcoGalleryAdapterView view) {
        super();
        adapterView = view;
        savedState = null;
    }

    @Override
    public void onChanged() {
        adapterView.dataChanged = true;
        adapterView.oldItemCount = adapterView.itemCount;
        //Get new count..
        adapterView.itemCount = adapterView.getAdapter().getCount();
        // Restoring needs all four conditions. For example, onInvalidated sets the count to 0, so
        // a following onChanged with 5 items restores the saved state; any other change runs
        // handleDataChanged.
        if (adapterView.getAdapter().hasStableIds() && savedState != null && adapterView.oldItemCount == 0 && adapterView.itemCount > 0) {
                adapterView.onRestoreInstanceState(savedState);
                savedState = null;
        } else {
            adapterView.handleDataChanged();
        }
        adapterView.checkFocus();
        adapterView.requestLayout();
    }

    @Override
    public void onInvalidated() {
        adapterView.dataChanged = true;
        if (adapterView.getAdapter().hasStableIds()) {
            savedState = adapterView.onSaveInstanceState();
        }
        adapterView.oldItemCount = adapterView.itemCount;
        adapterView.itemCount = 0;
        adapterView.nextSelectedPosition = -1;
        // This is Long.MIN_VALUE written out, set on both row-id fields alongside positions of -1.
        adapterView.nextSelectedRowId = -9223372036854775808L;
        adapterView.selectedPosition = -1;
        adapterView.selectedRowId = -9223372036854775808L;
        adapterView.needSync = false;
        adapterView.checkFocus();
        adapterView.requestLayout();
    }
}
