package com.lordeNia.saf;

import android.os.Environment;
import android.provider.DocumentsContract;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

/**
 * Returns the file path of a document whose id has the form "volume:relative/path". The primary
 * volume is the external storage directory, any other is under /storage. Errors give null and an
 * error event.
 */
public class GetPathFromUri implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        SAFExtensionContext ctxt = (SAFExtensionContext)context;
        String dataUri = "";
        try {
            dataUri = args[0].getAsString();
        } catch (FRETypeMismatchException | FREInvalidObjectException | FREWrongThreadException e) {
        }

        try {
            String[] documentId = DocumentsContract.getDocumentId(DocumentUtil.buildDocumentUriUsingTree(dataUri)).split(":", 2);
            String root = documentId[0].equals("primary") ? Environment.getExternalStorageDirectory().getPath() : "/storage/" + documentId[0];
            return FREObject.newObject(documentId[1].isEmpty() ? root : root + "/" + documentId[1]);
        } catch (Exception e) { ctxt.dispatchError(e); }
        return null;
    }
}
