package com.evrovan.wallpaper.swipelistview;

/**
 * The events of a SwipeListView; every method does nothing unless overridden.
 */
public abstract class SwipeListener {
    public void onListChanged() {
    }

    public void onItemClick(int position) {
    }

    public void onLongPress() {
    }

    public void onBackViewClick(int position) {
    }

    public void onMove(int position, float value) {
    }

    public void onOpened(int position, boolean toRight) {
    }

    public void onClosed(int position, boolean fromRight) {
    }

    public void onDismiss(int[] reverseSortedPositions) {
    }

    public void onStartOpen(int position, int action, boolean right) {
    }

    public void onStartClose(int position, boolean right) {
    }
}
