package com.wg.framework.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

/**
 * Bitmap scaling and shaping helpers.
 */
public class ImageHelper {

	/** Scales the bitmap to exactly width x height. */
	public static Bitmap scaleImage(Bitmap source, int width, int height) {
		return Bitmap.createScaledBitmap(source, width, height, true);
	}

	/** Decodes the file and fits it inside width x height, keeping its aspect. */
	public static Bitmap scaleImage(String filePath, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		// Decode at the largest power-of-two reduction that still covers the bounds.
		options.inSampleSize = 1;
		while (options.outWidth / (options.inSampleSize * 2) >= width
				&& options.outHeight / (options.inSampleSize * 2) >= height) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap decoded = BitmapFactory.decodeFile(filePath, options);
		float ratio = Math.min((float) width / decoded.getWidth(), (float) height / decoded.getHeight());
		if (ratio >= 1) {
			return decoded;
		}
		return scaleImage(decoded, Math.round(ratio * decoded.getWidth()), Math.round(ratio * decoded.getHeight()));
	}

	public static Bitmap scaleImage(Context context, String filePath, int width, int height) {
		return scaleImage(filePath, width, height);
	}

	/** Crops the bitmap to the largest circle centred in it. */
	public static Bitmap getCircleBitmap(Bitmap source) {
		int size = Math.min(source.getWidth(), source.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		int left = (source.getWidth() - size) / 2;
		int top = (source.getHeight() - size) / 2;
		canvas.drawBitmap(source, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
		return output;
	}
}
