// Stand-in for the AIR runtime (a host program): its hold on the running activity, called members
// only. AppEntry hands it the activity and every activity result, which go on to the listeners.
package com.adobe.air;

import android.app.Activity;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AndroidActivityWrapper {
    private static final AndroidActivityWrapper wrapper = new AndroidActivityWrapper();
    private final List<SAFActivityResultCallback> listeners = new CopyOnWriteArrayList<SAFActivityResultCallback>();
    private Activity activity;

    public static AndroidActivityWrapper GetAndroidActivityWrapper() {
        return wrapper;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void addActivityResultListener(SAFActivityResultCallback listener) {
        listeners.add(listener);
    }

    public void removeActivityResultListener(SAFActivityResultCallback listener) {
        listeners.remove(listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (SAFActivityResultCallback listener : listeners) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }
}
