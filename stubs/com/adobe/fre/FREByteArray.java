// Stand-in for the AIR runtime (a host program): an ActionScript ByteArray, called members only.
// Its bytes can be reached only between acquire() and release().
package com.adobe.fre;

import java.nio.ByteBuffer;

public class FREByteArray extends FREObject {
    private byte[] bytes = new byte[0];
    private boolean acquired;

    private FREByteArray() {
        super(null);
    }

    public static FREByteArray newByteArray() throws FREWrongThreadException {
        return new FREByteArray();
    }

    /** Only "length" is known: it resizes the array, keeping what fits. */
    public void setProperty(String name, FREObject value) throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
        byte[] resized = new byte[value.getAsInt()];
        System.arraycopy(bytes, 0, resized, 0, Math.min(bytes.length, resized.length));
        bytes = resized;
    }

    public void acquire() throws FREInvalidObjectException, FREWrongThreadException {
        acquired = true;
    }

    public void release() throws FREInvalidObjectException, FREWrongThreadException {
        acquired = false;
    }

    public ByteBuffer getBytes() throws FREInvalidObjectException, FREWrongThreadException {
        if (!acquired) {
            throw new FREInvalidObjectException("ByteArray not acquired");
        }
        return ByteBuffer.wrap(bytes);
    }

    public long getLength() throws FREInvalidObjectException, FREWrongThreadException {
        if (!acquired) {
            throw new FREInvalidObjectException("ByteArray not acquired");
        }
        return bytes.length;
    }
}
