/*
 * Lets the user pick an image from the gallery or take one with the camera, then starts
 * MainActivity with the image URI passed as the string extra "URI". For the camera, a unique file
 * path is reserved in a hidden folder on external storage and handed to the camera app as the
 * output target. onActivityResult forwards that path, or the URI the camera returns if the stored
 * one is null. The banner area uses the same Facebook-first, AdMob-fallback loading as the result
 * screen.
 */
package com.lorratro.your.face;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdSize;

import java.io.File;

public class ImageChooser extends Wrapper {

	/**
	 * Request codes that let onActivityResult tell which picker is returning.
	 */
	static final int PICK_FROM_GALLERY = 1;
	static final int PICK_FROM_CAMERA = 2;
	Button gallery_btn;
	Button camera_btn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imagechooser);
		gallery_btn = (Button) this.findViewById(R.id.imagegallery);
		camera_btn = (Button) this.findViewById(R.id.imagecamera);
		
		this.gallery_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, PICK_FROM_GALLERY);

			}
		});
		this.camera_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pickImageFromCamera();
				
			}
		});
		
		loadAdmobBanner(320, 150);
		final ViewGroup vg = (ViewGroup) findViewById(R.id.adContainer);
		AdView adView = loadFBBannerAd(vg);

		vg.removeAllViews();
		vg.addView(adView);

		adView.setAdListener(new AdListener() {

			@Override
			public void onError(Ad ad, AdError adError) {
				vg.removeAllViews();
				loadPublisherAdMobBanner(vg, "ca-app-pub-0000000000000000/0000000000",
						AdSize.SMART_BANNER);
			}

			@Override
			public void onAdLoaded(Ad ad) {
				
			}

			@Override
			public void onAdClicked(Ad ad) {

			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	/**
	 * Set just before the camera is launched and read back in onActivityResult to locate the
	 * captured photo.
	 */
	Uri mImageUri;

	void pickImageFromCamera() {

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File photo;
		try {
			// place where to store camera taken picture
			photo = this.createTemporaryFile("picture", ".jpg");
		} catch (Exception e) {
			Log.e("test", "Can't create file to take picture!");
			// If no file can be reserved, the camera is never launched.
			return;

		}
		mImageUri = Uri.fromFile(photo);

		photo.delete();

		intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);

		startActivityForResult(intent, PICK_FROM_CAMERA);

	}

	private File createTemporaryFile(String part, String ext) throws Exception {
		File tempDir = Environment.getExternalStorageDirectory();
		// mkdir creates only the last directory level, which is enough because the storage root
		// already exists.
		tempDir = new File(tempDir.getAbsolutePath() + "/.temp/");
		if (!tempDir.exists()) {
			tempDir.mkdir();
		}
		return File.createTempFile(part, ext, tempDir);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case PICK_FROM_GALLERY:
			// A cancelled pick, or a result without data or a URI, does nothing and leaves the
			// user on this screen.
			if (resultCode == Activity.RESULT_OK && data != null) {
				Log.d("test", "image from gallery");
				Uri selectedImage = data.getData();
				if (selectedImage != null) {
					Log.d("test", "image from gallery url " + selectedImage);
					
					Intent i = new Intent(this,MainActivity.class);
					i.putExtra("URI", selectedImage.toString());
					startActivity(i);
					
					
				}

			}
			break;
		case PICK_FROM_CAMERA:
			if (resultCode == Activity.RESULT_OK) {
				// If no output path was stored, the URI the camera returned is used instead. If
				// that is also missing, the result is dropped silently.
				if (mImageUri == null) {
					Log.d("faceswap", "imagechooser camera image url is null");

					if (data != null)
						mImageUri = data.getData();

					if (mImageUri == null)
						return;

				}
				
				Intent i = new Intent(this,MainActivity.class);
				i.putExtra("URI", mImageUri.toString());
				startActivity(i);
				
			}

			break;

		default:
			break;
		}

	}
}
