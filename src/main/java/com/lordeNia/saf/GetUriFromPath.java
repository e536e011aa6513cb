/*
 * Turns a file path into a document uri string, with primary-volume paths going through
 * GetMediaUri.getPrimary; any other path, or an error, gives null.
 */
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
 * Returns the document uri of a file path: under the external storage directory on the primary
 * volume, under /storage/VOLUME on that volume. Any other path gives null.
 */
public class GetUriFromPath implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        SAFExtensionContext ctxt = (SAFExtensionContext)context;
        String path = "";
        try {
            path = args[0].getAsString();
        } catch (FRETypeMismatchException | FREInvalidObjectException | FREWrongThreadException e) {
        }

        try {
            String primary = Environment.getExternalStorageDirectory().getPath();
            // Requiring the directory itself or the primary path plus a slash keeps a sibling such
            // as primary + "x" out; checking primary first means its paths are never read as a
            // /storage volume.
            if (path.equals(primary) || path.startsWith(primary + "/")) {
                // Math.min gives an empty relative part for the directory itself; with primary
                // /storage/emulated/0, the path /storage/emulated/0/Download/a.txt gives
                // Download/a.txt.
                String relative = path.substring(Math.min(path.length(), primary.length() + 1));
                return FREObject.newObject(new GetMediaUri().getPrimary(relative, ctxt.getActivity()).toString());
            } else if (path.startsWith("/storage/")) {
                // Drops the nine characters of /storage/.
                String volumePath = path.substring(9);
                int slash = volumePath.indexOf('/');
                // /storage/ABCD-1234/Music/a.mp3 gives ABCD-1234:Music/a.mp3, and
                // /storage/ABCD-1234 alone gives ABCD-1234: for the volume root.
                String documentId = slash < 0 ? volumePath + ":" : volumePath.substring(0, slash) + ":" + volumePath.substring(slash + 1);
                return FREObject.newObject(DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", documentId).toString());
            }
        } catch (Exception e) { ctxt.dispatchError(e); }
        return null;
    }
}
