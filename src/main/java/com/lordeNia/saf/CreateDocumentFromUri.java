/*
 * Creates a new document or directory under a parent tree uri and can fill it, reporting problems
 * through the context's dispatchError instead of throwing. The arguments are parent uri, name,
 * payload, binary flag, MIME type, directory flag, persist flag and async flag; a failed read
 * returns null before anything is created. After creation the new uri can get a persistable grant.
 * A file is then written either asynchronously through editDocumentAsync or synchronously through
 * editDocument, whose value is returned. A directory is not written; its uri string is returned,
 * or dispatched as a status event in async mode.
 */
package com.lordeNia.saf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

import java.io.FileOutputStream;
import java.nio.ByteBuffer;

public class CreateDocumentFromUri implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        SAFExtensionContext ctxt = (SAFExtensionContext)context;
        String displayName = "";
        String content = "";
        Boolean binary = false;
        String mimeType = "text/plain";
        // Stays null in async mode and on any failure before one of the two assignments below.
        FREObject result = null;
        Boolean refreshWhenDone = false;
        Boolean asyncMode = false;
        String parentUri = "";
        byte[] dataArray = null;
        Boolean persistPermission = false;

        try
        {
            parentUri = args[0].getAsString();
            displayName = args[1].getAsString();
            binary = args[3].getAsBool();
            mimeType = args[4].getAsString();
            // A true directory flag overrides the MIME type from index 4.
            if (args[5].getAsBool() == true)
            {
                mimeType = Document.MIME_TYPE_DIR;
            }
            persistPermission = args[6].getAsBool();
            asyncMode = args[7].getAsBool();

            // The payload is read after all flags. A failed read is reported and nothing is created.
            if (binary == true)
            {
                try
                {
                    FREByteArray data = (FREByteArray) args[2];
                    data.acquire();
                    ByteBuffer dataBuffer = data.getBytes();
                    dataArray = new byte[(int) data.getLength()];
                    dataBuffer.get(dataArray);
                    data.release();

                } catch (Exception e) { ctxt.dispatchError(e); return null; }

            } else
            {
                content = args[2].getAsString();
            }
        }
        catch (FRETypeMismatchException e) { ctxt.dispatchError(e); return null; }
        catch (FREInvalidObjectException e) { ctxt.dispatchError(e); return null; }
        catch (FREWrongThreadException e) { ctxt.dispatchError(e); return null; }

        try
        {
            Activity activity = ctxt.getActivity();
            // The parent string goes through DocumentUtil.buildDocumentUriUsingTree to get the
            // parent document uri that createDocument takes.
            Uri parentDocumentUri = DocumentUtil.buildDocumentUriUsingTree(parentUri);

            Uri newDoc = DocumentsContract.createDocument(activity.getContentResolver(), parentDocumentUri, mimeType, displayName);


            // The intent is never started. It only carries the read and write grant flags, so
            // takeFlags below works out to both of them.
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            if (persistPermission == true)
            {
                try
                {
                    final int takeFlags = intent.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    // A failed grant is reported but does not stop the write below.
                    activity.getContentResolver().takePersistableUriPermission(newDoc, takeFlags);

                } catch (Exception e) { ctxt.dispatchError(e); }
            }

            // A directory gets no content; its uri is reported instead
            if (DocumentUtil.isDirectoryFromUri(activity, newDoc) == false)
            {
                // we have a regular file so lets edit it/write
                if (asyncMode == true)
                {
                    ctxt.editDocumentAsync(newDoc, content, binary, dataArray, asyncMode);
                } else
                {
                    //sync mode
                    // Open the new document for writing.
                    ParcelFileDescriptor documentPfd = ctxt.getActivity().getContentResolver().openFileDescriptor(newDoc, "rwt");
                    FileOutputStream documentOutput = new FileOutputStream(documentPfd.getFileDescriptor());
                    // The document was opened with "rwt", which is read-write with truncation. The
                    // descriptor and the stream are both handed to editDocument, and its return
                    // value is wrapped as the result.
                    result = FREObject.newObject(ctxt.editDocument(newDoc, documentPfd, documentOutput, content, binary, dataArray, refreshWhenDone));

                }
            } else
            {
                if (asyncMode == true)
                {
                    // Async callers receive the directory uri as a status event with the code
                    // editDocument.
                    ctxt.dispatchStatusEventAsync("editDocument", newDoc.toString());

                } else
                {
                    // we return the string of the uri of the file
                    result = FREObject.newObject(newDoc.toString());
                }

            }

        } catch (Exception e)
        {
            // This covers creation, the directory check and the synchronous write; the error is
            // dispatched and result is returned as it stands.
            ctxt.dispatchError(e);

        }

        return result ;
    }
}
