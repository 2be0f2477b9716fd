/*
 * Builds server URLs, an encrypted common-parameter cookie and HTTP settings as a lazily created
 * singleton. getUrl maps a numeric request type to a base URL plus a cmd query, and appendQuery
 * adds type-specific parameters. buildCommonParams gathers app, device and network fields, and
 * signRequest encrypts them. setHeaders and setPostHeaders put the result in the S-COOKIE header
 * next to version headers. createHttpParams sets timeouts and, when not on Wi-Fi, the system
 * default proxy.
 */
package com.dramelix.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.text.TextUtils;

import com.dramelix.config.SettingManager;
import com.dramelix.util.CryptoUtil;
import com.dramelix.util.DeviceInfo;
import com.dramelix.util.SysUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpHost;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class RequestConfig {

	/**
	 * Static and set once by the constructor, so contexts passed to later getInstance calls are
	 * ignored.
	 */
	private static Context context;

	/**
	 * Rewritten by each updateProxy call and read right after it by createHttpParams.
	 */
	private static int proxyPort = 0;
	private static String proxyHost;
	private final String serverUrl;
	private final String kpiUrl;
	private final String multimediaUrl;
	private final String cloudInputUrl;
	private final String recommendUrl;
	private final String platformUrl;
	private final String testUploadUrl;
	private final String speechUrl;
	private static String versionName;
	/**
	 * Timestamp taken at construction. It is mixed into both signing hashes and sent as a header,
	 * so it stays fixed for the singleton's life.
	 */
	private static String buildId;
	private static String versionCode;
	private static RequestConfig instance;
	private ConnectivityManager connectivity;
	/**
	 * Read only by appendQuery for type 12. Any exception while reading it is printed, and the
	 * query is left as far as it got.
	 */
	private UploadParams uploadParams;

	private RequestConfig(Context ctx) {
		SettingManager setting = SettingManager.getInstanceWithContext(ctx);
		context = ctx;
		serverUrl = "http://sms.server.example/";
		kpiUrl = "sogou_kpi_url";
		multimediaUrl = "sogou_multimedia_url";
		cloudInputUrl = "sogou_cloudinput_phone_url";
		recommendUrl = "sogou_app_recommend_url";
		platformUrl = "sogou_platform_url";
		testUploadUrl = "test_mobile_net_upload_url";
		speechUrl = "speechreco_statistics_url";
		connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		buildId = SysUtils.formatNowTimestamp();
		versionName = setting.getVersionName();
		versionCode = String.valueOf(setting.getVersionCode());
	}

	/**
	 * Synchronized so that concurrent first calls cannot create two instances.
	 */
	public synchronized static RequestConfig getInstance(Context context) {
		if (instance == null) {
			instance = new RequestConfig(context);
		}
		return instance;
	}

	/**
	 * Adds type-specific parameters; other types get nothing. For example, type 21 turns
	 * base/sms?cmd=softwareUpdate into base/sms?cmd=softwareUpdate&manually=1.
	 */
	private String appendQuery(int type, String base) {
		StringBuilder sb = new StringBuilder();
		switch (type) {
		case 21:
			sb.append("&manually=").append("1");
			break;
		case 12:
			try {
				sb.append("&fileName=").append(uploadParams.getFileName()).append("&fileSize=").append(uploadParams.getFileSize())
						.append("&fileTotal=").append(uploadParams.getFileTotal()).append("&fileStart=")
						.append(uploadParams.getFileStart()).append("&fileMaxSize=").append(uploadParams.getFileMaxSize());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 25:
			sb.append("&qrurl=");
			break;
		default:
			break;
		}
		logMessage("======= The url to connect server = " + base + sb.toString() + " ======");
		return base + sb.toString();
	}

	public static String getProtocolVersion() {
		return "2";
	}

	private static void logMessage(String msg) {
	}

	/**
	 * Returns true only when there is an active network that is not Wi-Fi and the default proxy
	 * has a non-empty host and a non-zero port. With no active network it returns false and leaves
	 * the old proxy values as they are.
	 */
	private boolean updateProxy() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info != null) {
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				proxyPort = 0;
				proxyHost = null;
			} else {
				proxyHost = Proxy.getDefaultHost();
				proxyPort = Proxy.getDefaultPort();
			}
			return !TextUtils.isEmpty(proxyHost) && proxyPort != 0;
		}
		return false;
	}

	/**
	 * The single-letter keys are the wire format. The whole string is encrypted by signRequest
	 * rather than sent as plain text.
	 */
	public String buildCommonParams() {
		SettingManager settingMgr = SettingManager.getInstanceWithContext(context);
		DeviceInfo device = DeviceInfo.getInstance(context);
		StringBuilder builder = new StringBuilder();
		builder.append("a=").append(RequestConfig.getProtocolVersion())
				.append("&b=").append("ChatApp")
				.append("&c=").append(settingMgr.getVersionName())
				.append("&d=").append("20151102")
				.append("&e=").append("Android")
				.append("&f=").append(DeviceInfo.getSdkVersion())
				.append("&g=").append("zh_CN")
				.append("&h=").append(DeviceInfo.getScreenResolution(context))
				.append("&i=").append(DeviceInfo.getDeviceModel())
				.append("&j=").append(settingMgr.getInstallChannel())
				.append("&k=").append(device.getDeviceImei())
				.append("&l=").append(device.getImsi())
				.append("&m=").append(String.valueOf(460))
				.append("&n=").append("00")
				.append("&o=").append(settingMgr.getFirstInstallChannel())
				.append("&p=").append(getNetworkType())
				.append("&r=").append(settingMgr.getRandomId())
				.append("&v=").append(versionCode);

		return signRequest(builder.toString());
	}

	/**
	 * Most types give base + "sms?cmd=" + command; for example, type 4 gives serverUrl +
	 * "sms?cmd=softwareUpdate". Types 20, 22, 24 and 29 return early without that suffix, and only
	 * type 20 still goes through appendQuery.
	 */
	public String getUrl(int type) {
		StringBuilder url = new StringBuilder();
		String base = serverUrl;
		String command = null;
		switch (type) {
		case 0:
			command = "register";
			break;
		case 1:
			command = "login";
			break;
		case 2:
			command = "feedback";
			break;
		case 3:
			command = "keyupdate";
			break;
		case 5:
			command = "keyupload";
			break;
		case 6:
			command = "keymerge";
			break;
		case 7:
			command = "update";
			break;
		case 8:
			base = kpiUrl;
			command = "log";
			break;
		case 9:
			base = kpiUrl;
			command = "kpi";
			break;
		case 4:
		case 21:
			command = "softwareUpdate";
			break;
		case 13:
			command = "downloadapk";
			break;
		case 10:
			command = "moretheme";
			break;
		case 11:
			base = kpiUrl;
			command = "improve";
			break;
		case 12:
			command = "voice";
			break;
		case 14:
			command = "themerecommend";
			break;
		case 15:
			command = "themead";
			break;
		case 16:
			command = "themewidget";
			break;
		case 17:
			command = "hotdict";
			break;
		case 18:
			base = multimediaUrl;
			command = "multimedia";
			break;
		case 20:
			base = cloudInputUrl;
			return appendQuery(type, base);
		case 22:
			return testUploadUrl;
		case 23:
			base = recommendUrl;
			command = "recommendpapaya";
			break;
		case 24:
			base = serverUrl;
			return "sogou_open_platform_url";
		case 31:
			base = platformUrl;
			command = "platformapps";
			break;
		case 36:
			base = recommendUrl;
			command = "papayaclick";
			break;
		case 25:
			command = "qrcode";
			break;
		case 26:
			command = "appspb";
			break;
		case 28:
			command = "netswitch";
			break;
		case 30:
			command = "dualisticdict";
			break;
		case 32:
			command = "alive";
			break;
		case 33:
			command = "themegroup";
			break;
		case 35:
			command = "themekeyword";
			break;
		case 37:
			command = "themerecom_new";
			break;
		case 38:
			command = "platformnewapps";
			break;
		case 39:
			command = "hmtcomm";
			break;
		case 40:
			command = "improvecomm";
			break;
		case 41:
			command = "facepic";
			break;
		case 29:
			return speechUrl + "?cmd=speechstatistics";
		default:
			base = null;
			break;
		}
		url.append(base).append("sms?cmd=").append(command);
		return appendQuery(type, url.toString());
	}

	/**
	 * Returns null if any step throws.
	 */
	public String signRequest(String cookie) {
		String ret = null;
		try {
			Random rand = new Random();
			// For example, a draw of 123456 gives 123456 % 99999 = 23457, plus 10000 = 33457.
			String rand4 = String.valueOf(Math.abs(rand.nextInt()) % 99999 + 10000);
			String totalMd5 = CryptoUtil.md5((buildId + rand4 + cookie).getBytes());
			// A 10-character session key tied to this cookie and draw. It is appended after "|"
			// and encrypted with the cookie.
			String sessionKey = totalMd5.substring(0, 10);

			totalMd5 = CryptoUtil.md5((buildId + rand4 + "YOUR_APP_KEY_HEX").getBytes());
			// The last 16 characters of a second digest become the AES key for the inner layer.
			String effectiveMd5 = totalMd5.substring(totalMd5.length() - 16, totalMd5.length());

			// 压缩数据
			byte[] gzipData = CryptoUtil.compress((cookie + "|" + sessionKey).getBytes("UTF-8"));

			byte[] encData = CryptoUtil.aesEncrypt(gzipData, effectiveMd5);
			String encDataStr = CryptoUtil.decodeToString(encData);

			// The outer layer carries buildId and rand4 in the clear inside its plaintext,
			// alongside the inner ciphertext, all encrypted with the fixed app key.
			byte[] encSigned = CryptoUtil.aesEncrypt((buildId + "|" + rand4 + "|" + encDataStr).getBytes("UTF-8"), "YOUR_APP_KEY_HEX");
			ret = CryptoUtil.decodeToString(encSigned);
		} catch (Exception e) {
		}
		return ret;
	}

	/**
	 * The cookie is rebuilt and re-signed for each request, so each one gets a fresh random draw.
	 */
	public void setHeaders(HttpGet httpRequest) {
		httpRequest.setHeader("S-COOKIE", buildCommonParams());
		httpRequest.setHeader("Content-Type", "text/plain");
		httpRequest.setHeader("Accept", "*/*");
		httpRequest.setHeader("SOGOU_PLATFORM", "Android");
		httpRequest.setHeader("SOGOU_VERSION", versionName);
		httpRequest.setHeader("SOGOU_VERSIONCODE", versionCode);
		httpRequest.setHeader("SOGOU_BIULDID", buildId);
	}

	/**
	 * httpRequest must be an HttpPost, because the body is set through a cast. An encoding failure
	 * leaves the request without a body.
	 */
	public void setPostHeaders(HttpRequestBase httpRequest, List params) {
		httpRequest.setHeader("S-COOKIE", buildCommonParams());
		httpRequest.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpRequest.setHeader("Accept", "*/*");
		httpRequest.setHeader("SOGOU_PLATFORM", "Android_ChatApp");
		httpRequest.setHeader("SOGOU_VERSION", versionName);
		httpRequest.setHeader("SOGOU_VERSIONCODE", versionCode);
		httpRequest.setHeader("SOGOU_BIULDID", buildId);
		try {
			((HttpPost) httpRequest).setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
		}
	}

	/**
	 * Returns a ConnectivityManager network type constant, or -1 when no network is active.
	 */
	public int getNetworkType() {
		return connectivity.getActiveNetworkInfo() != null ? connectivity.getActiveNetworkInfo().getType() : -1;
	}

	/**
	 * Sets 20-second connect and read timeouts and an 8 KB socket buffer. The route proxy is added
	 * only when updateProxy finds one.
	 */
	public HttpParams createHttpParams() {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 20 * 1000);
		HttpConnectionParams.setSoTimeout(params, 20 * 1000);
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		if (updateProxy()) {
			params.setParameter("http.route.default-proxy", new HttpHost(proxyHost, proxyPort, "http"));
		}
		return params;
	}
}
