package com.evrovan.sledog.framework.update;

import com.evrovan.sledog.core.util.file.FileUtil;
import com.evrovan.sledog.framework.service.updatable.SvcInfo;
import com.evrovan.sledog.framework.service.updatable.SvcUpdateContext;

public class DefaultSvcUpdateContext extends SvcUpdateContext {
	
	private String jsonURI;
	
	public DefaultSvcUpdateContext(SvcInfo current, SvcInfo ne,String uri,String jurl) {
		super(current, ne,uri);
		jsonURI = jurl;
	}

	@Override
	public void clearContext() {
		FileUtil.deleteFile(jsonURI);
		FileUtil.deleteFile(this.getURI());
	}

}
