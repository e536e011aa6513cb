package com.lordeNia.saf;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import java.util.List;

/**
 * Conversions and checks on document URIs shared by the functions.
 */
public class DocumentUtil {

    /**
     * A bare tree URI becomes the document URI of its root. A URI that already names a document
     * stays as it is.
     */
    public static Uri buildDocumentUriUsingTree(String uri) {
        Uri parsed = Uri.parse(uri);
        List<String> paths = parsed.getPathSegments();
        if (paths.size() == 2 && "tree".equals(paths.get(0))) {
            return DocumentsContract.buildDocumentUriUsingTree(parsed, DocumentsContract.getTreeDocumentId(parsed));
        }
        return parsed;
    }

    /**
     * True when the provider gives the directory MIME type; false when it can't be asked.
     */
    public static boolean isDirectoryFromUri(Context context, Uri uri) {
        try {
            return Document.MIME_TYPE_DIR.equals(context.getContentResolver().getType(uri));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True for the directory MIME type.
     */
    public static boolean isDirectory(String mimeType) {
        return Document.MIME_TYPE_DIR.equals(mimeType);
    }
}
