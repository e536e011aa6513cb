/*
 * Maps a file extension to a MIME type through Android's MimeTypeMap.
 */
package com.lordeNia.saf;

import android.webkit.MimeTypeMap;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

/**
 * Returns the MIME type of a file extension, or null when none is known.
 */
public class GetMimeType implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        try {
            // The extension is given without its dot: txt gives text/plain.
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(args[0].getAsString());
            // An unknown extension returns null itself, not an FREObject that holds null.
            return mimeType == null ? null : FREObject.newObject(mimeType);
        } catch (FRETypeMismatchException | FREInvalidObjectException | FREWrongThreadException e) {
        }
        return null;
    }
}
