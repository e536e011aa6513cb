package air.net.e_hearts.YoomMangaFree;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;
import com.solvomex.anesdcardpath.AneSdcardPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        activity = Robolectric.buildActivity(AIRAppEntry.class).setup().get();
        System.out.println("launched " + activity.getClass().getName());
        System.out.println("AIR build version " + GetVersionCode.AIR_BUILD_VERSION);
        System.out.println("getAbi() -> " + GetVersionCode.getAbi());
        System.out.println("GetSdCardPath() -> \"" + AneSdcardPath.GetSdCardPath(activity) + "\"");
    }

    /** What the runtime does to load an extension. */
    static FREContext load(FREExtension extension) {
        extension.initialize();
        return extension.createContext("");
    }

    /** Calls a function by its name with the given values as FREObjects, and prints the call. */
    static FREObject call(FREContext context, String name, Object... values) throws Exception {
        FREObject[] args = new FREObject[values.length];
        for (int i = 0; i < values.length; i++) {
            Object value = values[i];
            args[i] = value instanceof FREObject ? (FREObject) value
                    : value instanceof Boolean ? FREObject.newObject((Boolean) value)
                    : value instanceof Integer ? FREObject.newObject((Integer) value)
                    : FREObject.newObject((String) value);
        }
        FREObject result = context.getFunctions().get(name).call(context, args);
        StringBuilder line = new StringBuilder(name).append("(");
        for (int i = 0; i < values.length; i++) {
            line.append(i > 0 ? ", " : "").append(values[i]);
        }
        System.out.println(line.append(") -> ").append(result));
        return result;
    }
}
