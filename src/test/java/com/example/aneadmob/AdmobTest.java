/*
 * Robolectric tests that drive the ad extension's single "admob" function with string arguments, a
 * command name first. They check the banner view it adds to the activity's content frame,
 * interstitial activity launches, and log lines. Each test builds the entry activity, then a fresh
 * extension and context, and looks the function up by name. Log lines under the package tag are
 * counted by prefix to check how many times loads, requests and size settings happened.
 */
package com.example.aneadmob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import air.net.e_hearts.YoomMangaFree.AIRAppEntry;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdmobTest {
    private AIRAppEntry activity;
    private FREContext context;
    private FREFunction admob;

    @Before
    public void launch() {
        // The activity must exist first, because banner() later looks views up in its content
        // frame.
        activity = Robolectric.buildActivity(AIRAppEntry.class).setup().get();
        ANEAdmobFREExtension extension = new ANEAdmobFREExtension();
        extension.initialize();
        context = extension.createContext("");
        admob = context.getFunctions().get("admob");
    }

    private void call(String... args) throws Exception {
        FREObject[] objects = new FREObject[args.length];
        for (int i = 0; i < args.length; i++) {
            objects[i] = FREObject.newObject(args[i]);
        }
        // Every command is expected to return null, so results are observed only through views,
        // started activities and logs.
        assertNull(admob.call(context, objects));
    }

    private AdView banner() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Exactly one child is required, so a second setBannerID or showBanner that added another
        // view fails here.
        assertEquals(1, content.getChildCount());
        return (AdView) content.getChildAt(0);
    }

    private int logged(String message) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("com.example.aneadmob")) {
            count += item.msg.startsWith(message) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void setAppIdConfiguresTheTestDevices() throws Exception {
        call("setAppID", "ca-app-pub-0000000000000000~0000000000");
        assertEquals(4, MobileAds.getRequestConfiguration().getTestDeviceIds().size());
    }

    @Test
    public void setBannerIdAddsOneHiddenBannerAtTheBottom() throws Exception {
        call("setBannerID", "banner-1");
        AdView banner = banner();
        call("setBannerID", "banner-2");
        // The second id neither adds a view nor replaces the first, which stays as the unit id.
        assertSame(banner, banner());
        assertEquals("banner-1", banner.getAdUnitId());
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
    }

    @Test
    public void showBannerLoadsOnceWithOneRequestAndOneSize() throws Exception {
        call("setBannerID", "banner-1");
        call("showBanner");
        call("showBanner");
        AdView banner = banner();
        assertEquals(View.VISIBLE, banner.getVisibility());
        float density = activity.getResources().getDisplayMetrics().density;
        // Worked number: on a 320-pixel-wide screen at density 2.0, the expected ad width is 160,
        // the screen width in density-independent pixels.
        assertEquals((int) (activity.getResources().getDisplayMetrics().widthPixels / density), banner.getAdSize().getWidth());
        assertEquals(1, logged("[Ads] loadAd"));

        call("hideBanner");
        call("showBanner");
        // Showing again after a hide loads again but reuses the single request and size, so those
        // two counts stay at one.
        assertEquals(2, logged("[Ads] loadAd"));
        assertEquals(1, logged("[Ads] makeAdRequest"));
        assertEquals(1, logged("[Ads] setAdSize"));
    }

    @Test
    public void hideBannerHidesIt() throws Exception {
        call("setBannerID", "banner-1");
        call("showBanner");
        call("hideBanner");
        assertEquals(View.GONE, banner().getVisibility());
    }

    @Test
    public void disposeRemovesTheBannerAndANewOneCanBeSet() throws Exception {
        call("setBannerID", "banner-1");
        call("showBanner");
        call("dispose");
        assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        call("showBanner");
        // After dispose there is no banner, so showBanner loads nothing and the count stays at one
        // until a new id is set.
        assertEquals(1, logged("[Ads] loadAd"));
        call("setBannerID", "banner-2");
        assertEquals("banner-2", banner().getAdUnitId());
        call("showBanner");
        assertEquals(2, logged("[Ads] makeAdRequest"));
    }

    @Test
    public void interstitialIsShownOnlyOnceLoaded() throws Exception {
        call("setInterstitialID", "interstitial-1");
        call("showInterstitial");
        // Before loadInterstitial, showing starts no activity; after one show the loaded ad is
        // spent, so the third show starts none.
        assertNull(shadowOf(activity).getNextStartedActivity());
        call("loadInterstitial");
        call("showInterstitial");
        assertEquals(AdActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        call("showInterstitial");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptyParameterOrUnknownCommandIsLoggedAndConsentIsIgnored() throws Exception {
        call("setBannerID", "");
        call("rewind", "x");
        call("resetConsent");
        call("setEeaMode", "1");
        // Two lines are logged, one for the empty banner id and one for the unknown "rewind"
        // command; resetConsent and setEeaMode add no log and no view.
        assertEquals(2, logged("ANEAdmobFREFunction: no method or invalid prm"));
        assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }
}
