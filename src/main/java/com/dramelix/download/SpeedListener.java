/*
 * Receives the speed from HttpDownloader.saveToFile in KB/s, formatted with three decimals.
 */
package com.dramelix.download;

public interface SpeedListener {

	void onSpeedCalculated(String speedText);
	
}
