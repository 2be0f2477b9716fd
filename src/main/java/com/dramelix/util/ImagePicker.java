/*
 * Gets a picture for the host activity from the camera or a gallery picker, optionally sends it
 * through a crop activity, and keeps the result as a file URI or a bitmap in static fields.
 * showPopupMenu or pickPicture clear the image folder and start a flow, and the popup's listeners
 * call startCamera or pickFromGallery. The activity must forward its activity results to
 * handleActivityResult2, which chains camera images into a crop under request code 2 and gives the
 * final URI or bitmap to finishGetting2. getBitmap later decodes that URI to a requested size and
 * reuses retired bitmaps where the platform allows. All state is static and shared by every
 * caller, and saveState and restoreState carry the pending result across activity recreation.
 */
package com.dramelix.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dramelix.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.util.HashSet;
import java.util.Iterator;

public class ImagePicker {
	public static String TAG = "ImageGetter";
	
	/**
	 * Camera request code; the gallery flow uses 0 and the crop step uses 2, and
	 * handleActivityResult2 switches on all three.
	 */
	private static final int REQ_Code_Camera = 1;
	
	/**
	 * Target file of the current capture or pick, with its modification time taken right after
	 * creation; a later lastModified above cameraFileTime shows that another app wrote the image
	 * into it.
	 */
	private static File cameraFile = null;
	private static long cameraFileTime = 0L;
	private static Uri cameraUri = null;
	
	/**
	 * Same pattern as the camera trio, for the crop step's output file.
	 */
	private static File cropFile = null;
	private static long cropFileTime = 0L;
	private static Uri cropUri = null;
	
	/**
	 * bitmap is the one last returned by getBitmap; tempBitmap and tempUri hold the newest result,
	 * and finishGetting2 leaves at most one of the two set.
	 */
	private static Bitmap bitmap = null;
	private static Bitmap tempBitmap = null;
	private static Uri tempUri = null;
	
	/**
	 * Crop output size sent as outputX and outputY; pickPicture overwrites it and the new size
	 * stays for later flows too.
	 */
	private static int outputWidth = 200;
	private static int outputHeight = 200;
	
