// Stand-in for the ad SDK com.inappertising.ads, which can't be had here: the offer-install reward callback.
package com.inappertising.ads.appwall.utils;

public interface AppwallRewardListener {
    void onInstallOffer(int payout);
}
