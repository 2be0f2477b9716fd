package com.evrovan.sledog.framework.report;

import com.evrovan.sledog.core.network.INetworkStatus;

public interface IReportService {	
	/**
	 * Returns whether the report was sent.
	 */
	boolean sendReport(int reportFlag, String reportStr);
	void doReport(INetworkStatus status);
	void register(PeriodicalReportItem item);
}
