/*
 * Background thread that decodes the saved welcome wallpaper into the shared BitmapHolder, cropped
 * to the screen's aspect ratio around a horizontal offset. It then tells the handler what
 * happened: message 1 means the bitmap is ready, message 0 means there is none. WallpaperConfig
 * supplies the image index, where -1 means nothing is saved, and the offset. The file read is
 * "wel" plus that index in the app's files directory. The bitmap is stored before the message is
 * sent, so the handler can read it from the holder.
 */
package com.evrovan.wallpaper.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;

import com.evrovan.wallpaper.DisplayConfig;

import java.io.File;
import java.io.IOException;

class WallpaperDecodeThread extends Thread{

	Handler handler;
	BitmapHolder holder;
	@SuppressLint("NewApi")
	private Bitmap decodeRegionBitmap(File localFile,float welOffset) {
		int mHeight = DisplayConfig.getInstance().getScreenHeight(holder.context);
		int mWidth = DisplayConfig.getInstance().getScreenWidth(holder.context);
		Bitmap rlt = null;
		
		// 获取图片信息
		BitmapFactory.Options tmpopts = new BitmapFactory.Options();
		tmpopts.inPreferredConfig=Bitmap.Config.ARGB_8888;
		tmpopts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(localFile.getAbsolutePath(), tmpopts);
		// The crop keeps the image's full height and takes the screen's width-to-height ratio. For
		// example, a 1080x1920 screen and a 3000x2000 image give 1080*2000/1920 = 1125.
		int aspWidth =(mWidth * tmpopts.outHeight) / mHeight;
		Rect rt = new Rect();
		rt.top = 0;
		rt.bottom = tmpopts.outHeight;
		// welOffset is the crop centre as a fraction of image width. For example, 0.5 on width
		// 3000 gives 1500-562 = 938 to 2062, so halving with >>1 makes the width even.
		rt.left = (int) (tmpopts.outWidth * welOffset) - (aspWidth >> 1);
		rt.right = (int) (tmpopts.outWidth * welOffset) + (aspWidth >> 1);
		// Clamping to either edge shifts the window back inside the image.
		if (rt.left < 0) {
			rt.left = 0;
			rt.right = aspWidth;
		}
		if (rt.right > tmpopts.outWidth) {
			rt.right = tmpopts.outWidth;
			rt.left = tmpopts.outWidth - aspWidth;
		}
		// The same options are reused for the real decode, which now produces pixels.
		tmpopts.inJustDecodeBounds = false;
		BitmapRegionDecoder decoder = null;
		try {
			decoder = BitmapRegionDecoder
					.newInstance(localFile.getAbsolutePath(), false);
			rlt = decoder.decodeRegion(rt, tmpopts);
		} catch (IOException e) {
			e.printStackTrace();
		} catch(Exception e){
		} catch(OutOfMemoryError e){
		} finally {
			if (decoder != null) {
				// Frees the decoder's native resources once the single region has been decoded.
				decoder.recycle();
			}
		}

		return rlt;
	}
	private Bitmap decodeCenteredBitmap(File localFile,float welOffset){
		Bitmap finalbm = null;
		int mHeight = DisplayConfig.getInstance().getScreenHeight(holder.context);
		int mWidth = DisplayConfig.getInstance().getScreenWidth(holder.context);
		BitmapFactory.Options tmpopts = new BitmapFactory.Options();
		tmpopts.inPreferredConfig=Bitmap.Config.ARGB_8888;
		tmpopts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(localFile.getAbsolutePath(), tmpopts);
		int aspWidth =(mWidth * tmpopts.outHeight) / mHeight;
		tmpopts.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(localFile.getAbsolutePath(),
				tmpopts);
		if (bitmap == null) {
			return null;
		}
		int xoffset = (int) (tmpopts.outWidth * welOffset) - (aspWidth >> 1);
		if (xoffset < 0) {
			xoffset = 0;
		}
		if (xoffset + aspWidth > tmpopts.outWidth) {
			xoffset = tmpopts.outWidth - aspWidth;
		}
		try {
			finalbm = Bitmap.createBitmap(bitmap, xoffset, 0, aspWidth,
					tmpopts.outHeight);
			// createBitmap can return the source itself when the crop covers it entirely, and
			// recycling that would destroy the result.
			if (finalbm != bitmap) {
				bitmap.recycle();
			}
		} catch (Exception e) {
			// If cropping fails, the uncropped full image is returned instead.
			finalbm = bitmap;
		}
		return finalbm;
	}
	@Override
	public void run() {
		 int wallpageid=WallpaperConfig.getInstance().getWelImgIndex();
		 if(wallpageid==-1){
			 handler.sendMessage(handler.obtainMessage(0));
			 return;
		 }
		 
		 File localFile=new File(holder.context.getFilesDir(),"wel"+wallpageid);
		 float offsetPos=WallpaperConfig.getInstance().getWelOffset();

		 // BitmapRegionDecoder exists only from API level 10, so older devices decode the whole
		 // image and crop it in memory.
		 if(Build.VERSION.SDK_INT<10){
			 holder.bitmap=decodeCenteredBitmap(localFile, offsetPos);
		 }else{
			 holder.bitmap=decodeRegionBitmap(localFile, offsetPos);
		 }
		 if(holder.bitmap==null){
			 handler.sendMessage(handler.obtainMessage(0));
		 }else{
			 handler.sendMessage(handler.obtainMessage(1));
		 }
	}
	
}
