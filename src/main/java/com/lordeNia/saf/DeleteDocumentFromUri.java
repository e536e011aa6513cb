package com.lordeNia.saf;

import android.provider.DocumentsContract;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

/**
 * Deletes the document at a uri, a directory with all it holds. Returns whether it was deleted;
 * failures also send an error event.
 */
public class DeleteDocumentFromUri implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        SAFExtensionContext ctxt = (SAFExtensionContext)context;
        String dataUri = "";
        try {
            dataUri = args[0].getAsString();
        } catch (FRETypeMismatchException | FREInvalidObjectException | FREWrongThreadException e) {
        }

        boolean deleted = false;
        try {
            deleted = DocumentsContract.deleteDocument(ctxt.getActivity().getContentResolver(), DocumentUtil.buildDocumentUriUsingTree(dataUri));
        } catch (Exception e) { ctxt.dispatchError(e); }
        try {
            return FREObject.newObject(deleted);
        } catch (Exception e) {
        }
        return null;
    }
}
