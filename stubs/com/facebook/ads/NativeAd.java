// Stand-in for the Facebook Audience Network SDK's native ad. There is no ad server here:
// every load ends with no ad, reported to the listener on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAd implements Ad {
    private AdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onError(this, new AdError());
        });
    }

    /**
     * Always false here; the SDK's is true once an ad loads.
     */
    public boolean isAdLoaded() {
        return false;
    }
}
