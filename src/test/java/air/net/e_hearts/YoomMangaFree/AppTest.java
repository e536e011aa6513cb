/*
 * Robolectric tests of the app's glue code: the launcher activity and the activity seen by
 * AneMain's context, the printed output of the version-code command, the ABI choice, and the
 * removable SD card path lookup. Each test runs against the Robolectric application, and static
 * Build fields are changed where a case needs a different device.
 */
package air.net.e_hearts.YoomMangaFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;

import com.solvomex.aneamazonads.AneMain;
import com.solvomex.anesdcardpath.AneSdcardPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void launcherIsAIRAppEntryAndTheExtensionsActivity() {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("air.net.e_hearts.YoomMangaFree", app.getPackageName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(AIRAppEntry.class.getName(), launch.getComponent().getClassName());

        AIRAppEntry activity = Robolectric.buildActivity(AIRAppEntry.class, launch).setup().get();
        // The context created by AneMain must report the very activity instance Robolectric just
        // built, so the extension is bound to the running entry activity.
        assertSame(activity, new AneMain().createContext("").getActivity());
    }

    @Test
    public void versionCodeCommandPrintsTheAirBuildVersion() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is swapped for a buffer and restored in the finally block, so a throwing main
        // can't leave later tests printing into the buffer.
        System.setOut(new PrintStream(printed));
        try {
            GetVersionCode.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertEquals(GetVersionCode.AIR_BUILD_VERSION, printed.toString().trim());
    }

    @Test
    public void abiIsTheDevicesPreferredOne() {
        // With two ABIs listed, the first in the list is the expected answer.
        ShadowBuild.setSupportedAbis(new String[] {"arm64-v8a", "armeabi-v7a"});
        assertEquals("arm64-v8a", GetVersionCode.getAbi());
    }

    @Test
    public void sdCardPathIsTheRemovableRootOrEmpty() {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("", AneSdcardPath.GetSdCardPath(app));

        // A device with an internal volume, one that is not available, and a removable card.
        String files = "/Android/data/" + app.getPackageName() + "/files";
        final File internal = new File("/storage/emulated/0" + files);
        final File card = new File("/storage/1234-5678" + files);
        ShadowEnvironment.setExternalStorageRemovable(card, true);
        Context device = new ContextWrapper(app) {
            @Override
            public File[] getExternalFilesDirs(String type) {
                return new File[] {internal, null, card};
            }
        };
        // The expected root is the files directory of the one entry marked removable, with its
        // /Android/data/<package>/files suffix cut off; the null entry in the middle must not
        // break the lookup.
        assertEquals("/storage/1234-5678", AneSdcardPath.GetSdCardPath(device));

        // API 20 lacks the per-directory removable check, so the volume list is asked instead.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.KITKAT_WATCH);
        assertEquals("", AneSdcardPath.GetSdCardPath(device));
    }
}
