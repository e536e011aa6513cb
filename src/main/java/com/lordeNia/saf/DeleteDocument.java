package com.lordeNia.saf;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

/**
 * Reads the mime types (the directory type asks for a tree), the initial uri and the multiple flag,
 * then opens the picker. Each picked document is deleted and reported as a "deleteDocument" event.
 */
public class DeleteDocument implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        SAFExtensionContext ctxt = (SAFExtensionContext)context;
        String mimeTypes = "*/*";
        String initialPath = "";
        Boolean allowMultiple = false;

        try
        {
            mimeTypes = args[0].getAsString();
            initialPath = args[1].getAsString();
            allowMultiple = args[2].getAsBool();
        }
        catch (FRETypeMismatchException | FREInvalidObjectException | FREWrongThreadException e) {}

        ctxt.deleteFile(mimeTypes, initialPath, allowMultiple);
        return null;
    }
}
