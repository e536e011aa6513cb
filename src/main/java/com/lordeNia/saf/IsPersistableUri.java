/*
 * Takes one uri string argument, asks the extension context whether a persisted permission is held
 * for it, and hands that boolean back to the runtime as a new object.
 */
package com.lordeNia.saf;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

/**
 * Reports whether a persisted permission is held for exactly this uri string.
 */
public class IsPersistableUri implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        SAFExtensionContext ctxt = (SAFExtensionContext)context;
        String dataUri = "";
        try {
            dataUri = args[0].getAsString();
        } catch (FRETypeMismatchException | FREInvalidObjectException | FREWrongThreadException e) {
        }

        try {
            // If the check or the wrapping throws, the exception is dropped without any error
            // event and the call returns null instead of a boolean.
            return FREObject.newObject(ctxt.isPersistableUriPermission(dataUri));
        } catch (Exception e) {
        }
        return null;
    }
}
