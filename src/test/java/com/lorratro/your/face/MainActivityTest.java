/*
 * Robolectric tests that start MainActivity as a gallery pick does, with a generated PNG
 * registered on the content resolver. They check three outcomes: with ShadowFaceDetector's face,
 * the fat copy and FatifyResult; with no face, a toast; with bytes that don't decode, another
 * toast.
 */
package com.lorratro.your.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * An odd width makes detectFace crop to 200 columns, which ShadowFaceDetector insists on.
	 */
	static final int WIDTH = 201;
	static final int HEIGHT = 240;

	/** From the launcher, picks the photo in the gallery and starts MainActivity as ImageChooser does. */
	static MainActivity pickPhoto(byte[] photo) {
		Uri uri = Uri.parse("content://media/external/images/media/42");
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
				.registerInputStream(uri, new ByteArrayInputStream(photo));
		ImageChooser chooser = ImageChooserTest.launch();
		chooser.findViewById(R.id.imagegallery).performClick();
		ShadowActivity shadow = shadowOf(chooser);
		shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(uri));
		return Robolectric.buildActivity(MainActivity.class, shadow.getNextStartedActivity()).setup().get();
	}

	static byte[] png() {
		Bitmap photo = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < HEIGHT; y++)
			for (int x = 0; x < WIDTH; x++)
				photo.setPixel(x, y, Color.rgb(x, y, (x * 7 + y * 13) & 255));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	@Test
	@Config(shadows = ShadowFaceDetector.class)
	public void faceIsMadeFatAndShown() {
		ShadowFaceDetector.midPoint = new PointF(100, 80);
		// The bulge is centred at (100, 80 + 40) = (100, 120), and its radius is 48.
		ShadowFaceDetector.eyesDistance = 40;
		MainActivity main = pickPhoto(png());

		Intent result = shadowOf(main).getNextStartedActivity();
		assertEquals(FatifyResult.class.getName(), result.getComponent().getClassName());
		assertTrue(main.isFinishing());
		Bitmap fat = FatBooth.finalImage;
		Bitmap original = FatBooth.originalImage;
		assertEquals(WIDTH, fat.getWidth());
		assertEquals(HEIGHT, fat.getHeight());
		// The lower face, centred one eye distance below the eyes, is magnified.
		assertNotEquals(original.getPixel(120, 130), fat.getPixel(120, 130));
		assertNotEquals(original.getPixel(100, 100), fat.getPixel(100, 100));
		// Its centre and everything beyond 1.2 eye distances from it stay.
		assertEquals(original.getPixel(100, 120), fat.getPixel(100, 120));
		// The first four points are 60 from the centre, past the radius of 48. (200,239) lies in
		// the column the crop dropped, which fatten still keeps.
		for (int[] p : new int[][] { { 100, 60 }, { 40, 120 }, { 160, 120 }, { 100, 180 }, { 0, 0 }, { 200, 239 } })
			assertEquals(original.getPixel(p[0], p[1]), fat.getPixel(p[0], p[1]));
	}

	@Test
	public void noFaceSaysSoAndGoesBack() {
		// Without ShadowFaceDetector, findFaces reports no face here.
		MainActivity main = pickPhoto(png());
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals("No face found, please try another photo", ShadowToast.getTextOfLatestToast());
		assertTrue(main.isFinishing());
	}

	@Test
	public void unreadablePhotoSaysSoAndGoesBack() {
		// These bytes don't decode, so decodeStream gives null and detectFace returns null.
		MainActivity main = pickPhoto("not a photo".getBytes());
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals("Could not read this photo", ShadowToast.getTextOfLatestToast());
		assertTrue(main.isFinishing());
	}
}
