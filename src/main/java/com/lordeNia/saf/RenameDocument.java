/*
 * Reads a document uri and a new display name, passes the uri through
 * DocumentUtil.buildDocumentUriUsingTree, and renames the document with
 * DocumentsContract.renameDocument on the activity's content resolver. The provider's returned uri
 * goes back as a string. Any exception from the rebuild, the rename or the conversion goes to the
 * context's error dispatch, and null is returned.
 */
package com.lordeNia.saf;

import android.net.Uri;
import android.provider.DocumentsContract;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

/**
 * Renames the document at a uri to the second argument and returns its new uri, or null after an
 * error event.
 */
public class RenameDocument implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        SAFExtensionContext ctxt = (SAFExtensionContext)context;
        String dataUri = "";
        String displayName = "";
        try {
            dataUri = args[0].getAsString();
            // Both strings are read in one block, so if the uri can't be read, the name is not
            // read either and keeps its default.
            displayName = args[1].getAsString();
        } catch (FRETypeMismatchException | FREInvalidObjectException | FREWrongThreadException e) {
        }

        try {
            Uri renamed = DocumentsContract.renameDocument(ctxt.getActivity().getContentResolver(), DocumentUtil.buildDocumentUriUsingTree(dataUri), displayName);
            return FREObject.newObject(renamed.toString());
        } catch (Exception e) { ctxt.dispatchError(e); }
        return null;
    }
}
