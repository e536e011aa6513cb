package com.lordeNia.saf;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

/**
 * Returns the MIME type the provider gives the uri (a bare tree URI is read as its root
 * document), or null when it gives none.
 */
public class GetMimeTypeFromUri implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        SAFExtensionContext ctxt = (SAFExtensionContext)context;
        String dataUri = "";
        try {
            dataUri = args[0].getAsString();
        } catch (FRETypeMismatchException | FREInvalidObjectException | FREWrongThreadException e) {
        }

        try {
            String mimeType = ctxt.getActivity().getContentResolver().getType(DocumentUtil.buildDocumentUriUsingTree(dataUri));
            return mimeType == null ? null : FREObject.newObject(mimeType);
        } catch (Exception e) { ctxt.dispatchError(e); }
        return null;
    }
}
