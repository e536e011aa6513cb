package com.lordeNia.saf;

import android.net.Uri;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

/**
 * Reads the document at a uri without a picker. Its three arguments are uri, base64 flag and async
 * flag; the content arrives as a "readDocument" event, as index 0 of 1.
 */
public class ReadDocumentFromUri implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        SAFExtensionContext ctxt = (SAFExtensionContext)context;
        String dataUri = "";
        Boolean isBase64 = false;
        Boolean asyncMode = false;

        try
        {
            dataUri = args[0].getAsString();
            isBase64 = args[1].getAsBool();
            asyncMode = args[2].getAsBool();
        }
        catch (FRETypeMismatchException | FREInvalidObjectException | FREWrongThreadException e) {}

        ctxt.readFileAsync(Uri.parse(dataUri), isBase64, true, asyncMode, 0, 1);
        return null;
    }
}
