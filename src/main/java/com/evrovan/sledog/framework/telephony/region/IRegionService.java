/*
 * Declares region queries: looking up a region from a fixed-line or mobile number, converting
 * between region codes and names, and listing provinces and the cities within a province.
 */
package com.evrovan.sledog.framework.telephony.region;

import java.util.ArrayList;

public abstract interface IRegionService
{
  public abstract ArrayList getCityList(String province);

  public abstract RegionInfo getFixedPhoneRegion(String phoneNumber);

  public abstract RegionInfo getMobileRegion(String phoneNumber);

  public abstract String[] getProvinceList();

  public abstract String getRegionCodeForName(String name);

  public abstract String getRegionNameForCode(String code);
}
