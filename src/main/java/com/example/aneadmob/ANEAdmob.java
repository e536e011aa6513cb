/*
 * Shows AdMob banner and interstitial ads over one Activity. setAppID starts the SDK and registers
 * test devices. setBannerID adds a hidden banner pinned to the bottom of the content. showBanner
 * reveals it and loads it, building the request and the adaptive size on first use. hideBanner
 * pauses and hides it, and dispose destroys and detaches it so setBannerID can start over.
 * Interstitials follow a set, load, then show order, and isPersonalized picks which kind of
 * request every load sends.
 */
package com.example.aneadmob;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Arrays;
import java.util.List;

public class ANEAdmob {
	private static final String privacyUrl = "https://www.vendor.example/app/PrivacyPolicy.html";
	private static final String[] publisherIds = {"pub-0000000000000000"};

	private Activity activity;
	private AdView bannerView;
	private InterstitialAd interstitial;
	private AdRequest adRequest = null;

	private Boolean isPersonalized = true;
	private Boolean isInEea = false;

	private final String TAG = getClass().getSimpleName();

	public ANEAdmob(Activity context)
	{
		activity = context;
	}

	public void setAppID(String appID) {
        // The completion listener is empty and nothing waits for it, so the calls below run before
        // initialization has finished.
        MobileAds.initialize(this.activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

		String deviceID1 = "61B290CD174B0A6897D9CDF2D3C03471";
		String deviceID2 = "43D370045E8370978325B1A935277720";
		String deviceID3 = "B72D17B92ECFDDC672FD443EA765E87D";
		String deviceID4 = "6C1D0407A45835DF2775BF4E32D0DF6F";
		// Devices in this list get test ads once the configuration below is applied to the whole
		// SDK.
		List<String> testDeviceIds = Arrays.asList(deviceID1, deviceID2, deviceID3,deviceID4);// add id as per your requirement here.
		RequestConfiguration configuration =
				new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
		MobileAds.setRequestConfiguration(configuration);

	}

	// Banner
	public void setBannerID(String bannerID) {
		// Only the first call since the start or the last dispose creates and attaches the banner.
		// Later calls keep the existing view and its ad unit id.
		if ( bannerView == null ) {
			bannerView = new AdView(activity);
			bannerView.setAdUnitId(bannerID);

			// The banner starts hidden, and only showBanner makes it visible and issues a load.
			bannerView.setVisibility(View.GONE);

			FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			// addContentView puts the banner on top of the existing content, full width and
			// anchored to the bottom edge.
			adParams.gravity = Gravity.BOTTOM | Gravity.CENTER;

			activity.addContentView(bannerView, adParams);
		}
	}

	public void showBanner() {
	    // Does nothing before setBannerID, and does nothing while the banner is already visible,
	    // so repeated calls do not reload it.
	    if( bannerView == null || bannerView.getVisibility() == View.VISIBLE ) {
	        return;
        }
		bannerView.setVisibility(View.VISIBLE);
		// Undoes the pause done in hideBanner.
		bannerView.resume();
		// The request is built once and reused for every load until clear() drops it, so
		// isPersonalized is read again only after dispose.
		if (adRequest == null) {
            adRequest = makeAdRequest();
			Log.i("com.example.aneadmob", "[Ads] makeAdRequest");
		}
		// The size is worked out on the first show only and kept on the view after that.
		if (bannerView.getAdSize() == null) {
			Log.i("com.example.aneadmob", "[Ads] getAdSize");
            AdSize adSize = getAdSize();
			Log.i("com.example.aneadmob", "[Ads] setAdSize");
            bannerView.setAdSize(adSize);
        }
		Log.i("com.example.aneadmob", "[Ads] loadAd");
        bannerView.loadAd(adRequest);
    }

	private AdSize getAdSize() {
		// Determine the screen width (less decorations) to use for the ad width.
		Display display = activity.getWindowManager()
				.getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		// Converts pixels to dp, truncating, for example 1080 px at density 2.625 gives 411.
		int adWidth = (int) (widthPixels / density);

		// Get adaptive ad size and return for setting on the ad view.
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
	}
    
    public void hideBanner() {
	    if( bannerView == null || bannerView.getVisibility() == View.GONE) {
	        return;
        }
        // Pauses before hiding, so the hidden banner stops its work until showBanner resumes it.
        bannerView.pause();
        bannerView.setVisibility(View.GONE);
    }
    
    public void dispose() {
        // Does nothing when there is no banner, so repeated dispose calls are harmless.
        if ( bannerView != null) {
            bannerView.setVisibility(View.GONE);
            clear();
        }
    }
    
    private void clear() {
        bannerView.destroy();
        // The destroyed view is removed and dropped, so setBannerID can add a new banner.
        ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        bannerView = null;
        // Clearing the cached request makes the next banner build a fresh one.
        adRequest = null;
    }

	private AdRequest makeAdRequest() {
		if (isPersonalized) {
			return new AdRequest.Builder().build();
		} else {
			return new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle()).build();
		}
	}

	/**
	 * The npa value of 1 asks the AdMob adapter for non-personalized ads.
	 */
	private Bundle getNonPersonalizedAdsBundle() {
		Bundle extras = new Bundle();
		extras.putString("npa", "1");
		return extras;
	}

	// Interstitial
	public void setInterstitialID(String interstitialID)
	{
	    // Each call replaces the previous interstitial, so an ad already loaded on it is lost.
	    interstitial = new InterstitialAd(activity);
	    interstitial.setAdUnitId(interstitialID);
	}

	public void loadInterstitial() {
        // Unlike the banner, every load builds a new request, and setInterstitialID must have been
        // called first.
        interstitial.loadAd(makeAdRequest());
    }
    
    public void showInterstitial() {
        // When no ad has finished loading, this does nothing and does not retry.
        if(interstitial.isLoaded()){
            interstitial.show();
        }
    }
}
