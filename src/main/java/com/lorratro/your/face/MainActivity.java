/*
 * Runs synchronously in onCreate. detectFace decodes the photo named by the intent into
 * FatBooth.originalImage and stores the first face's eye midpoint and distance. faceDetected then
 * turns its three-way result (null for unreadable, false for no face, true for found) into a toast
 * or the fat copy.
 */
package com.lorratro.your.face;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.media.FaceDetector;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import java.io.InputStream;

/**
 * Opens the photo passed as the string extra "URI", looks for a face and, with one, makes it fat
 * and opens FatifyResult. Without one it says so and goes back to ImageChooser.
 */
public class MainActivity extends Wrapper implements FaceDetectionListener {

	/**
	 * Set by detectFace only when it returns true; faceDetected passes them to FatBooth.fatten.
	 */
	PointF faceMidPoint = new PointF();
	float eyesDistance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		faceDetected(detectFace(Uri.parse(getIntent().getStringExtra("URI"))));
	}

	/**
	 * Decodes the photo into FatBooth.originalImage and looks for a face in it. Returns null when
	 * the photo can't be read.
	 */
	Boolean detectFace(Uri uri) {
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			FatBooth.originalImage = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception e) {
			Log.e("fatify", "can't read " + uri, e);
			return null;
		}
		Bitmap photo = FatBooth.originalImage;
		if (photo == null)
			return null;

		// FaceDetector wants an RGB_565 bitmap of even width.
		Bitmap even = Bitmap.createBitmap(photo, 0, 0, photo.getWidth() & ~1, photo.getHeight())
				.copy(Bitmap.Config.RGB_565, false);
		// The crop above starts at the origin, so face coordinates also hold for the uncropped
		// original that fatten works on; an odd width such as 201 becomes 200. One slot means one
		// face at most.
		FaceDetector.Face[] faces = new FaceDetector.Face[1];
		if (new FaceDetector(even.getWidth(), even.getHeight(), 1).findFaces(even, faces) == 0)
			return false;
		faces[0].getMidPoint(faceMidPoint);
		eyesDistance = faces[0].eyesDistance();
		return true;
	}

	@Override
	public void faceDetected(Boolean result) {
		if (result == null) {
			Toast.makeText(this, "Could not read this photo", Toast.LENGTH_LONG).show();
		} else if (!result) {
			Toast.makeText(this, "No face found, please try another photo", Toast.LENGTH_LONG).show();
		} else {
			FatBooth.finalImage = FatBooth.fatten(FatBooth.originalImage, faceMidPoint, eyesDistance);
			startActivity(new Intent(this, FatifyResult.class));
		}
		// Finishing in every branch returns to ImageChooser after a failure and keeps this screen
		// off the back stack after success.
		finish();
	}
}
