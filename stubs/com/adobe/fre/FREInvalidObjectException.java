// Stand-in for the AIR runtime (a host program): an exception it throws, called members only.
package com.adobe.fre;

public class FREInvalidObjectException extends Exception {
    public FREInvalidObjectException(String message) {
        super(message);
    }
}
