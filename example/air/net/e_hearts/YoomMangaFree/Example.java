/*
 * Drives the app under Robolectric: it builds the AIRAppEntry activity, then loads three
 * extensions as the AIR runtime would and calls their functions by name, printing each call and
 * its result. load fills the shared functions map that call reads, so every context must pass
 * through load first. After each ad command, find searches the content view for the banner. The
 * storage steps rely on Device.installStorage having run, and on Device.pick answering the picker
 * that an earlier call opened.
 */
package air.net.e_hearts.YoomMangaFree;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.adobe.fre.FREContext;
import com.amazon.device.ads.AdLayout;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.example.aneadmob.ANEAdmobFREExtension;
import com.google.android.gms.ads.AdView;
import com.lordeNia.saf.SAFExtension;
import com.solvomex.aneamazonads.AneMain;
import com.solvomex.anesdcardpath.AneSdcardPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The start: launches AIRAppEntry under Robolectric and plays the AIR runtime's part for each
 * extension, printing every call with its result and every status event.
 * Run with: mvn -B test -Dtest=Example -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    private AIRAppEntry activity;

    @Test
    public void run() throws Exception {
        // setup() takes the activity through create, start and resume, so its content view exists
        // before the banners are looked for.
        activity = Robolectric.buildActivity(AIRAppEntry.class).setup().get();
        System.out.println("launched " + activity.getClass().getName());
        System.out.println("AIR build version " + GetVersionCode.AIR_BUILD_VERSION);
        System.out.println("getAbi() -> " + GetVersionCode.getAbi());
        System.out.println("GetSdCardPath() -> \"" + AneSdcardPath.GetSdCardPath(activity) + "\"");

        FREContext admob = load(new ANEAdmobFREExtension());
        call(admob, "admob", "setAppID", "ca-app-pub-0000000000000000~0000000000");
        String[][] commands = {{"setBannerID", "ca-app-pub-0000000000000000/0000000000"}, {"showBanner"},
                {"hideBanner"}, {"setInterstitialID", "ca-app-pub-0000000000000000/1111111111"},
                {"loadInterstitial"}, {"showInterstitial"}};
        for (String[] command : commands) {
            call(admob, "admob", (Object[]) command);
            // The tree is searched again after every command, so each printed line shows the
            // banner as that command left it; none means no AdView is attached.
            AdView banner = find(activity.findViewById(android.R.id.content), AdView.class);
            System.out.println("  banner: " + (banner == null ? "none" : (banner.getVisibility() == View.VISIBLE
                    ? "visible" : "hidden") + ", size " + banner.getAdSize()));
        }
        // getNextStartedActivity hands back and removes the next intent the activity started, so
        // this shows where showInterstitial sent the user, or nothing.
        Intent shown = Shadows.shadowOf(activity).getNextStartedActivity();
        System.out.println("  interstitial shown in " + (shown == null ? "nothing" : shown.getComponent().getShortClassName()));

        FREContext amazon = load(new AneMain());
        String[][] amazonCommands = {{"setDebugMode"}, {"setAppID", "sample-app-key"}, {"setupBanner"},
                {"loadBanner"}, {"hideBanner"}, {"showBanner"}, {"dispose"}};
        for (String[] command : amazonCommands) {
            call(amazon, "aneamazonads", (Object[]) command);
            // Idling the main looper runs any work the call posted there before the view tree is
            // checked.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            AdLayout banner = find(activity.findViewById(android.R.id.content), AdLayout.class);
            System.out.println("  banner: " + (banner == null ? "none" : banner.getVisibility() == View.VISIBLE ? "visible" : "hidden"));
        }

        // Registers the documents provider, the media store and the primary volume that the SAF
        // calls below resolve against.
        Device.installStorage(activity);
        // The tree uri below names the Download directory, so that directory must exist on disk
        // first.
        new File(Environment.getExternalStorageDirectory(), "Download").mkdirs();
        FREContext saf = load(new SAFExtension());
        String folder = "content://com.android.externalstorage.documents/tree/primary%3ADownload";
        String created = call(saf, "createDocumentFromUri", folder, "notes.txt", "Hello from the example", false, "text/plain",
                false, false, false).getAsString();
        call(saf, "readDocument", "text/plain", false, true, false, "", false, false, false, false);
        System.out.println("  the picker answers with " + created);
        // Device.pick answers the latest request the activity started for a result, so it must
        // follow the readDocument call that opened the picker.
        Device.pick(activity, Uri.parse(created));
        call(saf, "childrens", folder);
        // The deletes use the uri that renameDocument returns, not created.
        String renamed = call(saf, "renameDocument", created, "renamed.txt").getAsString();
        call(saf, "deleteDocumentFromUri", renamed);
        call(saf, "deleteDocumentFromUri", renamed);
        saf.dispose();
    }

    /** The first view of the given type in a view tree. */
    static <T extends View> T find(View view, Class<T> type) {
        // The view itself is checked before its children, so the search is depth-first: a match
        // deep in the first child wins over a later sibling.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Each loaded context's functions, asked for once, as the runtime does. */
    static final Map<FREContext, Map<String, FREFunction>> functions = new HashMap<FREContext, Map<String, FREFunction>>();

    /** What the runtime does to load an extension. */
    static FREContext load(FREExtension extension) {
        extension.initialize();
        FREContext context = extension.createContext("");
        functions.put(context, context.getFunctions());
        return context;
    }

    /** Calls a function by its name with the given values as FREObjects, and prints the call. */
    static FREObject call(FREContext context, String name, Object... values) throws Exception {
        FREObject[] args = new FREObject[values.length];
        for (int i = 0; i < values.length; i++) {
            Object value = values[i];
            // Values map by type in this order; null falls through to the String branch, and any
            // other type, such as Long, fails the String cast.
            args[i] = value instanceof FREObject ? (FREObject) value
                    : value instanceof Boolean ? FREObject.newObject((Boolean) value)
                    : value instanceof Integer ? FREObject.newObject((Integer) value)
                    : FREObject.newObject((String) value);
        }
        // A context that never went through load, or an unknown function name, gives a null lookup
        // and a NullPointerException here.
        FREObject result = functions.get(context).get(name).call(context, args);
        StringBuilder line = new StringBuilder(name).append("(");
        for (int i = 0; i < values.length; i++) {
            line.append(i > 0 ? ", " : "").append(values[i]);
        }
        System.out.println(line.append(") -> ").append(result));
        return result;
    }
}
