/*
 * Animates a PopListView header (target 1) or footer (target 2) toward hidden. The background
 * thread only paces ticks 10 ms apart. Each tick, handled on the UI thread, lowers that view's top
 * padding by 30 px, with a floor at minus headerHeight.
 */
package com.dramelix.widget;

import android.os.AsyncTask;

import com.dramelix.util.FileLogger;

class PopListScrollTask extends AsyncTask<Integer, Integer, Void> {
	private int scrollTarget;
	final PopListView listView;

	protected Void doInBackground(Integer[] values) {
		try {
			this.scrollTarget = values[0].intValue();

			int movePaddingStep = 30;

			int padding = 0;
			if (values[0].intValue() == 1)
				padding = this.listView.headerView.getPaddingTop();
			else {
				padding = this.listView.footerView.getPaddingTop();
			}

			// The tick count covers the distance from the current padding down to -headerHeight in
			// 30 px steps, plus one. For example, padding 50 and headerHeight 60 give 110/30+1 = 4
			// ticks.
			int totalMoveStep = (padding + Math.abs(this.listView.headerHeight))
					/ movePaddingStep + 1;
			if (totalMoveStep <= 0) {
				totalMoveStep = 1;
			}

			for (int i = 0; i < totalMoveStep; i++) {
				Thread.sleep(10L);
				publishProgress(new Integer[] { Integer
						.valueOf(movePaddingStep) });
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		return null;
	}

	protected void onProgressUpdate(Integer[] values) {
		super.onProgressUpdate(values);

		// scrollTarget is set in doInBackground before the first publishProgress, so it is known
		// here; any value other than 1 or 2 changes nothing.
		switch (this.scrollTarget) {
		case 1:
			int paddingTop = this.listView.headerView.getPaddingTop();
			// Math.max stops the padding at -headerHeight; for example, padding -50 with
			// headerHeight 60 becomes -60, not -80.
			int disPadding = Math.max(paddingTop - 30,
					this.listView.headerHeight * -1);
			this.listView.headerView.setPadding(0, disPadding, 0, 0);
			FileLogger.debug("PopListView", "padding:" + paddingTop
					+ ",mHeadViewHeight:" + this.listView.headerHeight + ","
					+ "disPadding" + disPadding);
			break;
		case 2:
			// The footer branch uses the same 30 px step and the same headerHeight floor as the
			// header branch.
			disPadding = Math.max(
					this.listView.footerView.getPaddingTop() - 30,
					this.listView.headerHeight * -1);
			this.listView.footerView.setPadding(0, disPadding, 0, 0);
		}
	}

	PopListScrollTask(PopListView popListView) {
		this.listView = popListView;
	}
}
