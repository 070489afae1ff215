/*
 * Starts both interstitial loads before ImageChooser opens, then finish() keeps the launcher off
 * the back stack.
 */
package com.lorratro.your.face;

import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher. It loads the interstitials that FatifyResult shows on retry, then opens
 * ImageChooser.
 */
public class SplashScreen extends Wrapper {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadFBInterstitialAd();
		loadAdmobInterstitial();
		startActivity(new Intent(this, ImageChooser.class));
		finish();
	}
}