	private static boolean isHoneycombOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}
	  
	private static boolean isKitKatOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}
	
	private static boolean isSdCardMounted() {
		return "mounted".equals(Environment.getExternalStorageState());
	}
	
	/**
	 * Both roots get the package name and then an ImageGetter folder; clearCache deletes every
	 * file in this folder.
	 */
	private static File getImageDir(Context context) {
		File dir;
		
		if (isSdCardMounted())
			dir = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
		else
			dir = new File(context.getCacheDir(), context.getPackageName());
		
		return new File(dir, "ImageGetter");
	}
	
	/**
	 * Soft references to bitmaps retired by getBitmap on Honeycomb and later, offered as inBitmap
	 * to the next decode; the garbage collector may clear any entry at any time.
	 */
	private static HashSet recycledBitmaps = null;
	
	@TargetApi(11)
	private static void setReusableBitmap(BitmapFactory.Options options) {
		// inBitmap reuse needs a mutable target, so the decode is marked mutable even when no
		// candidate is found.
		options.inMutable = true;
		Bitmap bmp = findReusableBitmap(options);
		if (bmp != null) {
			options.inBitmap = bmp;
		}
	}
	
	/**
	 * Configs not listed, including null, count as 1 byte per pixel; ARGB_8888 gives 4 and RGB_565
	 * gives 2.
	 */
	private static int bytesPerPixel(Bitmap.Config config) {
		int width = 1;
		if (config == Bitmap.Config.ARGB_8888) {
			width = 4;
		} else if (config == Bitmap.Config.RGB_565 || config == Bitmap.Config.ARGB_4444) {
			width = 2;
		} else if (config == Bitmap.Config.ALPHA_8) {
			width = 1;
		}
		return width;
    }

	@TargetApi(19)
	private static int getAllocationBytes(Bitmap target) {
		return target.getAllocationByteCount();
	}

	/**
	 * From KitKat any candidate whose allocation covers the decoded size fits: 1000x800 at sample
	 * size 2 in ARGB_8888 needs 500*400*4 = 800000 bytes. Earlier versions need the exact source
	 * size and no subsampling.
	 */
	private static boolean canReuse(Bitmap targeted, BitmapFactory.Options options) {
		boolean result = true;
		if (isKitKatOrLater()) {
        	int w = options.outWidth / options.inSampleSize;
        	int h = options.outHeight / options.inSampleSize;
        	int needBytes = w * h * bytesPerPixel(targeted.getConfig());
        	result = needBytes <= getAllocationBytes(targeted);
		} else {
			result = targeted.getWidth() == options.outWidth 
					&& targeted.getHeight() == options.outHeight
					&& options.inSampleSize == 1;
		}
		return result;
	}
	
	/**
	 * Returns the first live, mutable candidate that fits and removes it from the pool so it is
	 * not handed out twice; cleared or immutable entries are dropped during the scan.
	 */
	private static Bitmap findReusableBitmap(BitmapFactory.Options options) {
		Bitmap reusableBitmap = null;
		
		if (recycledBitmaps != null && !recycledBitmaps.isEmpty()) {
			for (Iterator iterator = recycledBitmaps.iterator(); iterator.hasNext();) {
				SoftReference ref = (SoftReference) iterator.next();
	
				Bitmap targeted = (Bitmap) ref.get();
				if (targeted != null && targeted.isMutable()) {
					if (canReuse(targeted, options)) {
						reusableBitmap = targeted;
						iterator.remove();
						break;
					}
	            } else {
	                iterator.remove();
	            }
	        }
		}
		return reusableBitmap;
	}
	
	/**
	 * Doubles the sample size while both halves divided by it still exceed the request, so the
	 * result is a power of two and the decoded image stays at least the requested size. For
	 * 4000x3000 into 200x200 the halves are 2000x1500; 1, 2 and 4 pass, at 8 the height gives 187,
	 * so 8 is returned. Zero or negative requests give 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        final int height = options.outHeight;
        final int width = options.outWidth;
        if (reqWidth > 0 && reqHeight > 0 && (height > reqHeight || width > reqWidth)) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
	
	/**
	 * Two passes: the bounds-only decode fills outWidth and outHeight, which choose the sample
	 * size and a reusable bitmap, then the second pass decodes the pixels; an undecodable file
	 * yields null.
	 */
	public static Bitmap decodeSampledBitmap(String picturePath, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picturePath, options);
        
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        
        // inBitmap is honoured only from API 11, so the reuse pool is consulted only there.
        if (isHoneycombOrLater()) {
        	setReusableBitmap(options);
        }
        
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(picturePath, options);
    }
	
	/**
	 * Streams a content URI's bytes into a new file in the image folder and returns that file's
	 * URI, or null when reading or writing fails.
	 */
	private static Uri copyToFile(Context context, Uri uri) {
		File picture = createCameraFile(context);
		
		InputStream in = null;
		OutputStream out = null;
		try {
			ContentResolver resolver = context.getContentResolver();
			in = resolver.openInputStream(uri);
			out = new FileOutputStream(picture);
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
			in.close();
			out.close();
		} catch (IOException e) {
			picture = null;
		} finally {
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (IOException e) {
			}
		}
		
		return picture == null ? null : Uri.fromFile(picture);
	}
	
	/**
	 * Builds dir/name.PNG, using the enum name so the extension is upper case, and creates the
	 * folder and an empty file when missing; returns null if creating the file or starting the
	 * chmod process fails.
	 */
	private static File createTempFile(Context context, String name) {
		boolean result = false;
		
		File dir = getImageDir(context);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		File file = null;
		StringBuilder sb = new StringBuilder(dir.getPath());
	
		sb.append(File.separator)
		.append(name)
		.append(".")
		.append(Bitmap.CompressFormat.PNG.toString());
	
		file = new File(sb.toString());
		
		if (!file.exists()) {
			try {
				file.createNewFile();
				result = true;
			} catch (IOException e) {
				result = false;
			}
		} else {
			result = true;
		}
	
		try {
			new ProcessBuilder(new String[]{"chmod", "777", file.getAbsolutePath()}).start();
		} catch (IOException e) {
			result = false;
		}

		return result? file: null;
	}
	
	/**
	 * A nanosecond timestamp as the name gives each call its own new file.
	 */
	private static File createCameraFile(Context context) {
		return createTempFile(context, String.valueOf(System.nanoTime()));
	}
	
	/**
	 * Before Honeycomb the pixel memory is freed explicitly with recycle; later versions only drop
	 * the references.
	 */
	public static void reset() {
		if (!isHoneycombOrLater()) {
			if (bitmap != null && !bitmap.isRecycled())
				bitmap.recycle();
			
			if (tempBitmap != null && !tempBitmap.isRecycled())
				tempBitmap.recycle();
		}
		
		bitmap = null;
		tempBitmap = null;
		tempUri = null;
	}
	
	/**
	 * Runs at the start of each flow, so files and URIs left by earlier flows are gone; it also
	 * creates the reuse pool on Honeycomb and later.
	 */
	private static void clearCache(Context context) {
		File dir = getImageDir(context);
		if (dir.exists() && dir.isDirectory()) {
			File[] files = dir.listFiles();
			for (File file : files) {
				file.delete();
			}
		}
		
		if (isHoneycombOrLater() && recycledBitmaps == null) {
			recycledBitmaps = new HashSet();
		}
		cameraUri = null;
		cropUri = null;
	}
	
	/**
	 * Fills the popup layout with two choices, hides the other two items and their separators, and
	 * covers the screen below the visible top with black at alpha 51 of 255, about 20 percent.
	 */
	private static void buildPopupMenu(Activity activity, String title, View parent) {
		int marginTop = LayoutUtil.getVisibleTop(activity);

		final DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) activity.getSystemService("window")).getDefaultDisplay().getMetrics(metrics);

		LayoutInflater inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
		View view = inflater.inflate(R.layout.tongming_popmenu, null);

		// The content panel is two thirds of the screen wide; 1080 pixels gives 723 after the int
		// cast.
		float widthRatio = 0.67f;
		View mainView = view.findViewById(R.id.popmenu_maincontent);
		mainView.getLayoutParams().width = (int) (metrics.widthPixels * widthRatio);

		TextView titleView = (TextView) view.findViewById(R.id.popmenu_title);
		titleView.setText(title);

		Button item01 = (Button) view.findViewById(R.id.popmenu_item01);
		item01.setText("拍照");
		
		Button item02 = (Button) view.findViewById(R.id.popmenu_item02);
		item02.setText("选取本地图片");
		
		View item03View = view.findViewById(R.id.popmenu_item03);
		item03View.setVisibility(View.GONE);
		
		View viewSeprate02 = view.findViewById(R.id.popmenu_view02);
		viewSeprate02.setVisibility(View.GONE);
		
		View viewSeprate03 = view.findViewById(R.id.popmenu_view03);
		viewSeprate03.setVisibility(View.GONE);
		
		View item04View = view.findViewById(R.id.popmenu_item04);
		item04View.setVisibility(View.GONE);
		
		// The title view was set from the null title above, so a null title is replaced with a
		// fixed default text.
		if (title == null)
			titleView.setText("添加到联系人");

		PopupWindow popupWindow = new PopupWindow();
		popupWindow.setContentView(view);
		popupWindow.setWidth(metrics.widthPixels);
		// Height runs from marginTop to the bottom of the screen, matching the y offset passed to
		// showAtLocation.
		popupWindow.setHeight(metrics.heightPixels - marginTop);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);

		ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#000000"));
		colorDrawable.setAlpha(51);
		popupWindow.setBackgroundDrawable(colorDrawable);
		popupWindow.setAnimationStyle(R.style.chatlist_popmenu_animation);

		// Gravity 0 positions the popup by its offsets from the top left of the window.
		popupWindow.showAtLocation(parent, 0, 0, marginTop);
		
		// A tap on the content outside the two buttons closes the popup; listeners are read at
		// click time, so setting them after showing still takes effect.
		view.setOnClickListener(new DismissClickListener(popupWindow));
		item01.setOnClickListener(new CameraClickListener(activity, popupWindow));
		item02.setOnClickListener(new GalleryClickListener(activity, popupWindow));
	}

	/**
	 * The new file's time is stored before launching so handleActivityResult2 can tell whether the
	 * camera wrote to it; when no activity handles the intent nothing is started.
	 */
	static void startCamera(Activity activity) {
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		cameraFile = createCameraFile(activity);
		cameraFileTime = cameraFile.lastModified();
		cameraUri = Uri.fromFile(cameraFile);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		if (activity.getPackageManager().queryIntentActivities(intent, 0).size() > 0)
			activity.startActivityForResult(intent, REQ_Code_Camera);
	}
	
	/**
	 * Asks a picker to crop to outputWidth by outputHeight and write a PNG into cameraFile; the
	 * result returns under request code 0.
	 */
	static void pickFromGallery(Activity activity) {
		FileLogger.debug(TAG, "pickPictureFromGallery(...)");
		cameraFile = createCameraFile(activity);
		cameraFileTime = cameraFile.lastModified();
		cameraUri = Uri.fromFile(cameraFile);

		Intent intent = new Intent();

		intent.setAction(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("outputX", outputWidth);
		intent.putExtra("outputY", outputHeight);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		intent.putExtra("noFaceDetection", true);
		
		if (activity.getPackageManager().queryIntentActivities(intent, 0).size() > 0)
			activity.startActivityForResult(intent, 0);
	}
	
	/**
	 * PNG is lossless, so the quality of 100 has no effect; afterwards cameraUri points at the
	 * saved file and a fresh crop target is prepared.
	 */
	private static void saveBitmap(Context context, Bitmap b) {
		File file = createCameraFile(context);
		try {
			FileOutputStream out = new FileOutputStream(file);
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
		
		cameraUri = Uri.fromFile(file);
		
		cropFile = createCameraFile(context);
		cropFileTime = cropFile.lastModified();
		cropUri = Uri.fromFile(cropFile);
	}
	
	private static void saveAndCrop(Activity activity, Bitmap b) {
		saveBitmap(activity, b);
		startCrop(activity, cameraUri, cropUri, 2);
	}
	
	/**
	 * Results come back under reqCode; both callers pass 2, which handleActivityResult2 treats as
	 * the final step.
	 */
	private static void startCrop(Activity activity, Uri input, Uri output, int reqCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(input, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("outputX", outputWidth);
		intent.putExtra("outputY", outputHeight);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		intent.putExtra("noFaceDetection", true);
		
		if (activity.getPackageManager().queryIntentActivities(intent, 0).size() > 0)
			activity.startActivityForResult(intent, reqCode);
	}
	
	/**
	 * Clearing first means each flow starts with an empty image folder and null URIs.
	 */
	public static void showPopupMenu(Activity activity, String title, View parent) {
		clearCache(activity);
		buildPopupMenu(activity, title, parent);
	}
	
	/**
	 * Skips the popup and goes straight to the gallery, changing the crop size for this flow and
	 * later ones.
	 */
	public static void pickPicture(Activity activity, int width, int height) {
		clearCache(activity);
		outputWidth = width;
		outputHeight = height;
		pickFromGallery(activity);
	}
	
	/**
	 * Returns true only when a result was handed to finishGetting2; cancelled or unknown codes
	 * return false. Each case checks, in order, a URI in the data, the pre-created file having a
	 * newer modification time, then a bitmap in the "data" extra.
	 */
	public static boolean handleActivityResult2(Activity activity, int requestCode, int resultCode, Intent data) {
		boolean result = false;
		
		FileLogger.debug(TAG, String.format("handleActivityResult(..., requestCode: %d, resultCode: %d, ...)", requestCode, resultCode));
		
		if (resultCode == Activity.RESULT_CANCELED) {
			FileLogger.debug(TAG, "resultCode: RESULT_CANCELED");
		} else if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				// 0: 相册选图, REQ_Code_Camera: 拍照, 2: 裁剪
				case 0:
					if (data == null) {
						FileLogger.debug(TAG, "data == null");
						// Without intent data the picker may still have written to EXTRA_OUTPUT,
						// which shows as a newer modification time.
						if (cameraFile != null && cameraFile.lastModified() > cameraFileTime) {
							result = true;
							finishGetting2(activity, null, cameraUri);
						}
					} else {
						Uri uri = data.getData();
						if (uri != null) {
							FileLogger.debug(TAG, "imageUri != null");
							// The content URI is copied into a local file so getBitmap can decode
							// it by path; if the copy fails, result is false and finishGetting2
							// gets two nulls and shows its toast.
							cameraUri = copyToFile(activity, uri);
							result = cameraUri != null;
							finishGetting2(activity, null, cameraUri);
						} else {
							if (cameraFile != null && cameraFile.lastModified() > cameraFileTime) {
								result = true;
								finishGetting2(activity, null, cameraUri);
							} else {
								Bundle bundle = data.getExtras();
								FileLogger.debug(TAG,  bundle == null? "bundle == null": "bundle != null");
								if (bundle != null) {
									Bitmap b = (Bitmap) bundle.get("data");
									if (b != null) {
										FileLogger.debug(TAG, b == null? "bitmap == null": "bitmap != null");
										// The bitmap is saved and sent to crop, so result stays
										// false here and the final image arrives later under
										// request 2.
										saveAndCrop(activity, b);
									}
								}
							}
						}
					}
					break;
					
				// Camera results never finish here: each branch only prepares the crop input and
				// output, and result stays false.
				case REQ_Code_Camera:
					FileLogger.debug(TAG, "REQ_Code_Camera");
					if (data == null) {
						if (cameraFile != null && cameraFile.lastModified() > cameraFileTime) {
							cropFile = createCameraFile(activity);
							cropFileTime = cropFile.lastModified();
							cropUri = Uri.fromFile(cropFile);
						}
					} else {
						Uri uri = data.getData();
						if (uri != null) {
							// The returned URI replaces cameraUri as the crop input.
							cameraUri = uri;
							cropFile = createCameraFile(activity);
							cropFileTime = cropFile.lastModified();
							cropUri = Uri.fromFile(cropFile);
						} else {
							if (cameraFile != null && cameraFile.lastModified() > cameraFileTime) {
								cropFile = createCameraFile(activity);
								cropFileTime = cropFile.lastModified();
								cropUri = Uri.fromFile(cropFile);
							} else {
								Bundle bundle = data.getExtras();
								FileLogger.debug(TAG, bundle == null? "bundle == null": "bundle != null");
								if (bundle != null) {
									Bitmap b = (Bitmap) bundle.get("data");
									if (b != null) {
										FileLogger.debug(TAG, b == null? "bitmap == null": "bitmap != null");
										// saveBitmap also sets cameraUri and cropUri, so the crop
										// below starts.
										saveBitmap(activity, b);
									}
								}
							}
						}
					}
					// In a flow begun through showPopupMenu, cropUri is null from clearCache
					// unless a branch above set it, so the crop starts only once an image was
					// found.
					if (cameraUri != null && cropUri != null)
						startCrop(activity, cameraUri, cropUri, 2);
					break;
					
				case 2:
					// With no data the crop output URI is reported without a modification-time
					// check.
					if (data == null) {
						result = true;
						finishGetting2(activity, null, cropUri);
					} else {
						Uri uri = data.getData();
						if (uri != null) {
							cropUri = copyToFile(activity, uri);
							result = cropUri != null;
							finishGetting2(activity, null, cropUri);
						} else {
							if (cropFile != null && cropFile.lastModified() > cropFileTime) {
								result = true;
								finishGetting2(activity, null, cropUri);
							} else {
								Bundle bundle = data.getExtras();
								FileLogger.debug(TAG, bundle == null? "bundle == null": "bundle != null");
								if (bundle != null) {
									Bitmap b = (Bitmap) bundle.get("data");
									if (b != null) {
										FileLogger.debug(TAG, b == null? "bitmap == null": "bitmap != null");
										result = true;
										// The only path that hands over a bitmap instead of a URI.
										finishGetting2(activity, b, null);
									}
								}
							}
						}
					}
					break;
				default: break;
			}
		}
		
		return result;
	}
	
	/**
	 * Only the pending result is saved; the camera and crop files and times live only in static
	 * memory.
	 */
	public static void saveState(Bundle outState) {
		outState.putParcelable("SavedKey_PicBitmap", tempBitmap);
		outState.putParcelable("SavedKey_PicUri", tempUri);
	}
	
	/**
	 * getParcelable returns null for an absent key, so restoring from a bundle without these keys
	 * clears the pending result.
	 */
	public static void restoreState(Bundle savedInstanceState) {
		tempBitmap = savedInstanceState.getParcelable("SavedKey_PicBitmap");
		tempUri = savedInstanceState.getParcelable("SavedKey_PicUri");
	}
	
	/**
	 * Checks for any activity handling GET_CONTENT for images; the crop extras sent by
	 * pickFromGallery are not part of this check.
	 */
	public static boolean isPickAvailable(Context context) {
		boolean result = false;
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		if (context.getPackageManager().queryIntentActivities(intent, 0).size() > 0)
			result = true;
		return result;
	}
	
	/**
	 * Decodes a pending URI once and caches it in tempBitmap; a failed decode shows a toast and
	 * falls back to the previous bitmap. A new bitmap retires the old one, pooled from Honeycomb
	 * and recycled before; with nothing pending the last bitmap, possibly null, comes back again.
	 */
	public static Bitmap getBitmap(Context context, int reqWidth, int reqHeight) {
		if (tempBitmap == null && tempUri != null) {
			// The URI's path is read as a file path, which fits the file URIs that
			// handleActivityResult2 reports.
			Bitmap tempPic = decodeSampledBitmap(tempUri.getPath(), reqWidth, reqHeight);
			FileLogger.debug(TAG, tempPic == null? "tempPic == null": "tempPic != null");
			if (tempPic == null) {
				Toast.makeText(context, "系统资源暂不可用", Toast.LENGTH_SHORT).show();
			} else {
				tempBitmap = tempPic;
			}
		}
		
		if (tempBitmap != null) {
			if (bitmap != null && bitmap != tempBitmap) {
				if (isHoneycombOrLater()) {
					if (recycledBitmaps == null)
						recycledBitmaps = new HashSet();
					recycledBitmaps.add(new SoftReference(bitmap));
				}
				else {
					bitmap.recycle();
				}
			}
			bitmap = tempBitmap;
		} else {
			tempBitmap = bitmap;
		}

		return tempBitmap;
	}

	/**
	 * The bitmap parameter shadows the static field; only tempBitmap and tempUri change, with a
	 * bitmap taking priority over a URI, and clearing tempBitmap for a URI makes getBitmap decode
	 * it afresh.
	 */
	public static void finishGetting2(Context context, Bitmap bitmap, Uri imageUri) {

        FileLogger.debug(TAG, "finishGetting(...)");
		FileLogger.debug(TAG, imageUri == null? "imageUri == null": imageUri.getPath());
		
		if (bitmap != null) {
			tempBitmap = bitmap;
			tempUri = null;
		}
		else if (imageUri != null) {
			tempBitmap = null;
			tempUri = imageUri;
		} else {
			tempBitmap = null;
			tempUri = null;
			Toast.makeText(context, "系统资源暂不可用", Toast.LENGTH_SHORT).show();
		}
    }
}
