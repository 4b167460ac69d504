package com.welrenia.mobilrapport.libs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.InputStream;

/**
 * Image decoding and alert helpers shared by the screens.
 */
public class Utils {

	/** Decodes the image behind a content or file uri, scaled down to fit the screen. */
	public static Bitmap decodeSampledBitmapFromUri(Context context, Uri uri) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// The screen size in pixels, in the current orientation, is the bound.
		return decodeSampledBitmapFromUri(context, uri, dm.widthPixels, dm.heightPixels);
	}

	/**
	 * Decodes the image behind a content or file uri, scaled down to fit maxWidth x maxHeight; a
	 * smaller image keeps its size. Returns null when the uri can't be read.
	 */
	public static Bitmap decodeSampledBitmapFromUri(Context context, Uri uri, int maxWidth, int maxHeight) {
		try {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			// The first pass reads only the size and allocates no pixels.
			bounds.inJustDecodeBounds = true;
			InputStream in = context.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, bounds);
			in.close();
			// Not an image the decoder can read.
			if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
				return null;
			}

			// The largest power of two that still leaves the image at least as big as the bounds
			int sample = 1;
			// Example: 4000x3000 into 800x600. Halving gives 2000x1500 and quartering gives
			// 1000x750, both still big enough, but 500x375 is not, so sample is 4.
			while (bounds.outWidth / (sample * 2) >= maxWidth && bounds.outHeight / (sample * 2) >= maxHeight) {
				sample *= 2;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			in = context.getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			if (bitmap == null) {
				return null;
			}

			// One ratio for both sides keeps the aspect, and the smaller one makes both sides fit.
			// In the example, 1000x750 gives 0.8 and becomes 800x600.
			double ratio = Math.min((double) maxWidth / bitmap.getWidth(), (double) maxHeight / bitmap.getHeight());
			if (ratio >= 1) {
				return bitmap;
			}
			// Math.max keeps a side from rounding to 0, which createScaledBitmap rejects.
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) Math.round(bitmap.getWidth() * ratio)),
					Math.max(1, (int) Math.round(bitmap.getHeight() * ratio)), true);
			// createScaledBitmap may hand back the same bitmap, which must not be recycled then.
			if (scaled != bitmap) {
				bitmap.recycle();
			}
			return scaled;
		} catch (IOException e) {
			return null;
		} catch (SecurityException e) {
			return null;
		}
	}

	public static void showAlert(Context context, String title, String message, String button) {
		AlertDialog alert = new AlertDialog.Builder(context).create();
		if (title != null) {
			alert.setTitle(title);
		}
		alert.setMessage(message);
		alert.setButton(AlertDialog.BUTTON_POSITIVE, button, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alert.show();
	}
}
