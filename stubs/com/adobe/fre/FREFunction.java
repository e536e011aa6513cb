// Stand-in for the AIR runtime (a host program): a native function it calls, called members only.
package com.adobe.fre;

public interface FREFunction {
    FREObject call(FREContext context, FREObject[] args);
}
