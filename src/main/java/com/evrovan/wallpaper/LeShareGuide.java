/*
 * Full-screen guide screen that sizes a guide image and a skip button as fractions of a 1080×1920
 * reference layout, then decodes a background and a guide image to fit. The background is read
 * twice from the same raw resource: first for bounds to pick a sample size, then as a region
 * cropped to the screen's aspect and scaled to the screen. onCreate must size the guide image
 * before decoding it, because the decode reads the size from its layout params. Clicks on the
 * layout or the skip button go to listeners, and a task is posted to run after ten seconds.
 */
package com.evrovan.wallpaper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;

import com.evrovan.wallpaper.util.CommonUtils;

public class LeShareGuide extends Activity
{
    @SuppressLint({"NewApi"})
    private void loadBackgroundImage(int screenWidth, int screenHeight)
    {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // The bounds-only pass gives outWidth and outHeight at full resolution, which both the
        // sample size and the crop rectangle use.
        opt.inJustDecodeBounds = true;
        decodeRawStream(opt);
        opt.inSampleSize = CommonUtils.calculateInSampleSize(opt, screenWidth, screenHeight);
        opt.inJustDecodeBounds = false;
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap;
        // Region decoding needs API 10, so older versions decode the whole image at the sample
        // size with no cropping or scaling.
        if (Build.VERSION.SDK_INT < 10) {
            bitmap = decodeRawStream(opt);
        } else {
            Rect cropRect = computeCropRect(opt.outWidth, opt.outHeight, screenWidth, screenHeight, 0.5f);
            bitmap = null;
            InputStream inputStream = null;
            BitmapRegionDecoder regionDecoder = null;
            try {
                inputStream = getResources().openRawResource(-1);
                regionDecoder = BitmapRegionDecoder.newInstance(inputStream, true);
                // The crop is in full-resolution coordinates while inSampleSize shrinks the
                // decoded region, so scaleBitmap brings the result to the screen size.
                bitmap = regionDecoder.decodeRegion(cropRect, opt);
                bitmap = scaleBitmap(screenWidth, screenHeight, bitmap);
            } catch (Exception e) {

            } finally {
                // If a step throws, bitmap keeps its last assigned value, null when no region was
                // decoded; the decoder and stream are released either way.
                if (regionDecoder != null) {
                    regionDecoder.recycle();
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        ((ImageView)this.findViewById(IdRes.iv0)).setImageBitmap(bitmap);
    }

    /**
     * Returns null on any exception; with inJustDecodeBounds set, only the options are filled.
     */
    private Bitmap decodeRawStream(BitmapFactory.Options opt)
    {
        InputStream in = null;
        try {
            in = getResources().openRawResource(-1);
            return BitmapFactory.decodeStream(in, null, opt);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * Uses the width and height that layoutGuideImage put in the layout params, so it must run
     * after it. Setting inDensity to the display density means the decode is not rescaled for the
     * resource's density folder.
     */
    private void loadGuideImage(int screenWidth, int screenHeight)
    {
        ImageView imageView = ((ImageView)this.findViewById(IdRes.iv1));
        RelativeLayout.LayoutParams imageLayout = (RelativeLayout.LayoutParams)imageView.getLayoutParams();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), -1, opts);
        opts.inSampleSize = CommonUtils.calculateInSampleSize(opts, imageLayout.width, imageLayout.height);
        opts.inJustDecodeBounds = false;
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        opts.inDensity = getResources().getDisplayMetrics().densityDpi;
        imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), -1, opts));
    }

    /**
     * Reference 1080×1920 proportions: on a 720×1280 screen the image is 509×364 with a 265 px top
     * margin. The params are changed in place, which works because onCreate calls this before the
     * first layout.
     */
    private void layoutGuideImage(int screenWidth, int screenHeight)
    {
        ImageView imageView = ((ImageView)this.findViewById(IdRes.iv1));
        RelativeLayout.LayoutParams imageLayout = (RelativeLayout.LayoutParams)imageView.getLayoutParams();
        imageLayout.width = (screenWidth * 764 / 1080);
        imageLayout.height = (screenHeight * 546 / 1920);
        imageLayout.topMargin = (screenHeight * 398 / 1920);
    }
    
