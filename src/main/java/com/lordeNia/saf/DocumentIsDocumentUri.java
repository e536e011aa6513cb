/*
 * Reports whether a uri string names a document by passing it through
 * DocumentUtil.buildDocumentUriUsingTree and DocumentsContract.isDocumentUri. It returns that
 * boolean, or null when the check throws.
 */
package com.lordeNia.saf;

import android.app.Activity;
import android.net.Uri;
import android.provider.DocumentsContract;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

public class DocumentIsDocumentUri implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        SAFExtensionContext ctxt = (SAFExtensionContext)context;
        FREObject result = null;
        String dataUri = "";
        try {
            // A failed read is ignored and the check runs on the initial value; unlike the other
            // functions here, no error is dispatched.
            dataUri = args[0].getAsString();
        } catch (FRETypeMismatchException | FREInvalidObjectException | FREWrongThreadException e) {
        }
        final Activity activity = ctxt.getActivity();

        try {
            Uri detectUri = DocumentUtil.buildDocumentUriUsingTree(dataUri);
            boolean isDoc = DocumentsContract.isDocumentUri(activity.getApplicationContext(), detectUri);
            result = FREObject.newObject(isDoc);
        } catch (Exception e) {
        }
        return result;
    }
}
