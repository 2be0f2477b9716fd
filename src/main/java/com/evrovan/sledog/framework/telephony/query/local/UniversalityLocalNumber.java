/*
 * Looks up a phone number in the universal number data through the base-class locked lookup and
 * tags the result with status flags. The constructor points the base class at "deflocalNumber" and
 * "deflocalNumberUpdate" under baseFolder, with key "kNumberInfoDef". Initialization and upgrade
 * choose between downloaded and bundled default data by version number.
 */
package com.evrovan.sledog.framework.telephony.query.local;

import android.util.Pair;

import com.evrovan.sledog.core.util.file.Path;
import com.evrovan.sledog.framework.service.updatable.SvcInfo;
import com.evrovan.sledog.framework.telephony.PhoneNumber;
import com.evrovan.sledog.framework.telephony.number.UserMarkedNumber;

public class UniversalityLocalNumber extends LocalNumberBase implements
		ILocalNumber {
	private static String defaultNumberFolder;
	private static String defaultNumberUpdateFolder;
	private static final String NUMBERINFODEF = "kNumberInfoDef";

	public UniversalityLocalNumber(String baseFolder, SvcInfo updatedInfo) {
		super(updatedInfo);
		defaultNumberFolder = Path.appendedString(baseFolder,
				"deflocalNumber");
		defaultNumberUpdateFolder = Path.appendedString(baseFolder,
				"deflocalNumberUpdate");
		super.updateKey = NUMBERINFODEF;
		super.infoFolder = defaultNumberFolder;
		super.infoUpdateFolder = defaultNumberUpdateFolder;
		super.mUpdatePingbackKey = "up_NumDef_C";
	}
	
	@Override
	public Pair<UserMarkedNumber, Integer> findFromLocal(PhoneNumber target) {
		Pair<UserMarkedNumber, Integer> localPair = super.findFromLocalDataLocked(target);
		// checked against the universal data
		int status = 8;
		UserMarkedNumber number = null;
		if (localPair != null) {
			number = localPair.first;
			// Example: a found number with second 0 gives 8 | 0 | 0x10 = 0x18 (24), and a miss
			// gives 8.
			status = status | localPair.second;
		}
		if (number != null) {
			// found in the universal data
			status = status | 0x10;
		}

		return new Pair(number, status);
	}
	
	public void onInitialize() {
		SvcInfo updatedInfo = getUpdatedInfo();
		// Downloaded data is used only when its version is strictly greater than the bundled
		// default; equal versions fall back to the default.
		if ((updatedInfo != null)
				&& (updatedInfo.getVersionNumber() > getDefaultInfo()
						.getVersionNumber()))
			initLocalInfo();
		else
			initDefaultInfo();
	}

	public void onSvcUpgrade(int fromVer, int toVer) {
		SvcInfo updatedInfo = getUpdatedInfo();
		// Uses the exact opposite of the onInitialize test, so an update folder that
		// initialization would ignore is deleted.
		if ((updatedInfo == null)
				|| (updatedInfo.getVersionNumber() <= getDefaultInfo()
						.getVersionNumber()))
			deleteUpdatedFolder();
	}
}
