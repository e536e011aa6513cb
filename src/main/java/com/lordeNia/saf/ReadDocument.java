package com.lordeNia.saf;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

/**
 * Reads nine arguments in readFile's order: mime types, base64 flag, read-content flag, persist
 * flag, initial path, async flag, pick flag, tree flag and multiple flag, then opens the picker.
 * The documents arrive as "readDocument" events.
 */
public class ReadDocument implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        SAFExtensionContext ctxt = (SAFExtensionContext)context;
        String mimeTypes = "*/*";
        Boolean isBase64 = false;
        Boolean readContent = true;
        Boolean persist = false;
        String path = "";
        Boolean asyncMode = false;
        Boolean pick = false;
        Boolean tree = false;
        Boolean allowMultiple = false;

        // Arguments are read in order; the first failure keeps the values read so far
        try
        {
            mimeTypes = args[0].getAsString();
            isBase64 = args[1].getAsBool();
            readContent = args[2].getAsBool();
            persist = args[3].getAsBool();
            path = args[4].getAsString();
            asyncMode = args[5].getAsBool();
            pick = args[6].getAsBool();
            tree = args[7].getAsBool();
            allowMultiple = args[8].getAsBool();
        }
        catch (FRETypeMismatchException | FREInvalidObjectException | FREWrongThreadException e) {}

        ctxt.readFile(mimeTypes, isBase64, readContent, persist, path, asyncMode, pick, tree, allowMultiple);
        return null;
    }
}
