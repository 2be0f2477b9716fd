/*
 * Acts as the service registry and app environment that InitTask installs as the current system.
 * Services are stored under a class key and looked up with getService, which returns null for a
 * class that was never registered. The data root directory is fixed at construction from the app's
 * files directory.
 */
package com.evrovan.hmt.sdk.manager;

import android.content.Context;

import com.evrovan.sledog.core.sys.ISledogSystem;
import com.evrovan.sledog.core.sys.SysInfo;

import java.util.HashMap;
import java.util.Map;

public final class SystemContext implements ISledogSystem {
	    @SuppressWarnings("unchecked")
	    private Map services = new HashMap();
	    private String dataRootDirectory;
	    private Context appContext;

	    @SuppressWarnings("unchecked")
	    public void register(Class clazz, Object service) {
	        // A service that is not an instance of its key class is refused with
	        // IllegalArgumentException. Registering the same key again replaces the earlier
	        // service.
	        if (!clazz.isInstance(service)) {
	            throw new IllegalArgumentException();
	        }

	        services.put(clazz, service);
	     }

	    @SuppressWarnings({"UnusedDeclaration"})
	    public SystemContext(Context appContext) {
	        this.appContext = appContext;
	        dataRootDirectory = this.appContext.getFilesDir().getPath();
	    }

	    @Override
	    public SysInfo getSysInfo() {
	        return null;
	    }

	    @Override
	    public Context getAppContext() {
	        return appContext;
	    }

	    @Override
	    public String getDataRootDirectory() {
	        return dataRootDirectory;
	    }

	    @Override
	    public Object getService(Class clazz) {
	        return services.get(clazz);
	    }
}
