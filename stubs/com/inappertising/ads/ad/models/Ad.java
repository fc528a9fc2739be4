// Stand-in for the ad SDK com.inappertising.ads, which can't be had here: a served ad (none are served).
package com.inappertising.ads.ad.models;

import java.util.List;

public abstract class Ad {

    public abstract String getName();

    public abstract List<String> getKeys();
}
