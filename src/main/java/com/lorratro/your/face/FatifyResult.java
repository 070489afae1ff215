/*
 * Shows the processed image `FatBooth.finalImage` with rounded corners and lets the user save it
 * as a PNG on external storage, share it, or leave. A shake sensed through the accelerometer
 * toggles between the processed and original images; the listener is registered in onResume and
 * removed in onPause. Save and share both write through saveBitmapToSDCard to one file name fixed
 * in onCreate. Share reuses an earlier successful save through the `saved` flag. Each creation
 * bumps a persisted result counter, and a Facebook banner falls back to an AdMob banner if it
 * fails to load.
 */
package com.lorratro.your.face;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdSize;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FatifyResult extends Wrapper implements View.OnClickListener {

	String file_name;
	boolean saved;
	/**
	 * Ends in a slash so that file_name can be appended directly when building the output path.
	 */
	final String local_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "Lorratro" + "/";

	ImageView fatify;
	/**
	 * True while the processed image is displayed; each shake flips it and redraws from the
	 * matching source bitmap.
	 */
	boolean showFatify = true;
	boolean shownow;
	
	int resultCount;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.fatifyresult);

		// One name per screen instance, so repeated saves or shares from this screen overwrite the
		// same file rather than creating new ones.
		file_name = System.currentTimeMillis() + ".png";

		fatify = (ImageView) findViewById(R.id.fatimage);
		Log.d("fatify","oncreate showfatify "+showFatify);

		// Displays a rounded copy; the shared FatBooth bitmaps themselves are left unchanged.
		fatify.setImageBitmap(getRoundedCornerBitmap(FatBooth.finalImage));
		shownow = false;
		ImageButton save = (ImageButton) findViewById(R.id.save);
		ImageButton share = (ImageButton) findViewById(R.id.share);
		ImageButton retry = (ImageButton) findViewById(R.id.retry);
		ImageButton redirectbtn= (ImageButton) findViewById(R.id.redirect);

		share.setOnClickListener(this);
		save.setOnClickListener(this);
		retry.setOnClickListener(this);
		redirectbtn.setOnClickListener(this);
		
		SharedPreferences sharedPref = getSharedPreferences("rate", MODE_PRIVATE);
		SharedPreferences.Editor ed = sharedPref.edit();

		// Read, increment and commit: on the very first visit no value exists, so 0 + 1 stores 1.
		// commit writes synchronously, so the read below sees the new value.
		ed.putInt("resultcount", sharedPref.getInt("resultcount", 0) + 1);
		ed.commit();

		resultCount = sharedPref.getInt("resultcount", 0);
		Log.d("check", "result count " + resultCount);

		 mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		
		 mSensorListener = new ShakeEventListener();
		
		 mSensorListener
		 .setOnShakeListener(new ShakeEventListener.OnShakeListener() {
		
		 public void onShake() {
		 
		 
			 // The toggle is built from both bitmaps on every shake, so both must still be valid
			 // while this screen is open.
			 showFatify = !showFatify;
				Log.d("fatify","onShake showfatify "+showFatify);

				if(showFatify)
					fatify.setImageBitmap(getRoundedCornerBitmap(FatBooth.finalImage));
				else

					fatify.setImageBitmap(getRoundedCornerBitmap(FatBooth.originalImage));

		 }
		 });
		
		 Toast.makeText(this, "Shake to Switch Photo ", Toast.LENGTH_LONG)
		 .show();
		
		 // The Facebook banner goes in first; if it reports an error, the container is cleared and
		 // an AdMob smart banner is loaded into it instead.
		 final ViewGroup vg = (ViewGroup) findViewById(R.id.adView);
			AdView adView = loadFBBannerAd(vg);
			
			vg.removeAllViews();
			vg.addView(adView);
			
			
			adView.setAdListener(new AdListener() {
				
				@Override
				public void onError(Ad ad, AdError adError) {
					vg.removeAllViews();
					loadPublisherAdMobBanner(vg, "ca-app-pub-0000000000000000/0000000000", AdSize.SMART_BANNER);

				}
				
				@Override
				public void onAdLoaded(Ad ad) {
					
				}
				
				@Override
				public void onAdClicked(Ad ad) {
					
				}
			});

			// The redirect button is made invisible right after loadIconad is called, and its
			// clicks fall to the default branch in onClick.
			loadIconad(R.id.redirect);
		//hide iconad
		findViewById(R.id.redirect).setVisibility(View.INVISIBLE);
		
	}

	/**
	 * Draws an opaque rounded rectangle the size of the source with a 12 px corner radius, then
	 * draws the source over it with SRC_IN. Source pixels are kept only where the rectangle has
	 * coverage, so the corners come out transparent; the paint colour serves only as a mask.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {

		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(output);
		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);

		final float roundPx = 12;

		paint.setAntiAlias(true);
		// Starts from a fully transparent canvas so that everything outside the rounded rectangle
		// stays clear.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	/**
	 * On success, also makes the new file visible to the media store, using a storage-wide
	 * broadcast below KitKat plus a scan of the single file.
	 */
	void save() {

		saved = saveBitmapToSDCard(FatBooth.finalImage);
		if (saved) {

			// Build.VERSION.SDK is a string, so it is parsed before the numeric comparison.
			int sdkVersion = Integer.valueOf(Build.VERSION.SDK);

			if (sdkVersion < Build.VERSION_CODES.KITKAT)

				this.sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_MOUNTED,
						Uri.parse("file://"
								+ Environment.getExternalStorageDirectory())));

			scanNewImageAdded();
			Toast.makeText(this, "Image Saved to SD Card in Lorratro Folder",
					Toast.LENGTH_LONG).show();

			Log.d("check", "image saved");
		} else {
			Log.d("check", "image not saved");

		}

	}

	@Override
	public void onBackPressed() {
		// Back goes through retry, so it can show an interstitial before the screen closes.
		retry();
	}

	/**
	 * Returns true only when storage is mounted, compress reports success and neither the write
	 * nor the close throws. PNG is lossless, so the quality value of 100 has no effect.
	 */
	boolean saveBitmapToSDCard(Bitmap bitmap) {

		boolean success = false;

		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {

			File dir = new File(local_path);

			// If the folder cannot be created, opening the stream throws FileNotFoundException and
			// the method returns false.
			if (!dir.exists())
				dir.mkdirs();

			FileOutputStream out = null;
			try {

				out = new FileOutputStream(local_path
						+ file_name);

				success = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();

			} catch (FileNotFoundException e) {
				e.printStackTrace();
				success = false;
			} catch (IOException e) {
				e.printStackTrace();
				success = false;
			} catch (Exception e) {
				e.printStackTrace();
				success = false;
			} finally {
				// The stream is closed whether or not the write succeeded, and a failure while
				// closing also counts as a failed save.
				try {
					if (out != null)
						out.close();
				} catch (IOException e) {
					e.printStackTrace();
					success = false;
				}
			}

		} else {

			// With no mounted storage nothing is written, and success stays false.
			Toast.makeText(this, "Please insert SD Card", Toast.LENGTH_LONG)
					.show();
		}
		return success;
	}

	private ShakeEventListener mSensorListener;

	private SensorManager mSensorManager;

	@Override
	protected void onResume() {
		super.onResume();
		// Sensor delivery runs only while the activity is resumed; it is paired with the
		// unregister in onPause.
		mSensorManager.registerListener(mSensorListener, mSensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_UI);
	}

	@Override
	protected void onPause() {
		mSensorManager.unregisterListener(mSensorListener);
		super.onPause();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.share:

			share();
			break;
		case R.id.save:
			save();
			break;
		case R.id.retry:
			retry();
			break;
		// Clicks on the redirect button, or any other view, end up here and do nothing.
		default:
			break;
		}

	}

	/**
	 * Shows at most one interstitial, preferring Facebook over AdMob, and then reloads that same
	 * type. finish runs in every case, so the screen closes behind the ad.
	 */
	void retry() {
		if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
			fbInterstitialAd.show();
			loadFBInterstitialAd();
		} else if (interstitial != null && interstitial.isLoaded()) {
			interstitial.show();
			loadAdmobInterstitial();
		}
		finish();

	}

	void share() {

		// Share reuses a file already written by save, and saves first only if that has not yet
		// succeeded.
		if (!saved)
			saved = saveBitmapToSDCard(FatBooth.finalImage);
		if (!saved) {
			Toast.makeText(
					this,
					"Could not save to temporary location...\nPlease insert SD card",
					Toast.LENGTH_SHORT).show();
		} else {

			scanNewImageAdded();

			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("image/*");

			// The shared stream is the same path that saveBitmapToSDCard wrote.
			share.putExtra(Intent.EXTRA_STREAM,
					Uri.fromFile(new File(local_path, file_name)));
			share.putExtra(Intent.EXTRA_SUBJECT, "My Aged Look");
			share.putExtra(Intent.EXTRA_TEXT, "");
			startActivity(Intent.createChooser(share, "Choose"));

		}
	}

	/**
	 * The anonymous client connects in its instance initializer. That works because field
	 * initializers and instance initializers run in textual order, so `con` already exists. Once
	 * connected, it scans the saved PNG, and it disconnects when the scan completes.
	 */
	private void scanNewImageAdded() {

		Log.i("check", "adding image to media store...");

		new MediaScannerConnection.MediaScannerConnectionClient() {
			private MediaScannerConnection con = new MediaScannerConnection(
					getApplicationContext(), this);
			{
				con.connect();
				Log.i("check", "Connection to MediaStore created...");
			}

			public void onMediaScannerConnected() {
				con.scanFile(local_path + file_name, "image/png");
				Log.i("check", "mImageSavePath scanning started..."
						+ local_path + file_name);
			}

			public void onScanCompleted(String path, Uri uri) {
				con.disconnect();
				Log.i("check", "scanning completed...");
			}
		};

	}

}