    /**
     * A button one third of the width with a 121:36 aspect, 360×107 on a 1080 px screen, and a
     * bottom margin of 240 px on a 1920 px screen.
     */
    private void layoutSkipButton(int screenWidth, int screenHeight)
    {
        ImageButton button = ((ImageButton)this.findViewById(IdRes.ib0));
        RelativeLayout.LayoutParams buttonLayout = (RelativeLayout.LayoutParams)button.getLayoutParams();
        buttonLayout.width = (screenWidth / 3);
        buttonLayout.height = (36 * buttonLayout.width / 121);
        buttonLayout.bottomMargin = (screenHeight * 240 / 1920);
    }

    /**
     * Scales to exactly the target size, stretching if the aspects differ, but only when both
     * sides are larger or both are smaller; mixed cases such as 1200×800 to 1080×1920 return src
     * unchanged. A new bitmap replaces src and src is recycled, so callers must use only the
     * returned one.
     */
    public Bitmap scaleBitmap(int targetWidth, int targetHeight, Bitmap src)
    {
        if ((targetWidth < src.getWidth()) && (targetHeight < src.getHeight()) || (targetWidth > src.getWidth()) && (targetHeight > src.getHeight()))
        {
            float scaleX = (float) targetWidth / src.getWidth();
            float scaleY = (float) targetHeight / src.getHeight();
            Matrix matrix = new Matrix ();
            matrix.setScale(scaleX, scaleY);
            Bitmap bitmap = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, false);

            if (bitmap != src)
            {
                src.recycle();
            }
            src = bitmap;
        }
        return src;
    }

    // Crops the source to the target aspect ratio, horizontally around centerRatio or vertically centered
    public Rect computeCropRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight, float centerRatio)
    {
        float srcRatio = (float)srcWidth / (float)srcHeight;
        float dstRatio = (float)dstWidth / (float)dstHeight;
        Rect rect = new Rect();

        // Wider source: 2000×1500 for a 1080×1920 screen gives cropWidth 843 and centreX 1000, so
        // the rect spans 579..1421 horizontally and the full height.
        if (srcRatio >= dstRatio)
        {
            int cropWidth = dstWidth * srcHeight / dstHeight;
            int centerX = (int)((float)srcWidth * centerRatio);
            int halfWidth = cropWidth >> 1;
            int clampedCenter;
            // A crop that would pass the left edge is pinned to it; one that would pass the right
            // edge is pinned to the right.
            if (centerX - halfWidth < 0)
            {
                clampedCenter = cropWidth >> 1;
            }
            else
            {
                int cropRight = centerX + (cropWidth >> 1);
                clampedCenter = centerX;
                if (cropRight > srcWidth)
                {
                    clampedCenter = srcWidth - (cropWidth >> 1);
                }
            }
            // Halving twice drops a pixel when cropWidth is odd: 843 yields a width of 842.
            rect.left = clampedCenter - (cropWidth >> 1);
            rect.right = clampedCenter + (cropWidth >> 1);
            rect.top = 0;
            rect.bottom = srcHeight;
        }
        else
        {
            // Taller source: 1000×3000 for 1080×1920 gives cropHeight 1777, so the rect spans rows
            // 612..2388.
            int cropHeight = dstHeight * srcWidth / dstWidth;
            rect.left = 0;
            rect.right = srcWidth;
            rect.top = ((srcHeight >> 1) - (cropHeight >> 1));
            rect.bottom = ((srcHeight >> 1) + (cropHeight >> 1));
        }
        return rect;
    }

    protected void onCreate(Bundle paramBundle)
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(paramBundle);
        setContentView(LayoutRes.le_share);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        int heightPixels = getResources().getDisplayMetrics().heightPixels;
        layoutGuideImage(widthPixels, heightPixels);
        layoutSkipButton(widthPixels, heightPixels);
        loadBackgroundImage(widthPixels, heightPixels);
        loadGuideImage(widthPixels, heightPixels);
        // Registers this as the current activity; onDestroy clears it.
        CurrentActivityHolder.setCurrentActivity(this);
        ((RelativeLayout)this.findViewById(IdRes.rl)).setOnClickListener(new LeShareGuideOpenListener(this));
        ((ImageButton)this.findViewById(IdRes.ib0)).setOnClickListener(new LeShareGuideSkipListener(this));
        // The launch task runs on this thread's looper after ten seconds.
        new Handler().postDelayed(new MainLaunchRunnable(), 10000L);

    }

    protected void onDestroy()
    {
        super.onDestroy();
        CurrentActivityHolder.setCurrentActivity(null);
    }
}
