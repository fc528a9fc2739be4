// Stand-in for the ad SDK com.inappertising.ads, which can't be had here: loads no beacon pixels.
package com.inappertising.ads.utils;

import android.content.Context;

import java.util.List;

public class PixelLoader {

    public static void loadPixels(List<String> urls, Context context) {
    }
}
