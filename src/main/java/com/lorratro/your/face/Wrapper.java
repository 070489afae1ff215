/*
 * Base Activity that places ads from several networks: Google publisher banners and interstitials,
 * Facebook banners, native ads and interstitials, and icon and fullscreen ads from the com.advert
 * package. Subclasses call the load methods. Banner methods either build a new PublisherAdView or
 * reuse one found by id in the current layout. The native path starts in createAndLoadNativeAd,
 * whose listener renders into nativeAdContainer through reloadAdContainer, or on error inflates a
 * layout there and loads a banner by R.id.adViewbanner, so nativeAdContainer must be set first.
 * Static fields share interstitial objects and visibility across every instance.
 */
package com.lorratro.your.face;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.advert.icon.IconAd;
import com.advert.moreapp.InterstitialAD;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.List;

public class Wrapper extends Activity {

    public static final String MOBAD_PUBLISHER_ID = "ip";

    public static final String FB_BANNERAD_ID = "YOUR_FB_BANNER_PLACEMENT_ID";
    public static final String ADMOB_BANNER_IMAGE_ID = "YOUR_ADMOB_BANNER_ID";
    public static final String FB_INTERSTITIAL_ID = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";
    public static final String ADMOB_BANNER_ID = "YOUR_ADMOB_BANNER_ID";

    /**
     * The native ad uses the same placement id as the Facebook banner.
     */
    public static final String FB_NATIVEAD_ID = FB_BANNERAD_ID;


    public static final String ADMOB_INTERSTITIAL_ID = "YOUR_ADMOB_INTERSTITIAL_ID";
    public com.facebook.ads.AdView fbAdView;
    /**
     * Set to true when loadAdmobInterstitial starts a request; nothing in this class sets it back
     * to false.
     */
    protected static boolean isLoadingInterstitial;
    public static com.google.android.gms.ads.InterstitialAd interstitial;
    AdView adView;
    boolean isDestroyed;
    public static com.facebook.ads.InterstitialAd fbInterstitialAd;
    /**
     * Static, so it is shared by every Wrapper subclass and reflects the onResume or onPause call
     * that ran last in any of them.
     */
    protected static boolean isVisible = false;
    /**
     * Set when the Facebook interstitial listener launches SplashScreen from onAdLoaded.
     */
    protected boolean fbInterstitialShown;

    @Override
    protected void onResume() {
        super.onResume();
        isVisible = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
    }

