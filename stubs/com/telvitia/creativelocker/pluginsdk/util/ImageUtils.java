package com.telvitia.creativelocker.pluginsdk.util;

import android.graphics.Bitmap;

/** Stand-in for the host app's plugin SDK, which the host app supplies and which can't be had: called members only. */
public class ImageUtils {
	public static void recyleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}
