package com.evrovan.sledog.framework.telephony.region;

import java.util.ArrayList;

/**
 * RegionService implements this. Its lookups return null for numbers that are too short or codes
 * that cannot be resolved.
 */
public abstract interface IRegionService
{
  public abstract ArrayList getCityList(String paramString);

  public abstract RegionInfo getFixedPhoneRegion(String paramString);

  public abstract RegionInfo getMobileRegion(String paramString);

  public abstract String[] getProvinceList();

  public abstract String getRegionCodeForName(String paramString);

  public abstract String getRegionNameForCode(String paramString);
}
