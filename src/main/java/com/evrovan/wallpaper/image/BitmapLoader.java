/*
 * Loads one image request on a worker thread: it gets the bytes from a cache file, a local path or
 * an HTTP download, decodes them into a screen-sized bitmap and hands it to the request. loadImage
 * picks the byte source from the request's sample size and checks isStale between steps, so a
 * request that is no longer wanted is dropped without delivery. Decoding runs under one static
 * lock shared by every loader, then freshly downloaded bytes are written to the cache file.
 * decodeBitmap reads the image bounds, crops with computeCropRect and resizes with scaleBitmap.
 * run calls callback.loadCurrent after every outcome.
 */
package com.evrovan.wallpaper.image;

import com.evrovan.wallpaper.net.BaseTask;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;

import com.evrovan.wallpaper.DisplayConfig;
import com.evrovan.wallpaper.util.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.locks.ReentrantLock;

public class BitmapLoader implements Runnable {
	
	private ImageRequest request;
	private Context context;
	private RequestCallback callback;
	
	/**
	 * Static, so at most one decodeBitmap call runs at a time across all BitmapLoader instances.
	 */
	private static ReentrantLock decodeLock = new ReentrantLock();
	
	public BitmapLoader(ImageRequest request, RequestCallback callback, Context context){
		this.request = request;
		this.callback = callback;
		this.context = context;
	}

	private void loadImage() {
		
		String url = request.getUrl();
		String cacheKey = request.getCacheKey();
		File file = null;
		
		// Values 0 to 3 point at the cache file named by the cache key. Values 4 to 8 treat the
		// URL string itself as a local file path.
		switch (request.getSampleSize()) {
			case 0:
			case 1:
			case 2:
			case 3:
				file = new File(request.getCacheFile(), cacheKey);
				break;
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
				file = new File(url);
				break;
		}

		if (request.isStale()) {
			return;
		}
		
		byte[] data;
		
		// not exist in disk
		if (!file.exists() && request.getSampleSize() < 4) {
			// Only cache-backed requests download. A missing local path goes to readFile, which
			// returns null, and the request then gets a null bitmap.
			data = this.downloadBytes(url);
		} else {
			data = this.readFile(file);
		}

		if (request.isStale()) {
			return;
		}
		
		if (data == null) {
			this.request.deliverBitmap(null, null);
		} else {
			if (request.isStale()) {
				return;
			}
			
			// The lock is taken before the try so that the finally block only unlocks a lock this
			// thread actually holds.
			decodeLock.lock();
			Bitmap bitmap = null;
			try {
				bitmap = decodeBitmap(data, request.isCacheEnabled(), request.getRatio(), context);
				// A request that went stale during decoding gets nothing, so the new bitmap is
				// recycled here rather than left unreferenced.
				if (request.isStale()) {
					if (null != bitmap) {
						if (!bitmap.isRecycled()) {
							bitmap.recycle();
						}
					} 
					return;
				}
			} finally {
				decodeLock.unlock();
			}
			// Delivery happens after the lock is released, so the callback never holds up other
			// decoders.
			request.deliverBitmap(bitmap, cacheKey);
			// The same condition as the download check, so only bytes that came from the network
			// are written to the cache.
			if (!file.exists() && request.getSampleSize() < 4) {
				this.writeFile(file, data);
			}
		}
	}
	
