package com.dramelix.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.dramelix.DrameLixApp;
import com.dramelix.report.HttpPoster;
import com.dramelix.config.SettingManager;
import com.dramelix.dualsim.DualSimUtil;
import com.dramelix.util.FileLogger;
import com.dramelix.util.InfoJsonUtils;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

public class SogouHttpHelper {
	private static Context context;
	private static SogouHttpHelper instance;
	private static String timestamp;
	private static String proxyHost;
	private static int proxyPort = 0;
	private static String appVersion;
	private static String appVersionCode;

	private SogouHttpHelper() {
		context = DrameLixApp.getInstance();
		DeviceSettings settings = DeviceSettings.getInstance();
		appVersion = settings.getAppVersionName();
		appVersionCode = String.valueOf(settings.getAppVersionCode());
	}

	public static SogouHttpHelper getInstance() {
		if (instance == null) {
			instance = new SogouHttpHelper();
		}
		return instance;
	}

	public static String encryptData(String content) {
		String enData = null;
		String KEY1 = "PLACEHOLDER_KEY1";
		try {
			String rand = randomNumber();
			timestamp = currentTimestamp();
			String src = timestamp + rand + content;
			FileLogger.debug("HttpInfo",
					"================ begin encrypt the data ====================");
			String mask = CryptoUtils.md5(src.getBytes()).substring(0, 10);
			FileLogger.debug("HttpInfo", "     The rand_mask = " + mask);
			String psd = CryptoUtils.md5((timestamp + rand + KEY1)
					.getBytes());
			String key2 = psd.substring(psd.length() - 16, psd.length());
			String raw = content + "|" + mask;
			FileLogger.debug("HttpInfo", "     The upload raw data = " + raw);
			byte[] deflate = CryptoUtils.compress(raw.getBytes("UTF-8"));
			byte[] aesData = CryptoUtils.aesEncrypt(deflate, key2);
			String base64Data = CryptoUtils.base64Encode(aesData);
			FileLogger.debug("HttpInfo", "     The base 64 data = "
					+ base64Data);
			String realRaw = timestamp + "|" + rand + "|" + base64Data;
			byte[] realRawBytes = realRaw.getBytes("UTF-8");
			byte[] realData = CryptoUtils.aesEncrypt(realRawBytes, KEY1);
			enData = CryptoUtils.base64Encode(realData);
			FileLogger.debug("HttpInfo", "     The real upload data = "
					+ enData);
			FileLogger.debug("HttpInfo",
					"================ End encrypt the data ====================");
		} catch (Exception e) {
			FileLogger.debug("HttpInfo", e.getMessage());
			enData = null;
		}
		return enData;
	}

	public static String buildCookie() {
		StringBuffer buffer = new StringBuffer();
		String cookies = null;
		DeviceSettings settings = DeviceSettings.getInstance();
		SettingManager rManager = SettingManager.getInstanceWithContext(context);
		buffer.append("a=").append(settings.getApiVersion())
				.append("&b=").append("SogouSms")
				.append("&c=").append(appVersion)
				.append("&d=").append("20151102")
				.append("&e=").append("Android")
				.append("&f=").append(settings.getServerVersion())
				.append("&g=").append("zh_CN")
				.append("&h=").append(DeviceSettings.getScreenResolution(context))
				.append("&i=").append(settings.getDeviceModel())
				.append("&j=").append(rManager.getInstallChannel())
				.append("&k=").append(settings.getDeviceId())
				.append("&l=").append(settings.getImsi())
				.append("&m=").append("460")
				.append("&n=").append("00")
				.append("&o=").append(settings.getUnusedField())
				.append("&p=").append(settings.getNetworkType())
				.append("&q=").append(settings.getNetworkName())
				.append("&r=").append(settings.getRandomId())
				.append("&s=").append("")
				.append("&t=").append(DeviceSettings.getAvailableStorage() / (1024 * 1024))
				.append("&u=").append(DeviceSettings.getDensity(context))
				.append("&v=").append(appVersionCode);
		cookies = encryptData(buffer.toString());
		return cookies;
	}

