package com.evrovan.wallpaper.datumgr;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * A view whose children come from an adapter T: it keeps the item count, the first visible
 * position and the selection (position and row id), follows the adapter through an
 * AdapterDataObserver and reports clicks, long clicks and selection changes to its listeners.
 * Long.MIN_VALUE marks no row id, and position -1 means nothing is selected.
 */
public abstract class EcoGalleryAdapterView<T extends Adapter> extends ViewGroup {
    boolean dataChanged;
    int oldItemCount;
    int itemCount;
    // Adapter position of the first child.
    int firstPosition;
    // The selection that the next layout shows.
    int nextSelectedPosition = -1;
    long nextSelectedRowId = Long.MIN_VALUE;
    int selectedPosition = -1;
    long selectedRowId = Long.MIN_VALUE;
    // When set, the next data change looks for the row syncRowId (else position syncPosition).
    boolean needSync;
    private int syncPosition;
    private long syncRowId;
    // The selection last told to the selected listener.
    private int reportedPosition = -1;
    private long reportedRowId = Long.MIN_VALUE;
    private GalleryItemClickListener itemClickListener;
    private GalleryItemLongClickListener itemLongClickListener;
    private GalleryItemSelectedListener itemSelectedListener;
    private final AdapterDirtyCheckRunnable dirtyCheck = new AdapterDirtyCheckRunnable(this);

    public EcoGalleryAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract T getAdapter();

    public void setOnItemClickListener(GalleryItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(GalleryItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    public void setOnItemSelectedListener(GalleryItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    public View getSelectedView() {
        return getChildAt(selectedPosition - firstPosition);
    }

    boolean performItemClick(View view, int position, long id) {
        if (itemClickListener == null) {
            return false;
        }
        playSoundEffect(SoundEffectConstants.CLICK);
        itemClickListener.onItemClick(this, view, position, id);
        return true;
    }

    boolean performItemLongClick(View view, int position, long id) {
        return itemLongClickListener != null && itemLongClickListener.onItemLongClick(this, view, position, id);
    }

    long idAt(int position) {
        T adapter = getAdapter();
        return adapter == null || position < 0 ? Long.MIN_VALUE : adapter.getItemId(position);
    }

    void setSelectedPositionInt(int position) {
        selectedPosition = nextSelectedPosition = position;
        selectedRowId = nextSelectedRowId = idAt(position);
    }

    /**
     * After the adapter's data changed: picks the selection for the next layout, the synced row
     * if one was remembered, else the pending selection, kept within the new count.
     */
    void handleDataChanged() {
        int position = -1;
        if (itemCount > 0) {
            position = needSync ? findSyncPosition() : nextSelectedPosition;
            position = Math.max(0, Math.min(position, itemCount - 1));
        }
        needSync = false;
        nextSelectedPosition = position;
        nextSelectedRowId = idAt(position);
    }

    private int findSyncPosition() {
        T adapter = getAdapter();
        if (adapter.hasStableIds()) {
            for (int i = 0; i < itemCount; i++) {
                if (adapter.getItemId(i) == syncRowId) {
                    return i;
                }
            }
        }
        return syncPosition;
    }

    /**
     * Remembers the selected row, so that the next data change selects it again where it went.
     */
    void rememberSyncState() {
        if (getChildCount() > 0 && selectedPosition >= 0) {
            needSync = true;
            syncPosition = selectedPosition;
            syncRowId = selectedRowId;
        }
    }

    // An empty adapter view cannot take focus.
    void checkFocus() {
        T adapter = getAdapter();
        setFocusable(adapter != null && adapter.getCount() > 0);
    }

    /**
     * Tells the selected listener of a selection that differs from the last one told, then
     * remembers it once the data is settled (AdapterDirtyCheckRunnable).
     */
    void selectionChanged() {
        if (selectedPosition == reportedPosition && selectedRowId == reportedRowId) {
            return;
        }
        reportedPosition = selectedPosition;
        reportedRowId = selectedRowId;
        if (itemSelectedListener != null) {
            if (selectedPosition >= 0) {
                itemSelectedListener.onItemSelected(this, getSelectedView(), selectedPosition, selectedRowId);
            } else {
                itemSelectedListener.onNothingSelected(this);
            }
        }
        post(dirtyCheck);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable("super", super.onSaveInstanceState());
        state.putInt("position", selectedPosition);
        state.putLong("rowId", selectedRowId);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("super"));
        if (bundle.getInt("position") >= 0) {
            needSync = true;
            syncPosition = bundle.getInt("position");
            syncRowId = bundle.getLong("rowId");
            dataChanged = true;
            requestLayout();
        }
    }
}
