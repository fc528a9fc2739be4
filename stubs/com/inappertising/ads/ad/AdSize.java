// Stand-in for the ad SDK com.inappertising.ads, which can't be had here: the ad sizes the app asks for.
package com.inappertising.ads.ad;

public enum AdSize {
    DEFAULT, SMART_BANNER, RECTANGLE_300x250
}
