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
 * Returns the display name the provider gives the document, or null after an error event.
 */
public class DocumentGetName implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        SAFExtensionContext ctxt = (SAFExtensionContext)context;
        String dataUri = "";
        try {
            dataUri = args[0].getAsString();
        } catch (FRETypeMismatchException | FREInvalidObjectException | FREWrongThreadException e) {
        }

        try {
            Cursor cursor = ctxt.getActivity().getContentResolver().query(DocumentUtil.buildDocumentUriUsingTree(dataUri),
                    new String[] {Document.COLUMN_DISPLAY_NAME}, null, null);
            // A document the provider does not know gives no cursor, or no row to move to.
            cursor.moveToFirst();
            String name = cursor.getString(0);
            cursor.close();
            return FREObject.newObject(name);
        } catch (Exception e) { ctxt.dispatchError(e); }
        return null;
    }
}
