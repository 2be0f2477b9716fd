/*
 * Immutable pair of a region code and a region name. Only classes in this package can construct
 * it.
 */
package com.evrovan.sledog.framework.telephony.region;

public class RegionInfo
{
  private String mRegionCode;
  private String mRegionName;

  RegionInfo(String regionCode, String regionName)
  {
    this.mRegionCode = regionCode;
    this.mRegionName = regionName;
  }

  public String getRegionCode()
  {
    return this.mRegionCode;
  }

  public String getRegionName()
  {
    return this.mRegionName;
  }

  public String toString()
  {
    // Example: code "0571" with name "X" prints as "0571_X".
    return String.format("%s_%s", new Object[] { this.mRegionCode, this.mRegionName });
  }
}
