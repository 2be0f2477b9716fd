/*
 * Update context that also keeps the path of the saved download description. Clearing it deletes
 * that description and the downloaded data file, so the next check for the key starts from
 * nothing.
 */
package com.evrovan.sledog.framework.update;

import com.evrovan.sledog.core.util.file.FileUtil;
import com.evrovan.sledog.framework.service.updatable.SvcInfo;
import com.evrovan.sledog.framework.service.updatable.SvcUpdateContext;

public class DefaultSvcUpdateContext extends SvcUpdateContext {
	
	private String jsonURI;
	
	public DefaultSvcUpdateContext(SvcInfo current, SvcInfo newInfo,String uri,String jsonUri) {
		super(current, newInfo,uri);
		jsonURI = jsonUri;
	}

	@Override
	public void clearContext() {
		FileUtil.deleteFile(jsonURI);
		FileUtil.deleteFile(this.getURI());
	}

}
