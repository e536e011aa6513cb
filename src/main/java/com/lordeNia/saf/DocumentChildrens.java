/*
 * Lists a directory's children by asking its provider for their document ids and rebuilding each
 * id as a uri, then returns them as a fixed-length Vector of Strings. Tree uris and plain document
 * uris take separate branches, so each child keeps the form of its parent. Failures, including a
 * null cursor, go to dispatchError and give null.
 */
package com.lordeNia.saf;

import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

import java.util.ArrayList;
import java.util.List;

/**
 * Returns the uris of a directory's children as a Vector of Strings. Under a tree uri the children
 * keep the tree, so they stay usable with the tree's permission. Errors give null and an error
 * event.
 */
public class DocumentChildrens implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        SAFExtensionContext ctxt = (SAFExtensionContext)context;
        String dataUri = "";
        try {
            dataUri = args[0].getAsString();
        } catch (FRETypeMismatchException | FREInvalidObjectException | FREWrongThreadException e) {
        }

        try {
            // A bare tree uri becomes its root document, so getDocumentId below has a document id
            // to read.
            Uri parent = DocumentUtil.buildDocumentUriUsingTree(dataUri);
            boolean tree = DocumentsContract.isTreeUri(parent);
            String parentId = DocumentsContract.getDocumentId(parent);
            Uri childrenUri = tree ? DocumentsContract.buildChildDocumentsUriUsingTree(parent, parentId)
                    : DocumentsContract.buildChildDocumentsUri(parent.getAuthority(), parentId);
            // Only the document id column is asked for; the uris are rebuilt from it.
            Cursor cursor = ctxt.getActivity().getContentResolver().query(childrenUri,
                    new String[] {Document.COLUMN_DOCUMENT_ID}, null, null);
            List<String> children = new ArrayList<String>();
            while (cursor.moveToNext()) {
                String childId = cursor.getString(0);
                // For example, child id primary:Download/notes.txt under a Download tree gives
                // .../tree/primary%3ADownload/document/primary%3ADownload%2Fnotes.txt.
                children.add((tree ? DocumentsContract.buildDocumentUriUsingTree(parent, childId)
                        : DocumentsContract.buildDocumentUri(parent.getAuthority(), childId)).toString());
            }
            cursor.close();
            // The Vector's fixed length is the child count, which is zero for an empty directory.
            FREArray list = FREArray.newArray("String", children.size(), true);
            for (int i = 0; i < children.size(); i++) {
                list.setObjectAt(i, FREObject.newObject(children.get(i)));
            }
            return list;
        } catch (Exception e) { ctxt.dispatchError(e); }
        return null;
    }
}
