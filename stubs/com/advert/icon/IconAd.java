// Stand-in for the in-house com.advert icon ad. There is no ad server here: the ImageView is
// left as it is.
package com.advert.icon;

import android.content.Context;
import android.widget.ImageView;

public class IconAd {
    public IconAd(Context context, String publisherId, ImageView imageView) {
    }
}
