/*
 * Robolectric tests of FatifyResult. setUp puts a red original and a blue fat copy into FatBooth
 * and registers an accelerometer; each test then starts the activity through setup(). The tests
 * check which colour is shown after shakes, what save and share do with storage mounted and
 * removed, and that retry and back finish while a visit count grows.
 */
package com.lorratro.your.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class FatifyResultTest {

	ShadowSensorManager sensors;
	Sensor accelerometer;

	@Before
	public void setUp() {
		// Static fields outlive each activity, so they are reset before every test; distinct
		// colours let one pixel tell which photo is shown.
		FatBooth.originalImage = solid(Color.RED);
		FatBooth.finalImage = solid(Color.BLUE);
		sensors = shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager.class));
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// Events sent by accelerate reach only listeners registered for a sensor that the shadow
		// manager holds.
		sensors.addSensor(accelerometer);
		// Mounted by default; the save and share tests remove storage before starting a second
		// activity.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	static Bitmap solid(int color) {
		Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	static FatifyResult start() {
		// setup() drives create, start and resume, so views and listeners are ready when it
		// returns.
		return Robolectric.buildActivity(FatifyResult.class).setup().get();
	}

	static Bitmap shown(FatifyResult result) {
		return ((BitmapDrawable) ((ImageView) result.findViewById(R.id.fatimage)).getDrawable()).getBitmap();
	}

	void accelerate(float x, float y, float z, long timestampNs) {
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] { x, y, z }).setTimestamp(timestampNs).build());
	}

	@Test
	public void shakeSwapsFatAndOriginalPhoto() {
		FatifyResult result = start();
		assertEquals(Color.BLUE, shown(result).getPixel(30, 20));
		// The blue copy fills the centre, yet the shown bitmap's top-left corner is fully
		// transparent.
		assertEquals(0, Color.alpha(shown(result).getPixel(0, 0)));

		// Acceleration of (30, 0, 9.8) m/s² gives about 3.2 g, above 2.5, so this counts as a
		// shake and shows the red original.
		accelerate(30, 0, 9.8F, 1_000_000_000L);
		assertEquals(Color.RED, shown(result).getPixel(30, 20));
		// The same shake, still within the gap, does not count again.
		accelerate(0, 30, 9.8F, 1_200_000_000L);
		assertEquals(Color.RED, shown(result).getPixel(30, 20));
		// One second after the counted shake is past the 0.5 s gap, so the photo swaps back.
		accelerate(0, 30, 9.8F, 2_000_000_000L);
		assertEquals(Color.BLUE, shown(result).getPixel(30, 20));
		// About 1 g is below the threshold, so nothing changes.
		accelerate(1, 1, 9.8F, 3_000_000_000L);
		assertEquals(Color.BLUE, shown(result).getPixel(30, 20));
	}

	@Test
	public void saveWritesPngWhenStorageIsMounted() throws Exception {
		FatifyResult result = start();
		result.findViewById(R.id.save).performClick();
		File saved = new File(Environment.getExternalStorageDirectory(), "Lorratro/" + result.file_name);
		Bitmap png = BitmapFactory.decodeStream(new FileInputStream(saved));
		assertEquals(60, png.getWidth());
		assertEquals(40, png.getHeight());
		// The saved PNG has the fat copy's size and colour.
		assertEquals(Color.BLUE, png.getPixel(0, 0));
		assertEquals("Image Saved to SD Card in Lorratro Folder", ShadowToast.getTextOfLatestToast());

		// Set before starting the second activity, so that activity sees removed storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		FatifyResult unmounted = start();
		unmounted.findViewById(R.id.save).performClick();
		assertFalse(new File(saved.getParent(), unmounted.file_name).exists());
		assertEquals("Please insert SD Card", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareSendsTheSavedFile() {
		FatifyResult result = start();
		// Share saves first: the stream is the file URI of the saved PNG, which exists afterwards.
		result.findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(result).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		File file = new File(Environment.getExternalStorageDirectory(), "Lorratro/" + result.file_name);
		assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(file.exists());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		FatifyResult unmounted = start();
		unmounted.findViewById(R.id.share).performClick();
		// With storage removed, no chooser starts; there is only a toast.
		assertNull(shadowOf(unmounted).getNextStartedActivity());
		assertEquals("Could not save to temporary location...\nPlease insert SD card",
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void retryAndBackFinishAndVisitsAreCounted() {
		FatifyResult result = start();
		result.findViewById(R.id.retry).performClick();
		assertTrue(result.isFinishing());
		FatifyResult back = start();
		back.onBackPressed();
		assertTrue(back.isFinishing());
		// Each of the two starts adds one to resultcount in the rate preferences, which begin
		// empty in each Robolectric test.
		assertEquals(2, RuntimeEnvironment.getApplication().getSharedPreferences("rate", Context.MODE_PRIVATE)
				.getInt("resultcount", 0));
	}
}
