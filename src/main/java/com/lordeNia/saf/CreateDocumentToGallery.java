package com.lordeNia.saf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

import java.io.FileOutputStream;
import java.nio.ByteBuffer;

/**
 * Adds a document to the media collection that getMediaUri names ("Images", "Video" or "Audio")
 * and writes the content as createDocumentFromUri does. Its six arguments are media name, display
 * name, content, binary flag, mime type and async flag. Sync mode returns the new uri; async mode
 * returns null and sends it as an "editDocument" event.
 */
public class CreateDocumentToGallery implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        SAFExtensionContext ctxt = (SAFExtensionContext)context;
        String displayName = "";
        String content = "";
        Boolean binary = false;
        String mimeType = "image/png";
        Boolean asyncMode = false;
        byte[] dataArray = null;
        FREObject result = null;

        try
        {
            displayName = args[1].getAsString();
            binary = args[3].getAsBool();
            mimeType = args[4].getAsString();
            asyncMode = args[5].getAsBool();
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

                } catch (Exception e) {}

            } else
            {
                content = args[2].getAsString();
            }
        }
        catch (FRETypeMismatchException | FREInvalidObjectException | FREWrongThreadException e) {}

        try
        {
            // getMediaUri with its second argument false gives the collection's uri string.
            String collection = new GetMediaUri().call(ctxt, new FREObject[] {args[0], FREObject.newObject(false)}).getAsString();
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            ContentResolver resolver = ctxt.getActivity().getContentResolver();
            Uri newDoc = resolver.insert(Uri.parse(collection), values);

            if (asyncMode == true)
            {
                ctxt.editDocumentAsync(newDoc, content, binary, dataArray, asyncMode);
            } else
            {
                ParcelFileDescriptor documentPfd = resolver.openFileDescriptor(newDoc, "rwt");
                FileOutputStream documentOutput = new FileOutputStream(documentPfd.getFileDescriptor());
                result = FREObject.newObject(ctxt.editDocument(newDoc, documentPfd, documentOutput, content, binary, dataArray, false));
            }
        } catch (Exception e) { ctxt.dispatchError(e); }

        return result;
    }
}
