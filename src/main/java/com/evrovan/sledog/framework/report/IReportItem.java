package com.evrovan.sledog.framework.report;

import android.util.Pair;

import com.evrovan.sledog.core.network.INetworkStatus;

/**
 * A report item supplies its post content and is told the post outcome.
 */
public interface IReportItem {
	Pair<String,String> getPostContent();
	void onPostResult(boolean resultOk);
	boolean canReport(INetworkStatus status);
}
