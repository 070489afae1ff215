/*
 * Replaces the two native calls that FaceDetector.findFaces makes. fft_detect checks the bitmap
 * and reports one face, and fft_get_face writes the test's midPoint and eyesDistance into the
 * Face's private fields, which getMidPoint and eyesDistance read back.
 */
package com.lorratro.your.face;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.media.FaceDetector;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * The device's face detector, whose native library Robolectric lacks: like the device it takes
 * only an RGB_565 bitmap of even width, and it finds one face, the one that the test sets.
 */
@Implements(FaceDetector.class)
public class ShadowFaceDetector {
	/**
	 * Static and never reset; a test must set both before starting MainActivity.
	 */
	static PointF midPoint;
	static float eyesDistance;

	@Implementation
	protected int fft_detect(Bitmap bitmap) {
		if (bitmap.getConfig() != Bitmap.Config.RGB_565 || bitmap.getWidth() % 2 != 0)
			throw new IllegalArgumentException("needs an RGB_565 bitmap of even width");
		return 1;
	}

	@Implementation
	protected void fft_get_face(FaceDetector.Face face, int index) {
		ReflectionHelpers.setField(face, "mMidPointX", midPoint.x);
		ReflectionHelpers.setField(face, "mMidPointY", midPoint.y);
		ReflectionHelpers.setField(face, "mEyesDist", eyesDistance);
		ReflectionHelpers.setField(face, "mConfidence", 1F);
	}
}
