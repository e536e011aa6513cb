// Stand-in for the AIR runtime (a host program): an ActionScript Array or Vector, called members only.
package com.adobe.fre;

public class FREArray extends FREObject {
    private final FREObject[] items;

    private FREArray(int numElements) {
        super(null);
        items = new FREObject[numElements];
    }

    public static FREArray newArray(String classname, int numElements, boolean fixed) throws FREWrongThreadException {
        return new FREArray(numElements);
    }

    public long getLength() {
        return items.length;
    }

    public FREObject getObjectAt(long index) {
        return items[(int) index];
    }

    public void setObjectAt(long index, FREObject value) {
        items[(int) index] = value;
    }

    @Override
    public String toString() {
        return java.util.Arrays.toString(items);
    }
}
