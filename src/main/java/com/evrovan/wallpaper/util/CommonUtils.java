package com.evrovan.wallpaper.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.Pair;
import android.util.TypedValue;
import android.widget.Toast;

import com.evrovan.wallpaper.WallpaperApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;

/**
 * Static helpers of the wallpaper module: toasts, the progress dialog, request parameters,
 * network checks and object cache files.
 */
public class CommonUtils {

	/** How long a finished progress dialog stays on screen with its result. */
	private static final long DIALOG_RESULT_DELAY = 1000;

	/** The least time between two offline toasts. */
	private static final long REQUEST_INTERVAL = 60 * 1000;

	private static long lastRequestTime;

	public static void showToast(Context context, String message) {
		if (context == null) {
			return;
		}
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * A progress dialog with the message and, when iconRes is not 0, that icon.
	 */
	public static AlertDialog showProgressDialog(Activity activity, String message, int iconRes) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(message);
		if (iconRes != 0) {
			builder.setIcon(iconRes);
		}
		builder.setCancelable(false);
		AlertDialog dialog = builder.create();
		dialog.show();
		return dialog;
	}

	/**
	 * Shows the result message (and icon when not 0) in the dialog, then dismisses it a moment later.
	 */
	public static void updateDialog(final AlertDialog dialog, String message, int iconRes, Handler handler) {
		if (dialog == null) {
			return;
		}
		showResult(dialog, message, iconRes);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (dialog.isShowing()) {
					try {
						dialog.dismiss();
					} catch (IllegalArgumentException e) {
						// the window of a finished activity is gone
					}
				}
			}
		}, DIALOG_RESULT_DELAY);
	}

	/**
	 * Like updateDialog, then hands the result (file id, thread id) back to the caller of the
	 * activity and finishes it.
	 */
	public static void updateDialogWithResult(Pair result, Activity activity, AlertDialog dialog,
			String message, int iconRes, Handler handler) {
		if (dialog != null) {
			showResult(dialog, message, iconRes);
		}
		handler.postDelayed(new DismissAndFinish(dialog, activity, result), DIALOG_RESULT_DELAY);
	}

	private static void showResult(AlertDialog dialog, String message, int iconRes) {
		dialog.setMessage(message);
		if (iconRes != 0) {
			Drawable icon = dialog.getContext().getResources().getDrawable(iconRes);
			dialog.setIcon(icon);
		}
	}

	public static int dpToPx(Context context, int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}

	/**
	 * The device parameters appended to every wallpaper server request.
	 */
	public static String getParams() {
		Context context = WallpaperApplication.getAppContext();
		if (context != null && DeviceInfo.networkType.length() == 0) {
			DeviceInfo.networkType = getNetworkType(context);
		}
		return "c=" + getSerialHash() + "&net=" + DeviceInfo.networkType + "&sdk="
				+ Build.VERSION.SDK_INT + "&model=" + android.net.Uri.encode(Build.MODEL);
	}

	public static void updateNetworkParam(String networkType) {
		DeviceInfo.networkType = networkType;
	}

	public static boolean hasNetworkConnection(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isNetworkAvailable(Context context) {
		return hasNetworkConnection(context);
	}

	public static String getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "none";
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
	}

	/**
	 * True at most once a minute, so the offline toast is not repeated on every change.
	 */
	public static synchronized boolean isRequestIntervalElapsed() {
		long now = System.currentTimeMillis();
		if (now - lastRequestTime > REQUEST_INTERVAL) {
			lastRequestTime = now;
			return true;
		}
		return false;
	}

	/**
	 * A hash of the device id, which the server knows this client by.
	 */
	public static String getSerialHash() {
		Context context = WallpaperApplication.getAppContext();
		String id = null;
		if (context != null) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		if (id == null) {
			id = Build.SERIAL;
		}
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(String.valueOf(id).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return String.valueOf(id);
		}
	}

	public static boolean isWeChatInstalled(Context context) {
		try {
			context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Debug mode turns on the debug and verbose lines of DebugLog; the share guide also sets it
	 * once it has been shown in this run (isSupported).
	 */
	public static void setDebugMode(boolean on) {
		DebugLog.debug = on;
	}

	public static boolean isSupported() {
		return DebugLog.debug;
	}

	public static void writeObjectToFile(Object obj, File file) {
		ObjectOutputStream out = null;
		try {
			File parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			out = new ObjectOutputStream(new FileOutputStream(file));
			out.writeObject(obj);
		} catch (Exception e) {
			DebugLog.logDebug("CommonUtils", e.getMessage());
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}

	public static Object readObjectFromFile(File file) {
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(file));
			return in.readObject();
		} catch (Exception e) {
			DebugLog.logDebug("CommonUtils", e.getMessage());
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/** The largest power-of-two sample size that keeps the decoded image at least the given size. */
	public static int calculateInSampleSize(android.graphics.BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		if (reqWidth <= 0 || reqHeight <= 0) {
			return inSampleSize;
		}
		while (height / (inSampleSize * 2) >= reqHeight && width / (inSampleSize * 2) >= reqWidth) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	/** "jpg", "png", "gif" or "bmp" from the first bytes of an image; null when none matches. */
	public static String detectImageExtension(byte[] head) {
		if (head == null || head.length < 4) {
			return null;
		}
		if ((head[0] & 0xff) == 0xFF && (head[1] & 0xff) == 0xD8) {
			return "jpg";
		}
		if ((head[0] & 0xff) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') {
			return "png";
		}
		if (head[0] == 'G' && head[1] == 'I' && head[2] == 'F') {
			return "gif";
		}
		if (head[0] == 'B' && head[1] == 'M') {
			return "bmp";
		}
		return null;
	}

	public static Long parseLongOrNull(String value) {
		try {
			return Long.valueOf(value);
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
