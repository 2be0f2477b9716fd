package com.dramelix.net;

import java.lang.reflect.Method;

/** 
 * This class provides access to a small number of (mainly build-related) 
 * android system properties. 
 */
public class SystemPropertiesReader {
  
	/**
	 * Reflection handles to the hidden SystemProperties class, resolved on first use.
	 */
	private static Class            systemPropertiesClass = null;
	private static Method           getMethod = null;
	private static Method           getIntMethod = null;
	
	/**
	 * @return major SDK build version of this Android build (API version).
	 */
	public static int getSdkVersion(){
		return getInt("ro.build.version.sdk",-1);
	}

	/**
	 * Reader for integers in Android system properties.
	 * 
	 * @param field         system property for getInt such as "ro.build.version.sdk"
	 * @param default_value default value if property unknown
	 * @return              the int value of the property.
	 */
	public static int getInt(String field,int default_value){
		loadMethods();

		// If the lookup failed, getIntMethod is null and invoke throws. The catch turns that into
		// default_value, so getSdkVersion returns -1.
		try {
			return (Integer) getIntMethod.invoke(systemPropertiesClass,field,default_value);
		} catch (Exception e){
			e.printStackTrace();
			return default_value;
		}
	}

	/**
	 * Retries on each call only while the class itself was not found. Once the class is set, a
	 * failed method lookup is not retried.
	 */
	private static void loadMethods(){
		try {
			if (systemPropertiesClass==null){
				systemPropertiesClass=Class.forName("android.os.SystemProperties");
				getMethod=systemPropertiesClass.getDeclaredMethod("get",String.class);
				getIntMethod=systemPropertiesClass.getDeclaredMethod("getInt",String.class,int.class);
			}
		} catch(Exception e){
			e.printStackTrace();
		}
	}
}
