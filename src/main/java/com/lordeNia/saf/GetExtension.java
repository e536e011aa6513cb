/*
 * Maps a MIME type to a file extension through Android's MimeTypeMap.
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
 * Returns the file extension of a MIME type, or null when none is known.
 */
public class GetExtension implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        try {
            // For example, text/plain gives txt, without a dot.
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(args[0].getAsString());
            // An unknown type returns null itself, not an FREObject that holds null.
            return extension == null ? null : FREObject.newObject(extension);
        } catch (FRETypeMismatchException | FREInvalidObjectException | FREWrongThreadException e) {
        }
        // Reached only when the argument can't be read as a string.
        return null;
    }
}
