package com.dramelix.net;

import java.lang.reflect.Method;

/**
 * Reads android.os.SystemProperties through reflection, because that class is not part of the
 * public SDK.
 */
public class SystemPropertyUtil {

	@SuppressWarnings("rawtypes")
	private static Class systemPropertiesClass = null;
	private static Method getMethod = null;
	private static Method getIntMethod = null;

	/**
	 * Reads ro.build.version.sdk.
	 * 
	 * @return the SDK version, or -1 if it can't be read.
	 */
	public static int getSdkVersion() {
		return getInt("ro.build.version.sdk", -1);
	}

	/**
	 * Get the value for the key.
	 * 
	 * @param key
	 *            the key to lookup.
	 * @param defaultValue
	 *            the value to be returned if the key isn't found.
	 * @return an int containing the key's value, or defaultValue if the key isn't
	 *         found.
	 */
	public static int getInt(final String key, int defaultValue) {
		// If reflection or the call fails, the exception is printed and defaultValue is returned.
		initReflection();
		int ret = defaultValue;
		try {
			ret = (Integer) getIntMethod.invoke(systemPropertiesClass, key,
					ret);
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	@SuppressWarnings("unchecked")
	private static void initReflection() {
		try {
			// Lookup runs once and later calls reuse the cached Method objects. If forName fails,
			// the class stays null and the next call tries again.
			if (systemPropertiesClass == null) {
				systemPropertiesClass = Class
						.forName("android.os.SystemProperties");

				getMethod = systemPropertiesClass.getDeclaredMethod("get",
						new Class[] { String.class });
				getIntMethod = systemPropertiesClass.getDeclaredMethod(
						"getInt", new Class[] { String.class, int.class });
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
}
