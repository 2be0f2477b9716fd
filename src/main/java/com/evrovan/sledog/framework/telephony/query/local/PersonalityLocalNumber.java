/*
 * Looks up a phone number in the personal number data. It checks incremental data first and falls
 * back to the base-class local data, returning the mark and a bit set of status flags. The
 * constructor points the base class at "localNumber" and "localNumberUpdate" folders under
 * baseFolder, with update key "kNumberInfo". Updates whose extra info contains "_inc" are merged
 * into the incremental store, and all other updates go to the base class. onInitialize loads the
 * base info before the incremental data, and onClearInitedState resets both.
 */
package com.evrovan.sledog.framework.telephony.query.local;

import android.text.TextUtils;
import android.util.Pair;

import com.evrovan.sledog.core.util.file.Path;
import com.evrovan.sledog.framework.service.updatable.SvcInfo;
import com.evrovan.sledog.framework.service.updatable.SvcUpdateContext;
import com.evrovan.sledog.framework.telephony.PhoneNumber;
import com.evrovan.sledog.framework.telephony.number.UserMarkedNumber;

public class PersonalityLocalNumber extends LocalNumberBase implements
		ILocalNumber {
	private static final String NUMBERINFO = "kNumberInfo";
	/**
	 * Static, so each new instance overwrites the folder value for every instance of this class.
	 */
	private static String numberFolder;
	private static String numberUpdateFolder;
	private static final String PING_BACK_KEY = "up_Num_C";
	private static final String SUFFIX = "_inc";
	private IncreamentLocalNumber increamentLocalNumber;

	public PersonalityLocalNumber(String baseFolder, SvcInfo updatedInfo) {
		super(updatedInfo);
		this.increamentLocalNumber = new IncreamentLocalNumber(baseFolder);
		numberFolder = Path.appendedString(baseFolder, "localNumber");
		numberUpdateFolder = Path.appendedString(baseFolder,
				"localNumberUpdate");
		super.updateKey = NUMBERINFO;
		super.infoFolder = numberFolder;
		super.infoUpdateFolder = numberUpdateFolder;
		super.mUpdatePingbackKey = PING_BACK_KEY;
	}

	/**
	 * Null or empty info counts as a full update, not an incremental one.
	 */
	private boolean isInc(String info) {
		if (TextUtils.isEmpty(info)) {
			return false;
		}
		return info.contains(SUFFIX);
	}

	@Override
	public Pair<UserMarkedNumber, Integer> findFromLocal(PhoneNumber target) {
		return findFromLocalDataLocked(target);
	}

	@Override
	protected Pair<UserMarkedNumber, Integer> findFromLocalDataNonLocked(
			PhoneNumber target, String key) {
		UserMarkedNumber number = null;

		IncreamentLocalNumber.InCreamentResultItem incResult = increamentLocalNumber
				.findFromLocal(target, key);
		// A deleted incremental entry still returns here, with a null number and status 5, so the
		// base data is never consulted for that number.
		if (incResult != null) {
			if (!incResult.isDel()) {
				number = incResult.getUserMarkedNumber();
				if (number != null) {
					// The incremental hit is stamped with the version of the currently loaded
					// info.
					number.setMtime(this.getCurrentInfo().getVersionNumber());
				}
			}
			// checked (1) and found in the incremental data (4)
			return new Pair<UserMarkedNumber, Integer>(number, 5);
		} else {
			// The base lookup uses the target's normalized number rather than the key argument.
			Pair<UserMarkedNumber, Integer> perPair = super
					.findFromLocalDataNonLocked(target,
							target.getNomalizedNumber());
			// Example: the base returns a number with second 0, giving 1 | 0 | 2 = 3. A null pair
			// with no number leaves status 1.
			int status = 1;
			if (perPair != null) {
				number = perPair.first;
				status = status | perPair.second;
			}
			if (number != null) {
				// found in the personal data
				status = status | 2;
			}

			return new Pair<UserMarkedNumber, Integer>(number, status);
		}

	}

	public void onClearInitedState() {
		super.onClearInitedState();
		this.increamentLocalNumber.deInit();
	}

	/**
	 * When autoUpgrade is true the incremental file is deleted; the flag is returned unchanged.
	 */
	protected boolean onDataUpdateResult(boolean autoUpgrade) {
		if (autoUpgrade) {
			increamentLocalNumber.delIncreamentFile();
		}
		return autoUpgrade;
	}

	public void onInitialize() {
		initLocalInfo();
		increamentLocalNumber.init();
	}

	/**
	 * If no updated info exists, the update folder is removed; the version arguments are not
	 * consulted.
	 */
	public void onSvcUpgrade(int fromVer, int toVer) {
		SvcInfo updatedInfo = getUpdatedInfo();
		if (updatedInfo == null) {
			deleteUpdatedFolder();
		}
	}

	@Override
	public boolean onUpdate(SvcUpdateContext ctx) {
		if (isInc(ctx.getNew().getExtraInfo())) {

			byte[] mergedBytes = increamentLocalNumber.getMergedBytes(ctx
					.getURI());
			// A failed merge returns false before anything is saved.
			if (mergedBytes == null) {
				return false;
			}
			// The save and the uninit flag change happen under this object's monitor, and the
			// object is only marked uninitialized when the save succeeded.
			synchronized (this) {
				boolean result = increamentLocalNumber
						.saveMergedData(mergedBytes);
				if (result == true) {
					setUnInited();
				}
				return result;
			}
		} else {
			return super.onUpdate(ctx);
		}
	}
}
