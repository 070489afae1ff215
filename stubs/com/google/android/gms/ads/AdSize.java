// Stand-in for Google Mobile Ads' AdSize; no ad is shown here, so the size is not kept.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    public AdSize(int width, int height) {
    }
}
