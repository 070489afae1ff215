/*
 * Keeps the decoded photo and its fattened copy in static fields that MainActivity fills before
 * opening FatifyResult. fatten builds the copy by inverse mapping: each output pixel inside a
 * circle below the eyes reads a source pixel pulled toward the circle's centre.
 */
package com.lorratro.your.face;

import android.graphics.Bitmap;
import android.graphics.PointF;

/**
 * Holds the photo and its fat copy for FatifyResult, and makes the fat copy.
 */
public class FatBooth {

	public static Bitmap originalImage;
	public static Bitmap finalImage;

	/**
	 * How much the centre of the lower face is magnified: 0.5 shows it at twice its size.
	 */
	static final float BULGE = 0.5F;

	/**
	 * Returns a copy of the photo in which the lower face (cheeks and chin) bulges outwards. The
	 * region is a circle one eye distance below the eyes' mid point, 1.2 eye distances wide each
	 * way; the bulge is strongest at its centre and fades to nothing at its edge. Pixels outside
	 * it are copied as they are.
	 */
	static Bitmap fatten(Bitmap photo, PointF mid, float eyesDistance) {
		int w = photo.getWidth();
		int h = photo.getHeight();
		int[] src = new int[w * h];
		photo.getPixels(src, 0, w, 0, 0, w, h);
		// Reads come only from the untouched src. Writing into src would let later pixels read
		// ones already moved, and the clone keeps everything outside the circle as it was.
		int[] dst = src.clone();

		float cx = mid.x;
		float cy = mid.y + eyesDistance;
		float radius = eyesDistance * 1.2F;
		for (int y = Math.max(0, (int) (cy - radius)); y < Math.min(h, cy + radius); y++) {
			for (int x = Math.max(0, (int) (cx - radius)); x < Math.min(w, cx + radius); x++) {
				float dx = x - cx;
				float dy = y - cy;
				float d = (float) Math.sqrt(dx * dx + dy * dy);
				if (d >= radius)
					continue;
				// Each pixel takes the one nearer the centre, by a scale that is 1 at the edge.
				float t = 1 - d / radius;
				// With eyesDistance 40 the radius is 48. A pixel 24 from the centre has t 0.5 and
				// scale 0.875, so it reads the pixel 21 from the centre; at the centre scale is
				// 0.5, at the edge 1.
				float scale = 1 - BULGE * t * t;
				int sx = Math.min(w - 1, Math.max(0, Math.round(cx + dx * scale)));
				int sy = Math.min(h - 1, Math.max(0, Math.round(cy + dy * scale)));
				dst[y * w + x] = src[sy * w + sx];
			}
		}

		Bitmap fat = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		fat.setPixels(dst, 0, w, 0, 0, w, h);
		return fat;
	}
}
