package com.adobe.air;

import android.content.Intent;

/**
 * The SAF extension's listener for the activity results that AndroidActivityWrapper hands on.
 */
public interface SAFActivityResultCallback {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
