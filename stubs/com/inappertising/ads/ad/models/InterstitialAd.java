// Stand-in for the ad SDK com.inappertising.ads, which can't be had here: a served interstitial (none are served).
package com.inappertising.ads.ad.models;

public abstract class InterstitialAd extends Ad {
}
