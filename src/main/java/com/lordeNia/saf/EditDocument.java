/*
 * Unpacks a write request (payload, binary flag, MIME type, refresh flag, uri string, async flag)
 * and passes it to the context's seven-argument editDocument, which does the work. This function
 * always returns null.
 */
package com.lordeNia.saf;

import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

import java.nio.ByteBuffer;

public class EditDocument implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        SAFExtensionContext ctxt = (SAFExtensionContext)context;
        FREObject result = null;
        String dataUri = null;
        String content = "";
        Boolean binary = false;
        String mimeType = "text/plain";
        Boolean refreshWhenDone = false;
        Boolean asyncMode = false;
        byte[] dataArray = null;


        try
        {
            // The binary flag is read first because it decides whether index 0 is a byte array or
            // a string.
            binary = args[1].getAsBool();
            if (binary == true)
            {
                try
                {
                    FREByteArray data = (FREByteArray) args[0];
                    data.acquire();
                    ByteBuffer dataBuffer = data.getBytes();
                    // A failed byte copy is swallowed, which leaves dataArray null while binary
                    // stays true.
                    dataArray = new byte[(int) data.getLength()];
                    dataBuffer.get(dataArray);
                    data.release();

                } catch (Exception e) {}

            } else
            {
                content = args[0].getAsString();
            }
            mimeType = args[2].getAsString();
            refreshWhenDone = args[3].getAsBool();
            dataUri = args[4].getAsString();
            asyncMode = args[5].getAsBool();

        }
        catch (FRETypeMismatchException e) {}
        catch (FREInvalidObjectException e) {}
        catch (FREWrongThreadException e) {}


        // This is called even if argument reading stopped early; values not yet read keep their
        // defaults, such as a null dataUri.
        ctxt.editDocument(content, mimeType, binary, dataArray, refreshWhenDone, dataUri, asyncMode);
        return result;
    }
}
