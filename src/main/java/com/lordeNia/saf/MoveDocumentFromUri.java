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
 * Moves the document at a uri from the directory at the second uri into the one at the third, and
 * returns its new uri, or null after an error event.
 */
public class MoveDocumentFromUri implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        SAFExtensionContext ctxt = (SAFExtensionContext)context;
        String sourceUri = "";
        String sourceParentUri = "";
        String targetParentUri = "";
        try {
            sourceUri = args[0].getAsString();
            sourceParentUri = args[1].getAsString();
            targetParentUri = args[2].getAsString();
        } catch (FRETypeMismatchException | FREInvalidObjectException | FREWrongThreadException e) {
        }

        try {
            Uri moved = DocumentsContract.moveDocument(ctxt.getActivity().getContentResolver(), DocumentUtil.buildDocumentUriUsingTree(sourceUri),
                    DocumentUtil.buildDocumentUriUsingTree(sourceParentUri), DocumentUtil.buildDocumentUriUsingTree(targetParentUri));
            return FREObject.newObject(moved.toString());
        } catch (Exception e) { ctxt.dispatchError(e); }
        return null;
    }
}
