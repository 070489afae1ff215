/*
 * Robolectric tests of the path from SplashScreen to ImageChooser and on to MainActivity. launch
 * follows the splash's own start intent, then the tests check the ad set-up, a gallery pick and a
 * camera shot, feeding results back through ShadowActivity.receiveResult.
 */
package com.lorratro.your.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;

import com.google.android.gms.ads.doubleclick.PublisherAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ImageChooserTest {

	/** Starts the app from its launcher and returns the ImageChooser it opens. */
	static ImageChooser launch() {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// SplashScreen finishes in onCreate, and the activity it starts is ImageChooser.
		assertTrue(splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(ImageChooser.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(ImageChooser.class, next).setup().get();
	}

	@Test
	public void startLoadsInterstitialsAndFallsBackToAdmobBanner() {
		ImageChooser chooser = launch();
		// Set by SplashScreen's interstitial loads and still held in Wrapper's static fields.
		assertNotNull(Wrapper.fbInterstitialAd);
		assertNotNull(Wrapper.interstitial);
		ViewGroup ads = chooser.findViewById(R.id.adContainer);
		// The stub Facebook banner always reports an error on the main looper, so the container
		// ends with a single Google PublisherAdView.
		assertEquals(1, ads.getChildCount());
		assertTrue(ads.getChildAt(0) instanceof PublisherAdView);
	}

	@Test
	public void galleryPickOpensMainActivityWithItsUri() {
		ImageChooser chooser = launch();
		chooser.findViewById(R.id.imagegallery).performClick();
		ShadowActivity shadow = shadowOf(chooser);
		Intent pick = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

		// A cancelled pick starts nothing.
		shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertNull(shadow.getNextStartedActivity());

		Uri photo = Uri.parse("content://media/external/images/media/7");
		// MainActivity gets the picked URI as the string extra URI, which it parses back.
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
		Intent main = shadow.getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(photo.toString(), main.getStringExtra("URI"));
	}

	/**
	 * The device's media scanner: for a target below 30 the framework hands it the camera's
	 * file:// EXTRA_OUTPUT to turn into a content URI.
	 */
	@Implements(MediaStore.class)
	public static class ShadowMediaScanner {
		/**
		 * The file the chooser passes in, kept for the assertions; it is static and not reset
		 * between tests.
		 */
		static File scanned;

		@Implementation
		protected static Uri scanFile(ContentResolver resolver, File file) {
			scanned = file;
			// A fixed content URI; the test checks only the file passed in.
			return Uri.parse("content://media/external/images/media/1");
		}
	}

	@Test
	@Config(shadows = ShadowMediaScanner.class)
	public void cameraShotOpensMainActivityWithTheTempFile() {
		ImageChooser chooser = launch();
		chooser.findViewById(R.id.imagecamera).performClick();
		ShadowActivity shadow = shadowOf(chooser);
		Intent capture = shadow.getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		File temp = new File(Environment.getExternalStorageDirectory(), ".temp");
		// The camera's output file sits in the hidden .temp folder of external storage.
		assertEquals(temp.getAbsolutePath(), ShadowMediaScanner.scanned.getParent());

		shadow.receiveResult(capture, Activity.RESULT_OK, null);
		Intent main = shadow.getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(Uri.fromFile(ShadowMediaScanner.scanned).toString(), main.getStringExtra("URI"));
	}
}
