/*
 * Copies a document into a directory through the documents provider, with both given as uri
 * strings, and returns the copy's uri; failures go to dispatchError and give null.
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
 * Copies the document at a uri into the directory at the second uri and returns the copy's uri,
 * or null after an error event.
 */
public class CopyDocumentFromUri implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        SAFExtensionContext ctxt = (SAFExtensionContext)context;
        String sourceUri = "";
        String targetParentUri = "";
        try {
            sourceUri = args[0].getAsString();
            targetParentUri = args[1].getAsString();
        } catch (FRETypeMismatchException | FREInvalidObjectException | FREWrongThreadException e) {
        }

        try {
            // Both uris pass through buildDocumentUriUsingTree, so a bare tree uri such as
            // .../tree/primary%3ADownload stands for its root directory.
            Uri copy = DocumentsContract.copyDocument(ctxt.getActivity().getContentResolver(),
                    DocumentUtil.buildDocumentUriUsingTree(sourceUri), DocumentUtil.buildDocumentUriUsingTree(targetParentUri));
            // A null from copyDocument makes toString throw, and the catch reports that the same
            // way.
            return FREObject.newObject(copy.toString());
        } catch (Exception e) { ctxt.dispatchError(e); }
        return null;
    }
}
