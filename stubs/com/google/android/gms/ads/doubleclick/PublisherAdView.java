// Stand-in for Google Mobile Ads' PublisherAdView, also inflated from layouts. There is no ad
// server here: a load ends with no ad and the view stays empty.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.ads.AdSize;

public class PublisherAdView extends View {
    public PublisherAdView(Context context) {
        super(context);
    }

    public PublisherAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSizes(AdSize... adSizes) {
    }

    /**
     * Unlike the SDK, it never throws when sizes or unit ID are unset.
     */
    public void loadAd(PublisherAdRequest request) {
    }
}
