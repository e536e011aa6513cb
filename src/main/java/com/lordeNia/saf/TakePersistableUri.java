/*
 * Reads a uri string and asks the activity's content resolver to persist both the read and the
 * write grant for it, reporting the outcome as a boolean. The platform accepts this only for a uri
 * whose grant was offered as persistable and throws otherwise. That exception goes to the error
 * dispatch, and the answer stays false.
 */
package com.lordeNia.saf;

import android.content.Intent;
import android.net.Uri;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

/**
 * Takes the persisted read and write permission for a uri. Returns whether that worked; failures also send an error event.
 */
public class TakePersistableUri implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        SAFExtensionContext ctxt = (SAFExtensionContext)context;
        String dataUri = "";
        try {
            dataUri = args[0].getAsString();
        } catch (FRETypeMismatchException | FREInvalidObjectException | FREWrongThreadException e) {
        }

        boolean done = false;
        try {
            ctxt.getActivity().getContentResolver().takePersistableUriPermission(Uri.parse(dataUri),
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // Set only after the call returns, so any thrown exception leaves false.
            done = true;
        } catch (Exception e) { ctxt.dispatchError(e); }
        try {
            return FREObject.newObject(done);
        } catch (Exception e) {
        }
        return null;
    }
}
