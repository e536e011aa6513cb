// Stand-in for the AIR runtime (a host program): an exception it throws, called members only.
package com.adobe.fre;

public class FREWrongThreadException extends Exception {
    public FREWrongThreadException(String message) {
        super(message);
    }
}
