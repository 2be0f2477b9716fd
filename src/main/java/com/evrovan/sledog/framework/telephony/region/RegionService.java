/*
 * Answers region queries from bundled asset files. Fixed-line prefixes are resolved through
 * RegionCodes. Mobile numbers go through per-prefix byte tables, loaded on demand and cached in
 * mDBMap, then through the index map filled by onInitialize. Detailed names come from a "sup" file
 * that a separate SvcInitializer loads on first use by detail or city queries. Both phone lookups
 * hold the object monitor and call checkInit before reading data.
 */
package com.evrovan.sledog.framework.telephony.region;

import android.text.TextUtils;
import android.util.Pair;

import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.core.util.file.FileReader;
import com.evrovan.sledog.core.util.file.LinesParser;
import com.evrovan.sledog.core.util.file.PlainFileReader;
import com.evrovan.sledog.core.util.file.ZipFileReader;
import com.evrovan.sledog.framework.service.OnSvcInitializeListener;
import com.evrovan.sledog.framework.service.ServiceBase;
import com.evrovan.sledog.framework.service.SvcInitializer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RegionService extends ServiceBase
    implements IRegionService
{
  /**
   * Stays null until the sup initializer has run.
   */
  Map mSupCodeDBMap;
  private Map mDBMap = new HashMap();

  Map mDBIndex = new HashMap();
  FileReader mFileReader = new ZipFileReader(new PlainFileReader());
  private RegionCodes mRegionCodes = new RegionCodes();
  private SvcInitializer mSupCodeDBInitilizer = new SvcInitializer(new OnSvcInitializeListener()
  {
		@Override
		public void onClearInitedState() {
		}

		@Override
		public void onInitialize() {
			mSupCodeDBMap = new HashMap();

			LinesParser parser = new LinesParser(2);

			parser.parseUTF8Stream(getFileStream("sup"), mFileReader, new LinesParser.OnNewLineListener() {
				@Override
				public void onNewLine(String[] parts) {
					// Each line gives a region code and its detail name; a repeated code
					// overwrites the earlier entry.
					mSupCodeDBMap.put(parts[0], parts[1]);
				}
			});

		}
  },this);

  /**
   * Returns false, after printing the stack trace, when the sup initialization throws.
   */
  private synchronized boolean checkSupIndexInit()
  {
    boolean result = false;
    try {
      this.mSupCodeDBInitilizer.checkInit(); 
      result = true;
    }
    catch (SvcInitializer.InitializationException e) {
      e.printStackTrace();
    }
    return result;
  }

  private RegionInfo geFixedRegionForCode(String regionCode) {
    String region = mRegionCodes.getRegion(regionCode);
    // Example: if "0571" has no entry it retries with "057", and the returned RegionInfo carries
    // the shortened code.
    if ((region == null) && (regionCode.length() > 3)) {
      regionCode = regionCode.substring(0, 3);
      region = mRegionCodes.getRegion(regionCode.substring(0, 3));
    }

    // A null or empty region name yields null.
    return TextUtils.isEmpty(region) ? null : new RegionInfo(regionCode, region);
  }

  private RegionInfo geMobileRegionForCode(String key, String code) {
    byte[] buf = getDBBuffLocked(key);
    if (buf == null) {
      return null;
    }
    // code holds the four digits after the prefix; the table maps them to a three-character index
    // key that mDBIndex resolves to a code and name pair.
    String codeIndex = getCodeIndexFromBuffNoLock(buf, code);
    Pair region = (Pair)mDBIndex.get(codeIndex);
    if (region == null) {
      return null;
    }
    return new RegionInfo((String)region.first, (String)region.second);
  }

  private String getCodeIndexFromBuffNoLock(byte[] buf, String code)
  {
    String result = null;
    // Each entry takes 3 bytes, so code "0123" reads bytes 369 to 371. Non-digit input makes
    // parseInt throw NumberFormatException, which is not caught here.
    int index = Integer.parseInt(code) * 3;
    if ((index < 0) || (index >= buf.length)) {
      return result;
    }

    try
    {
      // If the encoding is rejected, the result stays null.
      result = new String(buf, index, 3, "utf-8");
    }
    catch (UnsupportedEncodingException e)
    {
    }
    return result;
  }

  private synchronized byte[] getDBBuffLocked(String key) {
    byte[] result = (byte[])this.mDBMap.get(key);
    // Failed loads are not cached, so they are retried on the next call.
    if (result == null) {
      result = loadDBNoLock(key);
      if (result != null) {
        this.mDBMap.put(key, result);
      }
    }
    return result;
  }

  final InputStream getFileStream(String subFile) {
    // Opens assets entry "region/mob_region_<subFile>.data"; an IOException yields null.
    String file = String.format("%s_%s.data", new Object[] { "region/mob_region", subFile });
    InputStream input = null;
    try {
      input = SledogSystem.getCurrent().getAppContext().getAssets().open(file);
    } catch (IOException e) {
    }
    return input;
  }

  /**
   * Does not run the sup initializer, so callers call checkSupIndexInit first. Returns "" while
   * the map is null, otherwise the mapped value, which may be null.
   */
  private String getRegionDetailNameUnsafe(String code) {
    String result = "";
    if (this.mSupCodeDBMap != null) {
      result = (String)this.mSupCodeDBMap.get(code);
    }
    return result;
  }

  private void loadDBIndexNoLock() {
    LinesParser parser = new LinesParser(3);

    parser.parseUTF8Stream(getFileStream("index"), this.mFileReader, new LinesParser.OnNewLineListener()
    {
		@Override
		public void onNewLine(String[] parts)
		{
			// Each index line gives a key, a region code and a region name.
			mDBIndex.put(parts[0], new Pair(parts[1], parts[2]));
		}
      });
  }

  private byte[] loadDBNoLock(String key)
  {
    InputStream input = getFileStream(key);
    return this.mFileReader.readBytes(input);
  }

  /**
   * Strips one trailing 省 or 市, so "浙江省" becomes "浙江"; null becomes "".
   */
  private String normProvinceName(String name) {
    String result = null;
    if (name == null) {
      result = "";
    }
    else if ((name.endsWith("省")) || (name.endsWith("市"))) {
      result = name.substring(0, name.length() - 1);
    }
    else result = name;

    return result;
  }

  public ArrayList getCityList(String province)
  {
    ArrayList result = new ArrayList();

    province = normProvinceName(province);
    int provinceLen = province.length();
    // An empty province or a failed sup initialization returns an empty list.
    if ((provinceLen != 0) && (checkSupIndexInit()))
    {
      Iterator iterator = this.mRegionCodes.getReginList().iterator();
      while (iterator.hasNext()) {
        Pair region = (Pair)iterator.next();

        String cityCode = (String)region.first;
        String cityName = (String)region.second;
        String name = getRegionDetailNameUnsafe(cityCode);
        if (name != null) {
          cityName = name;
        }

        if (!(cityName.startsWith(province)))
          continue;
        // The province prefix is removed. If nothing remains, as when a city's name equals the
        // province (e.g. "北京"), the province name is used instead.
        String city = cityName.substring(provinceLen, cityName.length());

        if (TextUtils.isEmpty(city)) {
          city = province;
        }

        result.add(new RegionInfo(cityCode, city));
      }
      return result;
    }
    return result;
  }

  public RegionInfo getFixedPhoneRegion(String phoneNumber)
  {
    // Fewer than four characters returns null; otherwise the first four characters are used as the
    // prefix.
    if ((phoneNumber == null) || (phoneNumber.length() < 4))
      return null;

    int size = phoneNumber.length() <= 3 ? 3 : 4;
    RegionInfo result = null;

    synchronized (this) {
      if (!(checkInit())) return result;
      result = geFixedRegionForCode(phoneNumber.substring(0, size));
    }
    return result;
  }

  public RegionInfo getMobileRegion(String phoneNumber) {
    // Example: "13812345678" uses key "138" and code "1234"; fewer than seven characters returns
    // null.
    if ((phoneNumber == null) || (phoneNumber.length() < 7))
      return null;

    String key = phoneNumber.substring(0, 3);
    RegionInfo result = null;

    synchronized (this) {
      if (!(checkInit())) return result;
      result = geMobileRegionForCode(key, phoneNumber.substring(3, 7));
    }
    return result;
  }

  public String[] getProvinceList() {
    return mRegionCodes.getProvinceList();
  }

  public String getRegionCodeForName(String name) {
    // Always returns null.
    return null;
  }

  public String getRegionNameForCode(String code) {
    return getRegionNameForCode(code, false);
  }

  public String getRegionNameForCode(String code, boolean detail)
  {
    String result = null;
    if (!(RegionCodes.checkRegionCode(code))) return result;
    // Detail lookups need the sup map; an invalid code or a failed initialization returns null.
    if ((detail) && (!(checkSupIndexInit()))) return result;

    if (detail) {
      // Falls back to the RegionCodes name when no detail name exists.
      result = getRegionDetailNameUnsafe(code);
      if (result != null) return result;
    }
    result = this.mRegionCodes.getRegion(code);
    return result;
  }

@Override
public void onClearInitedState() {
}

@Override
public void onInitialize() {
    // Only the index is loaded here; mobile tables load per prefix on first lookup.
    loadDBIndexNoLock();
}
}
