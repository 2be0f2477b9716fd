/*
 * Animates a list's header or footer closing by lowering its top padding in fixed steps. The
 * background thread only counts steps and sleeps, and each published step is applied on the UI
 * thread. The type passed to execute picks the view, and the task stores it so the progress
 * callback knows which one to change.
 */
package com.dramelix.widget;

import android.os.AsyncTask;

import com.dramelix.util.FileLogger;

class PopListViewAnimTask extends AsyncTask<Integer, Integer, Void> {
    PopListViewAnimTask(
            PopListView listview) {
        listView = listview;
    }

    final PopListView listView;
    private int actintType;

    /**
     * params[0] is 1 for the header or 2 for the footer; the footer also runs when it is any other
     * value, but applyScrollStep changes nothing then.
     */
    protected Void animateScroll(Integer... params) {
        try {
            actintType = params[0];
            int step;
            // 1 scrolls the header view, otherwise the footer view
            if (params[0] == 1)
                step = Math.abs(listView.headerHeight)
                        + listView.headerView.getPaddingTop();
            else
                step = Math.abs(listView.headerHeight)
                        + listView.footerView.getPaddingTop();
            // Example: headerHeight 60 and paddingTop 0 give a step of 60, so 3 steps of 30
            // pixels, 10 ms apart.
            int steps = step / 30 + 1;
            // Keeps at least one step when the sum is negative.
            if (steps <= 0) steps = 1;
            for (int i = 0; i < steps; i++) {
                Thread.sleep(10);
                publishProgress(30);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Runs on the UI thread once per published step.
     */
    protected void applyScrollStep(Integer... progress) {
        super.onProgressUpdate(progress);
        switch (actintType) {
            case 1:
                int padding = listView.headerView
                        .getPaddingTop();
                // Padding shrinks by the step but never goes below minus headerHeight.
                int disPadding = Math.max(padding - progress[0],
                        listView.headerHeight * -1);
                // Continuing the example with a bound of minus 60, padding goes 0, -30, -60, and
                // the third step stops at -60 rather than -90.
                listView.headerView.setPadding(0, disPadding, 0,
                        0);
                FileLogger.info(
                        "PopListView",
                        "padding:" + padding + ",mHeadViewHeight:"
                                + listView.headerHeight
                                + ",disPadding" + disPadding);
                break;
            case 2:
                // The footer uses the same lower bound, minus headerHeight.
                int footPadding = Math.max(
                        listView.footerView
                                .getPaddingTop()
                                - progress[0],
                        listView.headerHeight * -1);
                listView.footerView.setPadding(0, footPadding, 0, 0);
                break;
        }
    }

    @Override
    protected Void doInBackground(Integer... params) {
        return animateScroll(params);
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        applyScrollStep(progress);
    }
}
