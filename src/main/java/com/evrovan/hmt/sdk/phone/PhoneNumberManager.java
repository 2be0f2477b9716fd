/*
 * Holds one shared set of phone-number services: a parser taken from the current system's service
 * registry, an official-number service, and a local number service built from two sources kept
 * under the app's files directory. Both sources are registered with a data update manager.
 * initialize must be called with a Context before parsePhoneNumber, because the parser field stays
 * null until then.
 */
package com.evrovan.hmt.sdk.phone;

import android.content.Context;

import com.evrovan.sledog.app.startup.NetworkTaskInfoManager;
import com.evrovan.sledog.core.network.HttpService;
import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.framework.network.DefaultHttpService;
import com.evrovan.sledog.framework.service.updatable.IUpdatableSvc;
import com.evrovan.sledog.framework.telephony.IPhoneNumberParser;
import com.evrovan.sledog.framework.telephony.PhoneNumber;
import com.evrovan.sledog.framework.telephony.PhoneNumberParser;
import com.evrovan.sledog.framework.telephony.query.OfficialNumberService;
import com.evrovan.sledog.framework.telephony.query.local.DefaultLocalNumberService;
import com.evrovan.sledog.framework.telephony.query.local.PersonalityLocalNumber;
import com.evrovan.sledog.framework.telephony.query.local.UniversalityLocalNumber;
import com.evrovan.sledog.framework.update.DefaultDataUpdateManager;
import com.evrovan.sledog.framework.update.UpdateHelper;

public class PhoneNumberManager {
	
	private Context context;
	private String dataPath;
	private PhoneNumberParser phoneNumberParser;
	private HttpService httpService;
	private OfficialNumberService officialNumberService;
	private DefaultLocalNumberService localNumberService;
	private NetworkTaskInfoManager taskInfoManager;
	private DefaultDataUpdateManager updateManager;
	
	private static PhoneNumberManager instance = null;
	
	public static PhoneNumberManager getInstance(){
		if(instance == null){
			instance = new PhoneNumberManager();
		}
		return instance;
	}
	
	/**
	 * Delegates to the parser obtained in initialize; before initialize the field is null and this
	 * throws NullPointerException.
	 */
	public PhoneNumber parsePhoneNumber(String number){
		return phoneNumberParser.parse(number);
	}
	
	public void initialize(Context c){
		this.context = c;
		// Both local sources and the update manager keep their data under the app's private files
		// directory.
		dataPath = c.getFilesDir().getPath();
		officialNumberService = new OfficialNumberService(null);
		officialNumberService.setContext(c);
		// Each local source gets the data path and its own default info, looked up from
		// UpdateHelper under a separate key.
		UniversalityLocalNumber universalityLocalNumber = new UniversalityLocalNumber(dataPath, UpdateHelper.getDefaultInfo(c,"kNumberInfoDef"));
		PersonalityLocalNumber personalityLocalNumber = new PersonalityLocalNumber(dataPath, UpdateHelper.getDefaultInfo(c,"kNumberInfo"));
		localNumberService = new DefaultLocalNumberService(universalityLocalNumber,personalityLocalNumber);
		SledogSystem sledogSystem = SledogSystem.getCurrent();
		// The cast requires the registered IPhoneNumberParser to be a PhoneNumberParser, or it
		// throws ClassCastException.
		phoneNumberParser = (PhoneNumberParser) sledogSystem.getService(IPhoneNumberParser.class);
		httpService = new DefaultHttpService();
		taskInfoManager = NetworkTaskInfoManager.getInst();
		// The update manager is built from two task infos taken from the network task manager, one
		// for the data update and one for update success, plus the data path.
		updateManager = new DefaultDataUpdateManager(taskInfoManager
				.getInfo(taskInfoManager.DataUpdate),
				taskInfoManager.getInfo(taskInfoManager.UpdateSuccess),dataPath);
		// Both sources from the local service are registered, and each cast requires that source
		// to implement IUpdatableSvc.
		updateManager.registeUpdatableService((IUpdatableSvc) localNumberService.getUniversality());
		updateManager.registeUpdatableService((IUpdatableSvc) localNumberService.getPersonality());
	}
	
	public Context getContext(){
		return context;
	}
	
}