	private static boolean isProxyAvailable() {
		ConnectivityManager conv = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conv.getActiveNetworkInfo();
		boolean ret = false;
		if (info != null) {
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				proxyHost = null;
				proxyPort = 0;
			} else {
				proxyHost = Proxy.getDefaultHost();
				proxyPort = Proxy.getDefaultPort();
			}
			ret = !TextUtils.isEmpty(proxyHost) && (proxyPort != 0);
		}
		return ret;
	}
	
	private String buildDeviceParams() {
		WindowManager wm = (WindowManager) DrameLixApp.getInstance().getSystemService(Context.WINDOW_SERVICE);  
        Display d = wm.getDefaultDisplay();  
        DisplayMetrics dm = new DisplayMetrics();
        d.getMetrics(dm);
       
        float scale = dm.density;  
        float x = dm.widthPixels;  
        float y = dm.heightPixels;  
        float logicalDensity = dm.widthPixels / scale;
        float logicalHeight = dm.heightPixels / scale;  
        float screenInches = (float) (Math.sqrt(  
                (logicalDensity * logicalDensity 
                + logicalHeight * logicalHeight)) / 160.0);
        DeviceSettings settings = DeviceSettings.getInstance();
		SettingManager rManager = SettingManager.getInstanceWithContext(context);
		StringBuffer params = new StringBuffer();
		params.append("h=").append(settings.getRandomId())
		.append("&p=").append("Android")
		.append("&v=").append(settings.getAppVersionName())
		.append("&m=").append(Build.MODEL)
		.append("&r=").append(rManager.getInstallChannel())
		.append("&ov=").append(Build.VERSION.RELEASE)
		.append("&ABA=").append(settings.getPhoneNumber())
		.append("&AB5=").append(settings.getImsi())
		.append("&AB4=").append(settings.getDeviceId())
		.append("&AA5=").append(settings.getOperatorName())
		.append("&AA4=").append(settings.getNetworkName())
		.append("&AA3=").append(Build.BRAND)
		.append("&AA2=").append(x + "x" + y)
		.append("&AA1=").append(screenInches);
		
		return params.toString();
	}

	private static String randomNumber() {
		Random rand = new Random();
		int rNum = Math.abs(rand.nextInt()) % 99999 + 10000;
		return String.valueOf(rNum);
	}

	private static String currentTimestamp() {
		Calendar now = Calendar.getInstance();
		StringBuilder stb = new StringBuilder();
		stb.append(now.get(Calendar.YEAR)).append(now.get(Calendar.MONTH))
				.append(now.get(Calendar.DAY_OF_MONTH))
				.append(now.get(Calendar.HOUR_OF_DAY))
				.append(now.get(Calendar.MINUTE))
				.append(now.get(Calendar.SECOND));
		FileLogger.debug("HttpInfo", "------ The Current tiem is = "
				+ stb.toString() + " -------");
		return stb.toString();
	}

	/**
	 * Get the upload destination HTTP url.
	 */
	public String getUrl(int type) {
		StringBuffer buffer = new StringBuffer();
		switch (type) {
		case 0:
			buffer.append("http://security.ie.example/").append("q");
			break;
		case 1:
			buffer.append("http://security.ie.example/").append("q");
			break;
		case 2:
			buffer.append("http://server.sms.example/").append("sms?")
					.append("cmd=").append("softwareUpdate");
			break;
		default:
			break;
		}
		return buffer.toString();
	}

	/**
	 * Set the Http request headers.
	 */
	public void addHeaders(HttpGet method) {
		method.setHeader("S-COOKIE", buildCookie());
		method.setHeader("Content-Type", "text/plain");
		method.setHeader("Accept", "*/*");
		method.setHeader("SOGOU_PLATFORM", "Android");
		method.setHeader("SOGOU_VERSION", appVersion);
		method.setHeader("SOGOU_VERSIONCODE", appVersionCode);
		method.setHeader("SOGOU_BIULDID", timestamp);
	}
	
	public void setAlivePostEntity(HttpPost method) {
		StringBuilder sb = new StringBuilder();
		String header = buildDeviceParams();
		String deviceInfo = InfoJsonUtils.getEncodedInfoJson();
		String logData = InfoJsonUtils.getEncodedLogsJson();
		
		sb.append(header);
		if (deviceInfo != null) {
			sb.append("&AB0=").append(deviceInfo);
		}
		if (logData != null) {
			sb.append("&ADS=").append(logData);
		}
		SettingManager rManager = SettingManager.getInstanceWithContext(context);
		sb.append("&ADR=").append(rManager.getAppActiveAlive());
		
		HttpPoster poster = new HttpPoster();
		byte[] u = "".getBytes();
		
		String info = sb.toString();
		FileLogger.error("HttpInfo", "setAlivePostEntity EnBody=" + header);
		String encbd = poster.encodeBody(
				"http://ping.sms.example/alive.gif", 
				info, u); 
		FileLogger.error("HttpInfo", "setAlivePostEntity EnBody=" + encbd);
		
		try {
			HttpEntity entity = new StringEntity(encbd, HTTP.UTF_8);
			method.setEntity(entity);
		} catch (java.nio.charset.UnsupportedCharsetException e) {
			e.printStackTrace();
		}
	}
	
	public HttpParams createHttpParams() {
		int timeout = 20000;

		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
		HttpConnectionParams.setSoTimeout(httpParams, timeout);
		HttpConnectionParams.setSocketBufferSize(httpParams, 8192);

		if (isProxyAvailable()) {
			httpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY,
					new HttpHost(proxyHost, proxyPort, "http"));
		}
		
		return httpParams;
	}
	
	public void setKpiPostEntity(HttpPost method) {
		DrameLixApp dapp = DrameLixApp.getInstance();
		int pending_count = dapp.pendingCount;
		String deviceInfo = buildDeviceParams();
		SettingManager mgr = SettingManager.getInstanceWithContext(dapp);
		String settingInfo = mgr.toQueryString();
		String kpiInfo = KpiMgr.getInstance().packageKpiData();
		
		StringBuilder  bodyString = new StringBuilder();
		bodyString.append(deviceInfo).append("&").append("a1=")
			.append(pending_count).append('&').append(settingInfo);
		if (kpiInfo != null) {
			bodyString.append('&').append(kpiInfo);
		}
		bodyString.append("&").append(DualSimUtil.buildSimQueryString(dapp));
		
		HttpPoster poster = new HttpPoster();
		byte[] u = "".getBytes();
		
		FileLogger.error("HttpInfo", "setKpiPostEntity body length=" + bodyString.length());
		String encbd = poster.encodeBody(
				"http://ping.sms.example/pingback.gif", 
				bodyString.toString(), u); 
		FileLogger.error("HttpInfo", "setKpiPostEntity EnBody length=" + encbd.length());
		try {
			HttpEntity entity = new StringEntity(encbd, HTTP.UTF_8);
			method.setEntity(entity);
		} catch (java.nio.charset.UnsupportedCharsetException e) {
			e.printStackTrace();
		}
	}

}
