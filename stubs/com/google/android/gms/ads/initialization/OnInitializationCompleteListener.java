// Stand-in for the Google Mobile Ads SDK (an ad service, not reachable here): called members only.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
