package com.evrovan.wallpaper;

import android.util.Log;

import com.evrovan.wallpaper.imagemanager.BindAction;
import com.evrovan.wallpaper.imagemanager.BindInfo;
import com.evrovan.wallpaper.imagemanager.BindTask;
import com.evrovan.wallpaper.swipelistview.SwipeListener;
import com.evrovan.wallpaper.util.StatisticsManager;

/**
 * Swipe listener for device entries, to perform delete operation
 *
 */
class FlyDeviceSwipeListener extends SwipeListener {
    final FlyDevicesManageActivity activity;

    FlyDeviceSwipeListener(FlyDevicesManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onListChanged() {

    }

    /**
     * On item click event listener
     *
     */
    @Override
    public void onItemClick(int position) {

        // bindState 1 sends an unbind and any other state sends a bind. Either way the entry is
        // set to 2 before the task is submitted, then the list is redrawn.
        if (((BindInfo) activity.deviceAdapter.getDevices().get(position)).bindState == 1) {
            // do send unbind request
            ((BindInfo) activity.deviceAdapter.getDevices().get(position)).bindState = 2;
            BindTask task = new BindTask(activity.getApplicationContext(),
                    (BindInfo) activity.deviceAdapter.getDevices().get(position), BindAction.UNBIND);
            task.setHandler(activity.bindCallback);
            DisplayConfig.getInstance().getImageStore().execute(task);
        } else {
            // do send bind request
            ((BindInfo) activity.deviceAdapter.getDevices().get(position)).bindState = 2;
            BindTask task = new BindTask(activity.getApplicationContext(),
                    (BindInfo) activity.deviceAdapter.getDevices().get(position), BindAction.BIND);
            task.setHandler(activity.bindCallback);
            DisplayConfig.getInstance().getImageStore().execute(task);
        }
        activity.deviceAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLongPress() {
        StatisticsManager.getInstance().onEvent(99,
                new String[]{"long"});

    }

    @Override
    public void onBackViewClick(int position) {
    }

    @Override
    public void onMove(int position, float value) {
    }

    @Override
    public void onOpened(int position, boolean isOdd) {
    }

    @Override
    public void onClosed(int position, boolean iDonotKnow) {
    }

    /**
     * Delete select device
     */
    @Override
    public void onDismiss(int[] reverseSortedPositions) {
        // Removal relies on positions in descending order; ascending ones would shift indices
        // still to be removed. A failed removal is logged and skipped.
        for (int position : reverseSortedPositions) {
            try {
                activity.deviceAdapter.getDevices().remove(position);
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
        // The remaining list is saved once, after all removals.
        activity.saveDevices(activity.deviceAdapter.getDevices());
    }

    @Override
    public void onStartOpen(int position, int chosen, boolean selected) {
        // Only opens with chosen 0 are logged as a left swipe.
        if (chosen == 0) {
            StatisticsManager.getInstance().onEvent(99,
                    new String[]{"left"});
        }
    }

    @Override
    public void onStartClose(int position, boolean selected) {
        Log.d("swipe", String.format("onStartClose %d", position));
    }
}
