package com.dramelix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.dramelix.bean.TelNode;

import java.io.InputStream;

/**
 * Bitmap helpers for avatars and pictures.
 */
public class BitmapUtil {
	private static final int FACE_SIZE = 120;
	private static final int[] FACE_COLORS = {
		0xff2fbf6e, 0xff3d8fe0, 0xfff0a030, 0xffe0584a, 0xff9c6ad8, 0xff3cb8b0
	};

	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int w = Math.max(1, drawable.getIntrinsicWidth());
		int h = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	/** The centre square of the bitmap cut to a circle with a thin white ring. */
	public static Bitmap circleCrop(Bitmap source) {
		Bitmap out = circleCropPlain(source);
		if (out == null) {
			return null;
		}
		Canvas canvas = new Canvas(out);
		Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
		ring.setStyle(Paint.Style.STROKE);
		float stroke = Math.max(1f, out.getWidth() / 40f);
		ring.setStrokeWidth(stroke);
		ring.setColor(Color.WHITE);
		float r = out.getWidth() / 2f;
		canvas.drawCircle(r, r, r - stroke / 2, ring);
		return out;
	}

	/** The centre square of the bitmap cut to a circle. */
	public static Bitmap circleCropPlain(Bitmap source) {
		if (source == null) {
			return null;
		}
		int size = Math.min(source.getWidth(), source.getHeight());
		int left = (source.getWidth() - size) / 2;
		int top = (source.getHeight() - size) / 2;
		Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(source, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
		return out;
	}

	/** A round face for a number without a photo: a coloured disc with the first character of the name. */
	public static Bitmap createFace(TelNode node) {
		String name = node == null ? null : node.name;
		if (TextUtils.isEmpty(name) && node != null) {
			name = node.address;
		}
		Bitmap out = Bitmap.createBitmap(FACE_SIZE, FACE_SIZE, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		int index = name == null ? 0 : (name.hashCode() & 0x7fffffff) % FACE_COLORS.length;
		paint.setColor(FACE_COLORS[index]);
		canvas.drawCircle(FACE_SIZE / 2f, FACE_SIZE / 2f, FACE_SIZE / 2f, paint);
		if (!TextUtils.isEmpty(name)) {
			String first = name.substring(0, 1);
			paint.setColor(Color.WHITE);
			paint.setTextSize(FACE_SIZE / 2f);
			paint.setTextAlign(Paint.Align.CENTER);
			Paint.FontMetrics fm = paint.getFontMetrics();
			canvas.drawText(first, FACE_SIZE / 2f, FACE_SIZE / 2f - (fm.ascent + fm.descent) / 2, paint);
		}
		return out;
	}

	/** The picture behind uri, scaled down to about reqWidth (and reqHeight when it is above 0). */
	public static Bitmap decodeSampledBitmap(Context context, Uri uri, int reqWidth, int reqHeight) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream in = context.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			IoUtils.closeQuietly(in);
			int sample = 1;
			while (reqWidth > 0 && options.outWidth / (sample * 2) >= reqWidth
					&& (reqHeight <= 0 || options.outHeight / (sample * 2) >= reqHeight)) {
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
			in = context.getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			IoUtils.closeQuietly(in);
			return bitmap;
		} catch (Exception e) {
			FileLogger.logException("BitmapUtil", e);
			return null;
		}
	}

	/** The average colour of the opaque part of the bitmap. */
	public static int dominantColor(Bitmap bitmap) {
		Bitmap small = Bitmap.createScaledBitmap(bitmap, 16, 16, true);
		long r = 0, g = 0, b = 0;
		int n = 0;
		for (int y = 0; y < 16; y++) {
			for (int x = 0; x < 16; x++) {
				int c = small.getPixel(x, y);
				if (Color.alpha(c) < 128) {
					continue;
				}
				r += Color.red(c);
				g += Color.green(c);
				b += Color.blue(c);
				n++;
			}
		}
		if (n == 0) {
			return Color.GRAY;
		}
		return Color.rgb((int) (r / n), (int) (g / n), (int) (b / n));
	}
}
