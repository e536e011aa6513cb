/*
 * Turns the byte arrays collected in the context's bytesArray into a fixed-length Vector of
 * ByteArrays, in list order, then empties the list.
 */
package com.lordeNia.saf;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * Hands over the bytes that base64 reads collected, as a Vector of ByteArrays in the order they
 * were read, and drains them.
 */
public class DocumentBA implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        SAFExtensionContext ctxt = (SAFExtensionContext)context;
        try
        {
            FREArray list = FREArray.newArray("flash.utils.ByteArray", ctxt.bytesArray.size(), true);
            for (int i = 0; i < ctxt.bytesArray.size(); i++)
            {
                byte[] bytes = ctxt.bytesArray.get(i);
                FREByteArray data = FREByteArray.newByteArray();
                // Setting length before acquire sizes the native buffer, so the put below fits
                // exactly.
                data.setProperty("length", FREObject.newObject(bytes.length));
                data.acquire();
                data.getBytes().put(bytes);
                data.release();
                list.setObjectAt(i, data);
            }
            // The list is cleared only after every entry has been copied; if any step throws, it
            // is kept and a later call can hand it over again.
            ctxt.bytesArray.clear();
            return list;
        } catch (Exception e) { ctxt.dispatchError(e); }
        return null;
    }
}