    /**
     * Always uses ADMOB_BANNER_ID with the caller's size, starts the load, then appends the view
     * to parent with the parent's default layout params.
     */
    public void loadAdmobBanner(ViewGroup parent, AdSize adSize) {
        PublisherAdView adView = new PublisherAdView(this);
        adView.setAdUnitId(ADMOB_BANNER_ID);
        adView.setAdSizes(adSize);
        if (adView != null)
        {
            PublisherAdRequest adRequest =
                    new PublisherAdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        parent.addView(adView);
    }

    /**
     * Returns true only if a running process of this app is marked IMPORTANCE_FOREGROUND; a null
     * process list gives false.
     */
    private boolean isAppOnForeground(Context context) {
        boolean result = false;
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null) {
            return result;
        }
        final String packageName = context.getPackageName();
        // The process name must equal the package name exactly, so a process such as
        // "package:remote" never counts.
        for (RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && appProcess.processName.equals(packageName)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Needs a PublisherAdView with id R.id.adViewbanner somewhere in the activity's views; if none
     * is found, nothing loads. The ad unit id comes from that view's layout.
     */
    public void loadAdmobBanner(int width, int height) {
        com.google.android.gms.ads.AdSize customAdSize = new com.google.android.gms.ads.AdSize (width, height);
        PublisherAdView adView = (PublisherAdView) this.findViewById(R.id.adViewbanner);
        if (adView != null)
        {
            adView.setAdSizes(customAdSize);
            PublisherAdRequest adRequest =
                    new PublisherAdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }
    /**
     * Reuses the ad unit id and size already set on the found view; a missing id means no request
     * is made.
     */
    public void loadAdmobBanner(int admobid) {
        PublisherAdView adView = (PublisherAdView) this.findViewById(admobid);
        if (adView != null)
        {
            PublisherAdRequest adRequest =
                    new PublisherAdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    /**
     * The view is added with MATCH_PARENT width and WRAP_CONTENT height, and the same view is
     * returned so the caller can keep or destroy it.
     */
    public PublisherAdView loadPublisherAdMobBanner(ViewGroup parent, String adID, int width, int height) {
        PublisherAdView adView = new PublisherAdView(this);
        adView.setAdUnitId(adID);
        com.google.android.gms.ads.AdSize customAdSize = new com.google.android.gms.ads.AdSize (width, height);
        adView.setAdSizes(customAdSize);
        PublisherAdRequest adRequest =
                new PublisherAdRequest.Builder().build();
        adView.loadAd(adRequest);
        parent.addView(adView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        return adView;
    }
    /**
     * The returned view is not attached to any parent; the caller must add it to a layout for it
     * to show.
     */
    public PublisherAdView loadPublisherAdMobBanner(String adID,  com.google.android.gms.ads.AdSize adSize) {
        PublisherAdView adView = new PublisherAdView(this);
        adView.setAdUnitId(adID);
        adView.setAdSizes(adSize);
        PublisherAdRequest adRequest =
                new PublisherAdRequest.Builder().build();
        adView.loadAd(adRequest);
        return adView;
    }





    /**
     * Same as the width and height overload, except that it takes a ready AdSize.
     */
    public PublisherAdView loadPublisherAdMobBanner(ViewGroup parent, String adID,  com.google.android.gms.ads.AdSize adSize) {
        PublisherAdView adView = new PublisherAdView(this);
        adView.setAdUnitId(adID);
        adView.setAdSizes(adSize);
        PublisherAdRequest adRequest =
                new PublisherAdRequest.Builder().build();
        adView.loadAd(adRequest);
        parent.addView(adView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        return adView;
    }


    InterstitialAD fullscreenAd;
    /**
     * Each call builds and shows a new InterstitialAD, replacing the one held in fullscreenAd.
     */
    public void loadInHouseFullscreen(String adtype) {
        fullscreenAd = new InterstitialAD(this);
        fullscreenAd.show();
    }

    public void loadIconad(int imageviewid) {
        ImageView imageView = (ImageView) this.findViewById(imageviewid);
        new IconAd(this, MOBAD_PUBLISHER_ID, imageView);
    }

    /**
     * The static interstitial is replaced on each call, so it stays bound to whichever activity
     * called last. The load is started here, but showing it is left to other code.
     */
    public void loadAdmobInterstitial() {
        Log.d("test", "loadAdmobInterstitial()");
        interstitial = new com.google.android.gms.ads.InterstitialAd(this);
        interstitial.setAdUnitId(ADMOB_INTERSTITIAL_ID);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
        isLoadingInterstitial = true;
    }


    /**
     * Only fbAdView is destroyed here, so a Facebook banner from loadFBBannerAd is released only
     * if the caller stored it in fbAdView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
        if (fbAdView != null) {
            fbAdView.destroy();
        }
    }


    //***************************************FACEBOOK ADS SNIPPET *********************************//

    public NativeAdView.Type viewType = NativeAdView.Type.HEIGHT_300;

    /**
     * Colours are written into this object on every reloadAdContainer() call, so changes made
     * elsewhere are overwritten.
     */
    public NativeAdViewAttributes adViewAttributes = new NativeAdViewAttributes();

    NativeAd nativeAd;
    ViewGroup nativeAdContainer;

    /**
     * Used for the title, the description and the button fill of the rendered native ad.
     */
    int themeColor = Color.parseColor("#0080FF");

    /**
     * Creates a 50dp-high Facebook banner, starts its load and appends it to vw. The caller owns
     * the returned view.
     */
    protected com.facebook.ads.AdView loadFBBannerAd(ViewGroup vw) {
        com.facebook.ads.AdView bannerView = new com.facebook.ads.AdView(Wrapper.this, FB_BANNERAD_ID, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        bannerView.loadAd();
        vw.addView(bannerView);
        return bannerView;
    }

    /**
     * Each call replaces nativeAd, so callbacks that arrive later for the previous ad are dropped
     * by the identity check in onAdLoaded.
     */
    protected void createAndLoadNativeAd() {

        nativeAd = new NativeAd(this, FB_NATIVEAD_ID);
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                if (nativeAdContainer != null) {
                    nativeAdContainer.removeAllViews();
                }
                // Fall back to an AdMob banner when the native ad fails
                View adLayout = getLayoutInflater().inflate(R.layout.admobview, null);
                if (nativeAdContainer != null) nativeAdContainer.addView(adLayout);
                // Every branch gives 320 by 100, so the fallback banner is requested as
                // AdSize(320, 100) whatever viewType is.
                int width = 320;
                int height = 100;

                switch (viewType) {
                    case HEIGHT_300:
                    case HEIGHT_400: {
                        width = 320; height = 100; break; // normal banner size
                    }

                    default: width = 320; height = 100; break;
                }

                // Finds R.id.adViewbanner across the whole activity, so the inflated layout only
                // helps if that id is inside it and the container is attached.
                loadAdmobBanner(width, height);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (nativeAd == null || nativeAd != ad) {
                    // Ignore callbacks for an ad that is no longer the current one
                    return;
                }
                reloadAdContainer();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }
        });


        nativeAd.loadAd();
    }

    /**
     * Does nothing unless the current native ad has loaded; nativeAdContainer must then be
     * non-null. Clearing it first keeps repeated loads from stacking views.
     */
    void reloadAdContainer() {
        if (nativeAd != null && nativeAd.isAdLoaded()) {
            nativeAdContainer.removeAllViews();

            adViewAttributes.setBackgroundColor(Color.parseColor("#E0F8F7"));
            adViewAttributes.setTitleTextColor(themeColor);
            adViewAttributes.setDescriptionTextColor(themeColor);
            adViewAttributes.setButtonBorderColor(Color.parseColor("#38a683"));
            adViewAttributes.setButtonTextColor(Color.WHITE);
            adViewAttributes.setButtonColor(themeColor);

            View adView = NativeAdView.render(this, nativeAd,  viewType, adViewAttributes);

            // Add the Ad view into the ad container.
            nativeAdContainer.addView(adView);
            // The id lets the "Sponsored" label's ALIGN_BOTTOM rule point at the ad view; the rule
            // only takes effect if nativeAdContainer is a RelativeLayout.
            adView.setId(201);
            {
                Button tv = new Button(this);
                // A 2dp margin in pixels, truncated by the cast: on a density of 1.5 it is (int)
                // 3.0 = 3 px, on 2.75 it is (int) 5.5 = 5 px.
                int horizontalPadding = (int) (2 * getResources().getDisplayMetrics().density);
                tv.setPadding(horizontalPadding, 0, horizontalPadding, 0);

                tv.setText("Sponsored");
                tv.setBackgroundColor(Color.TRANSPARENT);
                tv.setTextColor(Color.GRAY);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                tv.setClickable(false);
                tv.setGravity(Gravity.CENTER);
                RelativeLayout.LayoutParams lp = new  RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.ALIGN_BOTTOM, 201); // native ad view id
                lp.setMargins(horizontalPadding,horizontalPadding,horizontalPadding,horizontalPadding);
                tv.setLayoutParams(lp);

                nativeAdContainer.addView(tv);
            }



            // Added with no position rules, so in a RelativeLayout it sits at the top left, over
            // the rendered ad.
            AdChoicesView adchoiceView = new AdChoicesView(this, nativeAd, true);
            LayoutParams adchoiceparam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            adchoiceView.setLayoutParams(adchoiceparam);
            nativeAdContainer.addView(adchoiceView);

            nativeAdContainer.setBackgroundColor(Color.TRANSPARENT);

        }
    }

    /**
     * Variant that takes the container, attributes and size from the caller, and keeps the
     * caller's colours. It still renders the shared nativeAd, so createAndLoadNativeAd must have
     * loaded one.
     */
    protected void reloadAdContainer(ViewGroup zAdContainer, NativeAdViewAttributes zNativeAdViewAttributes, NativeAdView.Type zViewType) {

        if (nativeAd == null || !nativeAd.isAdLoaded()) return;

        zAdContainer.removeAllViews();

        View adView = NativeAdView.render(this, nativeAd, zViewType, zNativeAdViewAttributes);
        adView.setId(1010);

        // Inserted at index 0, so children added after it, such as the label, draw on top of it.
        zAdContainer.addView(adView,0);
        zAdContainer.setBackgroundColor(Color.TRANSPARENT);
        {
            TextView tv = new TextView(this);
            // 3dp of padding; on a density of 3.0 this is 9 px on each side.
            int horizontalPadding = (int) (3 * getResources().getDisplayMetrics().density);

            tv.setPadding(horizontalPadding, 0, horizontalPadding, 0);

            tv.setText("Sponsored");
            tv.setTextColor(Color.GRAY);
            RelativeLayout.LayoutParams lp = new  RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            tv.setLayoutParams(lp);
            zAdContainer.addView(tv);

        }

    }
    /**
     * Replaces the static fbInterstitialAd with a new object that has no listener;
     * setFBInterstitialListener has to be called on it afterwards.
     */
    public void loadFBInterstitialAd() {
        fbInterstitialAd = new com.facebook.ads.InterstitialAd(this, FB_INTERSTITIAL_ID);

        // Load the interstitial ad
        fbInterstitialAd.loadAd();

    }

    /**
     * Throws NullPointerException if loadFBInterstitialAd has never run, because fbInterstitialAd
     * is still null.
     */
    public void setFBInterstitialListener() {
        fbInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // After dismissal a new interstitial is loaded into fbInterstitialAd.
                loadFBInterstitialAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // A load does not show the interstitial here; if the app is in the foreground, it
                // starts SplashScreen and sets fbInterstitialShown.
                if (isAppOnForeground(Wrapper.this)) {
                    startActivity(new Intent(Wrapper.this, SplashScreen.class));
                    fbInterstitialShown = true;
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // A click also replaces fbInterstitialAd with a freshly loading one.
                loadFBInterstitialAd();
            }
        });
    }



}
