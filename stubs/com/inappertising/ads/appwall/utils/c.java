// Stand-in for the ad SDK com.inappertising.ads, which can't be had here: an offer of the wall (none are served).
package com.inappertising.ads.appwall.utils;

public class c {
}
