/*
 * Tests the "aneamazonads" function of the extension's context under Robolectric: each call passes
 * a command name and its arguments as FREObjects, then runs the main looper. Assertions read the
 * banner inside the activity's content view, the status event codes kept in context.events, and
 * ShadowLog lines. Each test launches a new activity and context, and stops updating afterwards.
 * The timer tests wait in real time before checking events.
 */
package com.solvomex.aneamazonads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import air.net.e_hearts.YoomMangaFree.AIRAppEntry;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdRegistration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AmazonAdsTest {
    private AIRAppEntry activity;
    private FREContext context;
    private FREFunction ads;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(AIRAppEntry.class).setup().get();
        AdRegistration.enableTesting(false);
        AneMain extension = new AneMain();
        extension.initialize();
        context = extension.createContext("");
        // Clearing here means each test sees only the events its own calls dispatch.
        context.events.clear();
        ads = context.getFunctions().get("aneamazonads");
    }

    @After
    public void stop() throws Exception {
        // Stops any timer a test started, so it cannot keep dispatching events after the test
        // ends.
        call("stopUpdate");
    }

    private void call(Object... args) throws Exception {
        FREObject[] objects = new FREObject[args.length];
        for (int i = 0; i < args.length; i++) {
            // Integers become int objects and anything else is cast to String, so another argument
            // type throws ClassCastException.
            objects[i] = args[i] instanceof Integer ? FREObject.newObject((Integer) args[i]) : FREObject.newObject((String) args[i]);
        }
        ads.call(context, objects);
        // Runs what the call posted to the main thread before the test asserts on views or events.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the auto-load timer's first load (after 3 s) come due, then runs what it posted. */
    private void waitForTimer() throws Exception {
        // 3600 ms is the 3 s delay plus a 600 ms margin.
        Thread.sleep(3600);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String events() {
        StringBuilder codes = new StringBuilder();
        for (String[] event : context.events) {
            codes.append(event[0]).append(' ');
        }
        // Two failures give "onAdFailedToLoad onAdFailedToLoad"; no events give "".
        return codes.toString().trim();
    }

    private boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // A prefix match, so a message with trailing detail still counts.
            if (item.msg.startsWith(message)) {
                return true;
            }
        }
        return false;
    }

    private AdLayout banner() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Exactly one child, so a repeated setupBanner must not add a second layout.
        assertEquals(1, content.getChildCount());
        LinearLayout layout = (LinearLayout) content.getChildAt(0);
        // The mask drops the horizontal bits, so only bottom placement is checked.
        assertEquals(Gravity.BOTTOM, layout.getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
        return (AdLayout) layout.getChildAt(0);
    }

    @Test
    public void setupBannerRegistersTheKeyAddsTheBannerAndStartsTheTimer() throws Exception {
        call("setupBanner");
        // Before setAppID, setupBanner adds no view and logs an IllegalArgumentException.
        assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        assertTrue(logged("AneImpl", "IllegalArgumentException thrown"));

        call("setAppID", "app-key-1");
        call("setupBanner");
        call("setupBanner");
        assertEquals("app-key-1", AdRegistration.getAppKey());
        banner();
        // Nothing loads until the timer fires; with testing disabled in launch, that load fails.
        assertEquals("", events());
        waitForTimer();
        assertEquals("onAdFailedToLoad", events());
    }

    @Test
    public void settingsTakeTheirArguments() throws Exception {
        // A value that is not a number falls back to 60, as the log shows.
        call("setUpdateIntervalSec", "soon");
        assertTrue(logged("aneamazonads", ":setUpdateIntervalSec ... --> 60"));
        call("setUpdateIntervalSec", 45);
        assertTrue(logged("aneamazonads", ":setUpdateIntervalSec ... --> 45"));

        call("setDebugMode");
        call("setGeoLocationMode");
        call("setAppID", "app-key-1");
        call("setupBanner");
        call("loadBanner");
        assertTrue(logged("AneImpl", "広告をロードします（オプションあり）."));
        assertEquals("onAdLoaded", events());
    }

    @Test
    public void loadBannerReportsEachLoadAndStopsAfterTheRetries() throws Exception {
        call("loadBanner");
        assertEquals("", events());
        call("setAppID", "app-key-1");
        call("setupBanner");
        call("loadBanner");
        call("loadBanner");
        call("loadBanner");
        // Each of the three loads reports its own failure.
        assertEquals("onAdFailedToLoad onAdFailedToLoad onAdFailedToLoad", events());
        call("resumeUpdate");
        waitForTimer();
        // After resumeUpdate and a timer period, the count stays at 3, so no further load is
        // reported.
        assertEquals(3, context.events.size());

        // With testing enabled, the next load succeeds and the banner is visible.
        AdRegistration.enableTesting(true);
        call("loadBanner");
        assertEquals("onAdLoaded", context.events.get(3)[0]);
        assertEquals(View.VISIBLE, banner().getVisibility());
    }

    @Test
    public void stopUpdateStopsTheTimerAndResumeUpdateRestartsIt() throws Exception {
        call("setAppID", "app-key-1");
        call("setupBanner");
        call("stopUpdate");
        waitForTimer();
        assertEquals("", events());
        call("resumeUpdate");
        waitForTimer();
        assertEquals("onAdFailedToLoad", events());
    }

    @Test
    public void hideBannerAndShowBanner() throws Exception {
        // Hiding and showing before setupBanner must not throw.
        call("hideBanner");
        call("showBanner");
        call("setAppID", "app-key-1");
        call("setupBanner");
        call("hideBanner");
        assertEquals(View.GONE, banner().getVisibility());
        call("showBanner");
        assertEquals(View.VISIBLE, banner().getVisibility());
    }

    @Test
    public void disposeStopsTheTimer() throws Exception {
        call("dispose");
        call("setAppID", "app-key-1");
        call("setupBanner");
        // The second dispose stops the timer that setupBanner started, so no event follows the
        // wait.
        call("dispose");
        waitForTimer();
        assertEquals("", events());
    }
}