	/**
	 * On failure the partial file is deleted, because loadImage would otherwise read a truncated
	 * file as valid cached data.
	 */
	private void writeFile(File file, byte[] data) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			fos.write(data, 0, data.length);
		} catch (IOException ex) {
			ex.printStackTrace();
			file.delete();
		} catch (Exception ex) {
			ex.printStackTrace();
			file.delete();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Reads the whole file in 8 KiB chunks. Any I/O error returns null rather than partial data.
	 */
	private byte[] readFile(File file){
		FileInputStream fis = null;
		byte[] data = null;
		ByteArrayOutputStream outputBuffer = new ByteArrayOutputStream();

		try {
			fis = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			int bytes;
			while ((bytes = fis.read(buffer)) != -1) {
				outputBuffer.write(buffer, 0, bytes);
			}
			data = outputBuffer.toByteArray();
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			try {
				outputBuffer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return data;
	}
	
	private byte[] downloadBytes(String url) {
		byte[] ret = null;
		ByteArrayOutputStream outputBuffer = new ByteArrayOutputStream();
		HttpURLConnection urlConnection = null;
		InputStream ist = null;
		try {
			urlConnection = openConnection(url);
			
			int response = urlConnection.getResponseCode();
			// follow a single redirect manually
			if (response / 100 == 3) {
				// The first connection stays open until the second one has connected, and is then
				// disconnected.
				HttpURLConnection firstConnection = urlConnection;
				urlConnection = openConnection(firstConnection.getHeaderField("Location"));
				firstConnection.disconnect();
			}
			
			ist = urlConnection.getInputStream();
			byte[] buffer = new byte[8192];
			int bytesRead;
			while ((bytesRead = ist.read(buffer)) != -1) {
				outputBuffer.write(buffer, 0, bytesRead);
				// Throwing here ends the read loop early. The generic catch below turns it into a
				// null result.
				if (request.isStale()) {
					throw new Exception("not used");
				}
			}
			ret = outputBuffer.toByteArray();
			// A body under 1024 bytes is rejected as not an image and returns null.
			if (ret.length < 1024) {
				throw new Exception("error img");
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			ret = null;
			e.printStackTrace();
		} finally {
			if (urlConnection != null) {
				try {
					urlConnection.disconnect();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			if (ist != null) {
				try {
					ist.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
			if (outputBuffer != null) {
				try {
					outputBuffer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}
	
	private HttpURLConnection openConnection(String url) throws IOException {
		// Percent-encodes characters outside this set, such as spaces, and leaves URL punctuation
		// and existing escapes as they are.
		url = Uri.encode(url, "@#&=*+-_.,:!?()/~'%");
		HttpURLConnection urlConnection = (HttpURLConnection) new URL(BaseTask.toServerUrl(url))
				.openConnection();
		urlConnection.setConnectTimeout(30000);
		urlConnection.setReadTimeout(30000);
		// Redirects are turned off so that downloadBytes sees the 3xx code and follows one hop
		// itself.
		urlConnection.setInstanceFollowRedirects(false);
		urlConnection.connect();
		return urlConnection;
	}
	
	/**
	 * Resizes only when both sides are smaller, or both larger, than the target. A mixed case is
	 * returned unchanged. The two axes scale independently, so 1080x1920 to 540x960 uses 0.5 for
	 * each. When a new bitmap is produced, the input is recycled.
	 */
	public Bitmap scaleBitmap(int targetWidth, int targetHeight,
			Bitmap bitmap) {
		if (targetWidth < bitmap.getWidth()
				&& targetHeight < bitmap.getHeight()
				|| targetWidth > bitmap.getWidth()
				&& targetHeight > bitmap.getHeight()) {
			Matrix m = new Matrix(); // create a Matrix for use with the factory
			m.setScale((float) targetWidth / bitmap.getWidth(),
					(float) targetHeight / bitmap.getHeight());
			Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0,
					bitmap.getWidth(), bitmap.getHeight(), m, false);
			if (newBitmap != bitmap) {
				bitmap.recycle();
			}
			bitmap = newBitmap;
		}
		return bitmap;
	}
	
	@SuppressLint("NewApi")
	protected Bitmap decodeBitmap(byte[] data, boolean isCacheEnabled, float ratio, Context context) {
		Bitmap ret = null;
		try {
			int screenHeight = DisplayConfig.getInstance().getScreenHeight(context);
			int screenWidth = DisplayConfig.getInstance().getScreenWidth(context);
			// Without caching, the target width is doubled, so the crop and the scaling keep twice
			// the screen width.
			if (!isCacheEnabled) {
				screenWidth = screenWidth * 2;
			}
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			options.inJustDecodeBounds = true;
			// This bounds-only pass fills outWidth and outHeight at full resolution. The crop rect
			// below uses those full-size coordinates, and inSampleSize shrinks only the decoded
			// region.
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			options.inSampleSize = CommonUtils.calculateInSampleSize(options,
					screenWidth,
					screenHeight);
			options.inJustDecodeBounds = false;
			if (Build.VERSION.SDK_INT < 10) { // BitmapRegionDecoder needs API 10
				ret = BitmapFactory
						.decodeByteArray(data, 0, data.length, options);
			} else {
				Rect rect = computeCropRect(options.outWidth, options.outHeight,
						screenWidth,
						screenHeight, ratio);
				BitmapRegionDecoder regionDecoder = BitmapRegionDecoder
						.newInstance(data, 0, data.length, true);
				Bitmap region;
				try {
					region = regionDecoder.decodeRegion(rect, options);
				} finally {
					regionDecoder.recycle();
				}
				if (region != null) {
					ret = scaleBitmap(screenWidth,
							screenHeight, region);
				}
			}
		} catch (OutOfMemoryError e) {
			// decode failures leave the result as it was
		} catch (IOException e) {
			// decode failures leave the result as it was
		}
		return ret;
	}
	
	/**
	 * When the bitmap is at least as wide (relative to its height) as the screen, it keeps full
	 * height and cuts a screen-proportioned window centred at ratio times the width, clamped
	 * inside the image. For example, with bitmap 3000x1000 and screen 500x1000: widthVisible is
	 * 500, ratio 0.5 gives 1250 to 1750, and ratio 0 clamps the centre to 250, giving 0 to 500.
	 * Otherwise it keeps full width and centres vertically. Halving with a right shift drops one
	 * pixel from an odd size.
	 */
	public Rect computeCropRect(int widthBitmap,
			int heightBitmap, int widthScreen, int heightScreen, float ratio) {
		Rect crop = new Rect();
		if (widthBitmap / (float) heightBitmap >= widthScreen
				/ (float) heightScreen) {
			int widthVisible = heightBitmap * widthScreen / heightScreen;
			int center = (int) (widthBitmap * ratio);
			if (center - (widthVisible >> 1) < 0) {
				center = widthVisible >> 1;
			} else if (center + (widthVisible >> 1) > widthBitmap) {
				center = widthBitmap - (widthVisible >> 1);
			}
			crop.left = center - (widthVisible >> 1);
			crop.right = center + (widthVisible >> 1);
			crop.top = 0;
			crop.bottom = heightBitmap;
		} else {
			int heightVisible = widthBitmap * heightScreen / widthScreen;
			crop.left = 0;
			crop.right = widthBitmap;
			crop.top = (heightBitmap >> 1) - (heightVisible >> 1);
			crop.bottom = (heightBitmap >> 1) + (heightVisible >> 1);
		}
		return crop;
	}

	@Override
	public void run() {
		// Exceptions from loadImage are only logged, and the worker thread carries on.
		try {
			loadImage();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// loadCurrent runs after every outcome, including stale returns and exceptions.
			this.callback.loadCurrent();
		}		
	}
}
