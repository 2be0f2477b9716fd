/*
 * Service that applies an update context and reports its current SvcInfo.
 */
package com.evrovan.sledog.framework.service.updatable;

public interface IUpdatableSvc {
	public boolean updateSvc(SvcUpdateContext context);
	public SvcInfo getCurrentInfo();
}
