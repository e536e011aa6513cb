// Stand-in for the Google Mobile Ads SDK (an ad service, not reachable here): called members only.
// Its load completes at once with a blank test ad, which show() opens in AdActivity and uses up.
package com.google.android.gms.ads;

import android.content.Context;
import android.content.Intent;

public final class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        if (adUnitId == null) {
            throw new IllegalStateException("The ad unit ID must be set on InterstitialAd before loadAd is called.");
        }
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            context.startActivity(new Intent(context, AdActivity.class));
        }
    }
}
