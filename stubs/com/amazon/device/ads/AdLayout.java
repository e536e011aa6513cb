// Stand-in for the Amazon Mobile Ads SDK (an ad service, not reachable here): called members only.
// No ad server can be reached here: a load gives a test ad only when testing was enabled, and a
// no-fill error otherwise. The listener hears the result on the main thread.
package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

public class AdLayout extends FrameLayout implements Ad {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdListener listener = new DefaultAdListener();
    private boolean autoShow;

    public AdLayout(Context context, AdSize adSize) {
        super(context);
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public void enableAutoShow() {
        autoShow = true;
    }

    public void disableAutoShow() {
        autoShow = false;
    }

    public boolean loadAd() {
        return loadAd(new AdTargetingOptions());
    }

    public boolean loadAd(AdTargetingOptions options) {
        final boolean filled = AdRegistration.isTesting();
        mainHandler.post(new Runnable() {
            public void run() {
                if (filled) {
                    if (autoShow) {
                        setVisibility(View.VISIBLE);
                    }
                    listener.onAdLoaded(AdLayout.this, new AdProperties());
                } else {
                    listener.onAdFailedToLoad(AdLayout.this, new AdError(AdError.ErrorCode.NO_FILL, "No ad was available."));
                }
            }
        });
        return true;
    }

    public void destroy() {
        mainHandler.removeCallbacksAndMessages(null);
        removeAllViews();
    }
}
