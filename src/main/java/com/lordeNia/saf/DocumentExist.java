/*
 * Checks whether a document exists by querying its uri for the id column and testing for a row.
 */
package com.lordeNia.saf;

import android.database.Cursor;
import android.provider.DocumentsContract.Document;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

/**
 * Reports whether the provider knows the document that the argument, converted to a document uri,
 * names. A document that can't be asked for counts as missing.
 */
public class DocumentExist implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        SAFExtensionContext ctxt = (SAFExtensionContext)context;
        String dataUri = "";
        try {
            dataUri = args[0].getAsString();
        } catch (FRETypeMismatchException | FREInvalidObjectException | FREWrongThreadException e) {
        }

        boolean exists = false;
        try {
            // A bare tree uri is checked as its root directory.
            Cursor cursor = ctxt.getActivity().getContentResolver().query(DocumentUtil.buildDocumentUriUsingTree(dataUri),
                    new String[] {Document.COLUMN_DOCUMENT_ID}, null, null);
            // A null cursor, an empty one or a query that throws all leave exists false, and no
            // error event is sent.
            if (cursor != null) {
                exists = cursor.getCount() > 0;
                cursor.close();
            }
        } catch (Exception e) {
        }
        // The boolean is wrapped apart from the query, so a failed query still returns false
        // rather than null.
        try {
            return FREObject.newObject(exists);
        } catch (Exception e) {
        }
        return null;
    }
}
