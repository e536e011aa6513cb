// Stand-in for the Amazon Mobile Ads SDK (an ad service, not reachable here): called members only.
package com.amazon.device.ads;

public final class AdSize {
    /** The size follows the layout, and the ad is not scaled. */
    public static final AdSize SIZE_AUTO_NO_SCALE = new AdSize();

    private AdSize() {
    }
}
