/*
 * Singleton that builds service urls from command numbers, an encrypted cookie, request headers
 * and HTTP connection parameters. getServiceUrl picks a base and command name, and buildUrl
 * appends command-specific parameters. buildCookie gathers device and app details and wraps them
 * with encrypt, and both header setters put that cookie on each request. getHttpParams sets
 * timeouts and, through useProxy, a proxy when the active mobile network reports one. The first
 * getInstance call fixes the context used by all of these.
 */
package com.dramelix.server;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.text.TextUtils;

import com.dramelix.setting.SettingManager;
import com.dramelix.util.CryptoUtil;
import com.dramelix.util.DbCompat;
import com.dramelix.util.PhoneInfo;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpHost;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class ServerRequest {
    /**
     * Filled once by the constructor and reused in the cookie, the encrypt digests and every
     * request header.
     */
    private static String buildId;
    private static String versionName;
    private static String versionCode;
    private static Context context;
    private static ServerRequest instance;
    /**
     * Rewritten on each useProxy call and read by getHttpParams right after, so they reflect the
     * network state at the last check.
     */
    private static int proxyPort = 0;
    private static String proxyHost = null; // 代理地址

    /**
     * Fixed bases for getServiceUrl: each command either appends sms?cmd= and a name to one of
     * these or returns one of them as is.
     */
    private final String baseUrl;
    private final String kpiUrl;
    private final String multimediaUrl;
    private final String cloudInputPhoneUrl;
    private final String appRecommendUrl;
    private final String platformUrl;
    private final String mobileNetUploadUrl;
    private final String speechRecoStatisticsUrl;

    /**
     * Source of the file parameters that buildUrl appends for command 12.
     */
    private FileUploadInfo fileUploadInfo;

    private ConnectivityManager connectivityManager;

    /**
     * Private so getInstance is the only way to build one; the context is kept in a static field
     * and the build id and version values are read once here.
     */
    private ServerRequest(Context context) {
        baseUrl = "http://sms.example/";
        kpiUrl = "sogou_kpi_url";
        multimediaUrl = "sogou_multimedia_url";
        cloudInputPhoneUrl = "sogou_cloudinput_phone_url";
        appRecommendUrl = "sogou_app_recommend_url";
        platformUrl = "sogou_platform_url";
        mobileNetUploadUrl ="test_mobile_net_upload_url";
        speechRecoStatisticsUrl = "speechreco_statistics_url";

        this.context = context;
        final SettingManager manager = SettingManager.getInstance(context);
        connectivityManager = (ConnectivityManager) this.context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        buildId = DbCompat.getBuildId();
        versionName = manager.getVersionName();
        versionCode = String.valueOf(manager.getVersionCode());
    }

    /**
     * Synchronized lazy singleton: the first caller's context is used for every later call, and
     * later context arguments are ignored.
     */
    public static synchronized ServerRequest getInstance(Context context) {
        if (instance == null) {
            instance = new ServerRequest(context);
        }
        return instance;
    }

    private static void log(String msg) {
    }

    /**
     * Appends command-specific query parameters to an already built url; for example command 21
     * turns a url ending in sms?cmd=softwareUpdate into one ending in
     * sms?cmd=softwareUpdate&manually=1, and any command not listed returns the url unchanged.
     */
    private String buildUrl(int cmd, String baseUrl) {
        StringBuilder sb = new StringBuilder();
        switch (cmd) {
            case 12:
                try {
                    // If reading the upload info throws, the exception is printed and the url
                    // keeps only the parameters appended before the failure.
                    sb.append("&fileName=").append(fileUploadInfo.getFileName())
                            .append("&fileSize=").append(fileUploadInfo.getFileSize())
                            .append("&fileTotal=").append(fileUploadInfo.getFileTotal())
                            .append("&fileStart=").append(fileUploadInfo.getFileStart())
                            .append("&fileMaxSize=").append(fileUploadInfo.getFileMaxSize());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 21:
                sb.append("&manually=1");
                break;
            case 25:
                // Only the key is appended here, with an empty value.
                sb.append("&qrurl=");
                break; // 从二维码中获取的url
            default:
                break;
        }
        log("======= The url to connect server = " + baseUrl
                + sb.toString() + " ======");
        return baseUrl + sb.toString();
    }

    public static String getPlatformType() {
        return "2";
    }

    /**
     * Returns true only when an active non-Wi-Fi network reports a non-empty default proxy host
     * and a non-zero port. Wi-Fi clears the static proxy fields, while having no active network
     * returns false and leaves them as they were.
     */
    private boolean useProxy() {
        ConnectivityManager manager = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo networkinfo = manager.getActiveNetworkInfo();
        boolean flag = false;
        if (networkinfo != null) {
            if (networkinfo.getType() == ConnectivityManager.TYPE_WIFI) {
                proxyPort = 0;
                proxyHost = null;
            } else {
                proxyHost = Proxy.getDefaultHost();
                proxyPort = Proxy.getDefaultPort();
            }
            flag = false;
            if (!TextUtils.isEmpty(proxyHost)) {
                flag = false;
                if (proxyPort != 0) {
                    flag = true;
                }
            }
        }
        return flag;
    }

    /**
     * Joins platform type, app and OS versions, screen resolution, device model, install channel
     * and source, phone identifiers, network type and random id as single-letter query keys. It
     * returns the string through encrypt, so the result is null whenever encrypt fails.
     */
    public String buildCookie() {
        SettingManager manager = SettingManager.getInstance(context);
        StringBuilder builder = new StringBuilder();
        PhoneInfo info = PhoneInfo.getInstance(context);

        builder.append("a=").append(getPlatformType())
                .append("&b=").append("DrameLix").append("&c=")
                .append(manager.getVersionName())
                .append("&d=").append("20151020")
                .append("&e=").append("Android").append("&f=")
                .append(PhoneInfo.getOsVersion()).append("&g=").append("zh_CN")
                .append("&h=").append(PhoneInfo.getScreenResolution(context)).append("&i=")
                .append(PhoneInfo.getDeviceModel()).append("&j=")
                .append(manager.getFirstInstallChannel()).append("&k=")
                .append(info.getImei()).append("&l=").append(info.getImsi())
                .append("&m=").append("460").append("&n=").append("00")
                .append("&o=").append(manager.getFirstInstallFrom())
                .append("&p=").append(getNetworkType())
                .append("&r=").append(manager.getRandomId()).append("&v=")
                .append(versionCode);
        return encrypt(builder.toString());
    }

    /**
     * Most commands become a base followed by sms?cmd= and the command name, then go through
     * buildUrl for extra parameters; 20, 22, 24 and 29 return early with their own url. For
     * example cmd 4 yields the main base followed by sms?cmd=softwareUpdate.
     */
    public String getServiceUrl(int cmd) {
        String baseUrl = null;
        String command;
        switch (cmd) {
            case 20:
                // Goes through buildUrl without the sms?cmd= part; command 20 has no case there,
                // so the base comes back unchanged.
                return buildUrl(cmd, cloudInputPhoneUrl);
            case 22:
                return mobileNetUploadUrl;
            case 17:
                command = "hotdict";
                baseUrl = this.baseUrl;
                break;
            case 33:
                command = "themegroup";
                baseUrl = this.baseUrl;
                break;
            case 35:
                command = "themekeyword";
                baseUrl = this.baseUrl;
                break;
            case 37:
                command = "themerecom_new";
                baseUrl = this.baseUrl;
                break;
            case 23:
                command = "recommendpapaya";
                baseUrl = appRecommendUrl;
                break;
            case 36:
                command = "papayaclick";
                baseUrl = appRecommendUrl;
                break;
            case 32:
                command = "alive";
                baseUrl = this.baseUrl;
                break;
            case 28:
                command = "netswitch";
                baseUrl = this.baseUrl;
                break;
            case 25:
                command = "qrcode";
                baseUrl = this.baseUrl;
                break;
            case 7:
                command = "update";
                baseUrl = this.baseUrl;
                break;
            case 1:
                command = "login";
                baseUrl = this.baseUrl;
                break;
            case 0:
                command = "register";
                baseUrl = this.baseUrl;
                break;
            case 8:
                command = "log";
                baseUrl = kpiUrl;
                break;
            case 24:
                return "sogou_open_platform_url";
            case 9:
                command = "kpi";
                baseUrl = kpiUrl;
                break;
            case 2:
                command = "feedback";
                baseUrl = this.baseUrl;
                break;
            case 11:
                command = "improve";
                baseUrl = kpiUrl;
                break;
            case 40:
                command = "improvecomm";
                baseUrl = this.baseUrl;
                break;
            case 39:
                command = "hmtcomm";
                baseUrl = this.baseUrl;
                break;
            case 41:
                command = "facepic";
                baseUrl = this.baseUrl;
                break;
            // Both update checks share one command; buildUrl tells them apart by adding the manual
            // flag for 21.
            case 4:
            case 21:
                command = "softwareUpdate";
                baseUrl = this.baseUrl;
                break;
            case 3:
                command = "keyupdate";
                baseUrl = this.baseUrl;
                break;
            case 26:
                command = "appspb";
                baseUrl = this.baseUrl;
                break;
            case 5:
                command = "keyupload";
                baseUrl = this.baseUrl;
                break;
            case 6:
                command = "keymerge";
                baseUrl = this.baseUrl;
                break;
            case 10:
                command = "moretheme";
                baseUrl = this.baseUrl;
                break;
            case 38:
                command = "platformnewapps";
                baseUrl = this.baseUrl;
                break;
            case 14:
                command = "themerecommend";
                baseUrl = this.baseUrl;
                break;
            case 15:
                command = "themead";
                baseUrl = this.baseUrl;
                break;
            case 16:
                command = "themewidget";
                baseUrl = this.baseUrl;
                break;
            case 30:
                command = "dualisticdict";
                baseUrl = this.baseUrl;
                break;
            case 13:
                command = "downloadapk";
                baseUrl = this.baseUrl;
                break;
            case 18:
                command = "multimedia";
                baseUrl = multimediaUrl;
                break;
            case 31:
                command = "platformapps";
                baseUrl = platformUrl;
                break;
            case 29:
                // Returns with its own fixed query and skips buildUrl.
                String url = speechRecoStatisticsUrl;
                baseUrl = url + "?cmd=speechstatistics";
                return baseUrl;
            case 12:
                command = "voice";
                baseUrl = this.baseUrl;
                break;
            default:
                command = null;
                break;
        }
        StringBuilder stringbuilder = new StringBuilder();
        // The base is joined with no separator added, so whatever the base ends with comes
        // directly before sms?cmd=.
        stringbuilder.append(baseUrl).append("sms?cmd=").append(command);
        baseUrl = buildUrl(cmd, stringbuilder.toString());
        return baseUrl;
    }

    /**
     * Two-layer wrap. The data plus a 10-character digest signature is compressed, encrypted with
     * a per-call session key and encoded. The build id, salt and that payload are then encrypted
     * again with the fixed key and encoded. The outer plain text carries the build id and salt,
     * which are the inputs of both digests.
     */
    public String encrypt(String data) {
        String result = null;
        try {
            // A new salt each call, so the same data yields different output each time; the salt
            // enters both digests and the outer plain text.
            Random random = new Random();
            String salt = String.valueOf(Math.abs(random.nextInt()) % 99999
                    + 10000);
            // The first 10 characters of the digest over build id, salt and data form the
            // signature appended after a | to the data.
            String signature = CryptoUtil.digest((new StringBuilder(String.valueOf(buildId)))
                    .append(salt).append(data).toString().getBytes())
                    .substring(0, 10);
            String keyDigest = CryptoUtil.digest((new StringBuilder(String.valueOf(buildId)))
                    .append(salt).append("KEY-PLACEHOLDER!").toString().getBytes());
            // The last 16 characters of the digest over build id, salt and the fixed key become
            // the inner encryption key.
            String sessionKey = keyDigest.substring(-16 + keyDigest.length(), keyDigest.length());
            String payload = CryptoUtil.encode(CryptoUtil.encrypt(CryptoUtil
                            .compress((new StringBuilder(String.valueOf(data))).append("|")
                                    .append(signature).toString().getBytes("UTF-8")), sessionKey));
            result = CryptoUtil.encode(CryptoUtil.encrypt((new StringBuilder(String.valueOf(buildId)))
                    .append("|").append(salt).append("|").append(payload).toString()
                    .getBytes("UTF-8"), "KEY-PLACEHOLDER!"));
        } catch (Exception exception) {
            // Any failure, including a digest shorter than 10 or 16 characters, makes the method
            // return null.
            return result;
        }
        return result;
    }

    /**
     * buildCookie runs again on every call, so each GET carries a freshly salted cookie next to
     * the platform and version headers.
     */
    public void setGetHeaders(HttpGet get) {
        // Header
        get.setHeader("S-COOKIE", buildCookie());
        get.setHeader("Content-Type", "text/plain");
        get.setHeader("Accept", "*/*");
        get.setHeader("SOGOU_PLATFORM", "Android");
        get.setHeader("SOGOU_VERSION", versionName);
        get.setHeader("SOGOU_VERSIONCODE", versionCode);
        get.setHeader("SOGOU_BIULDID", buildId);
    }

    /**
     * Sets the same headers as the GET variant except a form content type and a different platform
     * value, then attaches list as a UTF-8 form body. The request must be an HttpPost at runtime
     * or the cast throws ClassCastException; an encoding failure is swallowed and leaves the
     * request without a body.
     */
    public void setPostHeaders(HttpRequestBase post, List list) {
        post.setHeader("S-COOKIE", buildCookie());
        post.setHeader("Content-Type", "application/x-www-form-urlencoded");
        post.setHeader("Accept", "*/*");
        post.setHeader("SOGOU_PLATFORM", "Android_DrameLix");
        post.setHeader("SOGOU_VERSION", versionName);
        post.setHeader("SOGOU_VERSIONCODE", versionCode);
        post.setHeader("SOGOU_BIULDID", buildId);
        try {
            UrlEncodedFormEntity uee = new UrlEncodedFormEntity(list, "UTF-8");
            ((HttpPost) post).setEntity(uee);

        } catch (UnsupportedEncodingException e) {
        }
    }

    /**
     * Returns the active network's ConnectivityManager type constant, or -1 with no active
     * network; buildCookie sends it under the p key.
     */
    public int getNetworkType() {
        if (connectivityManager.getActiveNetworkInfo() != null) {
            return connectivityManager.getActiveNetworkInfo().getType();
        } else {
            return -1;
        }
    }

    /**
     * Builds fresh parameters on each call, with 20-second connect and read timeouts and an
     * 8192-byte socket buffer. useProxy runs here, so each call also refreshes the static proxy
     * fields before they are read.
     */
    public HttpParams getHttpParams() {
        HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
        HttpConnectionParams.setSoTimeout(httpParams, 20000);
        HttpConnectionParams.setSocketBufferSize(httpParams, 8192);

        // Set proxy if necessary
        if (useProxy()) {
            httpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(
                    proxyHost, proxyPort, "http"));
        }
        return httpParams;
    }

}
