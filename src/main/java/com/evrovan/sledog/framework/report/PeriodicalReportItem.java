package com.evrovan.sledog.framework.report;

import com.evrovan.sledog.core.network.INetworkStatus;
import com.evrovan.sledog.core.util.coding.AbstractCoding;
import com.evrovan.sledog.framework.service.PeriodicalTaskTimeKeeper;

public abstract class PeriodicalReportItem implements IReportItem {

	private PeriodicalTaskTimeKeeper mTimeKeeper;
	private AbstractCoding abstractCoding;
	
	public PeriodicalReportItem(long interval, String prefKey, boolean dueAtFirst) {
		mTimeKeeper = new PeriodicalTaskTimeKeeper(interval, prefKey, dueAtFirst);
	}

	@Override
	public boolean canReport(INetworkStatus status) {
		return mTimeKeeper.isTimeDue(status);
	}

	/**
	 * Null until setAbstractCoding is called.
	 */
	public final AbstractCoding getAbstractCoding() {
		return abstractCoding;
	}

	public final void setAbstractCoding(AbstractCoding abstractCoding) {
		this.abstractCoding = abstractCoding;
	}	
	
	/**
	 * Only a successful post resets the time keeper. After a failure it is left untouched, so the
	 * next isTimeDue check decides again as before.
	 */
	@Override
	public void onPostResult(boolean resultOk) {
		if (resultOk){
			mTimeKeeper.updateTimeKeeper();
		}
	}
	
	
}
