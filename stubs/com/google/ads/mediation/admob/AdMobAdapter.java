// Stand-in for the Google Mobile Ads SDK (an ad service, not reachable here): called members only.
package com.google.ads.mediation.admob;

/** Names the AdMob network when extras are added to a request. */
public final class AdMobAdapter {
}
