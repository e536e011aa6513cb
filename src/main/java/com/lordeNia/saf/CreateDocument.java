/*
 * Passes an ActionScript call on to SAF document creation. It unpacks eight positional arguments
 * (name, payload, binary flag, MIME type, directory flag, refresh flag, uri string, async flag),
 * hands them all to the context's createFile, and always returns null. The binary flag at index 2
 * decides whether index 1 is read as a byte array or as a string.
 */
package com.lordeNia.saf;

import android.provider.DocumentsContract.Document;

import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

import java.nio.ByteBuffer;

public class CreateDocument implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        // The cast assumes the function is registered on a SAFExtensionContext; any other context
        // throws ClassCastException here.
        SAFExtensionContext ctxt = (SAFExtensionContext)context;
        String displayName = "";
        String content = "";
        Boolean binary = false;
        String mimeType = "text/plain";
        byte[] dataArray = null;
        Boolean refreshWhenDone = false;
        String dataUri = null;
        Boolean asyncMode = false;

        // Arguments are read in order; the first failure keeps the values read so far
        try
        {
            displayName = args[0].getAsString();
            binary = args[2].getAsBool();
            if (binary == true)
            {
                try
                {
                    FREByteArray data = (FREByteArray) args[1];
                    data.acquire();
                    ByteBuffer dataBuffer = data.getBytes();
                    // The bytes are copied out between acquire and release, sized from getLength.
                    // A failed binary read is swallowed and dataArray stays null.
                    dataArray = new byte[(int) data.getLength()];
                    dataBuffer.get(dataArray);
                    data.release();

                } catch (Exception e) {}

            } else
            {
                content = args[1].getAsString();
            }
            mimeType = args[3].getAsString();
            // A true directory flag replaces whatever MIME type came in at index 3.
            if (args[4].getAsBool() == true)
            {
                mimeType = Document.MIME_TYPE_DIR;
            }
            refreshWhenDone = args[5].getAsBool();
            dataUri = args[6].getAsString();
            asyncMode = args[7].getAsBool();
        }
        catch (FRETypeMismatchException e) {}
        catch (FREInvalidObjectException e) {}
        catch (FREWrongThreadException e) {}

        // This runs even when argument reading stopped early, so unread values arrive as the
        // defaults above.
        ctxt.createFile(displayName, content, binary, mimeType, refreshWhenDone, dataArray, dataUri, asyncMode);
        return null ;

    }
}
