package com.evrovan.sledog.core.sys;

import android.content.Context;

/**
 * What the SDK's services ask of the host: the app context, the data folder, the registered
 * services and the device/app identity.
 */
public interface ISledogSystem {
	SysInfo getSysInfo();

	Context getAppContext();

	String getDataRootDirectory();

	Object getService(Class clazz);
}
