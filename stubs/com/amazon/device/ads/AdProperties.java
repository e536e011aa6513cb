// Stand-in for the Amazon Mobile Ads SDK (an ad service, not reachable here): called members only.
package com.amazon.device.ads;

public final class AdProperties {
    public enum AdType { IMAGE_BANNER }

    public AdType getAdType() {
        return AdType.IMAGE_BANNER;
    }
}
