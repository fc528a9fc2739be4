// Stand-in for the ad SDK com.inappertising.ads, which can't be had here: the listener of a wall's offers.
package com.inappertising.ads.appwall.utils;

public interface d {
}
