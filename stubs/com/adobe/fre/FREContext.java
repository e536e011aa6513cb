// Stand-in for the AIR runtime (a host program): an extension context, called members only.
// Status events are printed and kept in events, where the host (the example, a test) reads them.
package com.adobe.fre;

import android.app.Activity;

import com.adobe.air.AndroidActivityWrapper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class FREContext {
    /** Each status event as {code, level}, in the order dispatched. */
    public final List<String[]> events = new CopyOnWriteArrayList<String[]>();

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();

    /** The running AppEntry. */
    public Activity getActivity() {
        return AndroidActivityWrapper.GetAndroidActivityWrapper().getActivity();
    }

    public void dispatchStatusEventAsync(String code, String level) {
        System.out.println("status event " + code + " " + level);
        events.add(new String[] {code, level});
    }
}
