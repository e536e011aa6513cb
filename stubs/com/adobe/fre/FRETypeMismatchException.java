// Stand-in for the AIR runtime (a host program): an exception it throws, called members only.
package com.adobe.fre;

public class FRETypeMismatchException extends Exception {
    public FRETypeMismatchException(String message) {
        super(message);
    }
}
