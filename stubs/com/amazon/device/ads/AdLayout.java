// Stand-in for the Amazon Mobile Ads SDK, which no package registry serves: only the members that
// Section and layout_articulo use. With no ad network here, no ad ever loads.
package com.amazon.device.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The banner view: loadAd answers onAdFailedToLoad at once, since there is no ad service. */
public class AdLayout extends View implements Ad {
    private AdListener listener;

    public AdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onAdFailedToLoad(this, new AdError("No ad network is available"));
        }
    }

    public void destroy() {
        listener = null;
    }
}
