// Stand-in for the ad SDK com.inappertising.ads, which can't be had here: a 300x250 slot that never fills.
package com.inappertising.ads.views;

import android.content.Context;
import android.util.AttributeSet;

public class RectangleView extends BannerView {

    public RectangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
