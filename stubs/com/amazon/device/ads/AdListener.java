// Stand-in for the Amazon Mobile Ads SDK, which no package registry serves: only the members that
// Section and layout_articulo use. With no ad network here, no ad ever loads.
package com.amazon.device.ads;

public interface AdListener {
    void onAdLoaded(Ad ad, AdProperties adProperties);

    void onAdFailedToLoad(Ad ad, AdError adError);

    void onAdExpanded(Ad ad);

    void onAdCollapsed(Ad ad);

    void onAdDismissed(Ad ad);
}
