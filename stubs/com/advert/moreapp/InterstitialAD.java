// Stand-in for the in-house com.advert full-screen ad. There is no ad server here: nothing is
// shown.
package com.advert.moreapp;

import android.content.Context;

public class InterstitialAD {
    public InterstitialAD(Context context) {
    }

    public void show() {
    }
}
