// Stand-in for the Google Mobile Ads SDK (an ad service, not reachable here): the full-screen
// activity an interstitial is shown in; it shows nothing.
package com.google.android.gms.ads;

import android.app.Activity;

public class AdActivity extends Activity {
}
