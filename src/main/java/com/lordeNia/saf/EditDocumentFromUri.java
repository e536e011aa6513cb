/*
 * Overwrites an existing document given its uri string, payload, binary flag and async flag,
 * reporting the failures it catches through dispatchError and returning null for them. In async
 * mode the write goes to editDocumentAsync. Otherwise the document is opened in truncating
 * read-write mode, wrapped in an output stream and passed to editDocument, whose return value
 * becomes the result.
 */
package com.lordeNia.saf;

import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

import java.io.FileOutputStream;
import java.nio.ByteBuffer;

public class EditDocumentFromUri implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        SAFExtensionContext ctxt = (SAFExtensionContext) context;
        FREObject result = null;
        String dataUri = null;
        String content = "";
        Boolean binary = false;
        Boolean refreshWhenDone = false;
        Boolean asyncMode = false;
        byte[] dataArray = null;


        try {
            dataUri = args[0].getAsString();
            binary = args[2].getAsBool();
            // The async flag is read before the payload. A failed payload read is reported and the
            // document is left as it was.
            asyncMode = args[3].getAsBool();
            if (binary == true) {
                try {
                    FREByteArray data = (FREByteArray) args[1];
                    data.acquire();
                    ByteBuffer dataBuffer = data.getBytes();
                    // The bytes are copied out while the array is acquired, and the copy length
                    // comes from getLength cast to int.
                    dataArray = new byte[(int) data.getLength()];
                    dataBuffer.get(dataArray);
                    data.release();

                } catch (Exception e) { ctxt.dispatchError(e); return null; }

            } else {
                content = args[1].getAsString();
            }

        } catch (FRETypeMismatchException | FREInvalidObjectException | FREWrongThreadException e) {
            ctxt.dispatchError(e);
            return null;
        }


        // Async mode returns null at once; only the synchronous branch sets result.
        if (asyncMode == true)
        {
            // Async mode
            ctxt.editDocumentAsync(Uri.parse(dataUri), content, binary, dataArray, asyncMode);
        } else
        {
            // Sync mode: write the document and return the result
            try

            {
                // "rwt" truncates the document first, so a shorter payload leaves none of the old
                // bytes behind. The descriptor and the stream are both handed to editDocument.
                ParcelFileDescriptor documentPfd = ctxt.getActivity().getContentResolver().openFileDescriptor(Uri.parse(dataUri), "rwt");
                FileOutputStream documentOutput = new FileOutputStream(documentPfd.getFileDescriptor());
                result = FREObject.newObject(ctxt.editDocument(Uri.parse(dataUri), documentPfd, documentOutput, content, binary, dataArray, refreshWhenDone));

            } catch (Exception e) { ctxt.dispatchError(e); }
        }


        return result;
    }
}
