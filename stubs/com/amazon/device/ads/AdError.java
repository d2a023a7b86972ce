// Stand-in for the Amazon Mobile Ads SDK, which no package registry serves: only the members that
// Section and layout_articulo use. With no ad network here, no ad ever loads.
package com.amazon.device.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
