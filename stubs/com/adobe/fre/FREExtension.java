// Stand-in for the AIR runtime (a host program): the extension interface it loads, called members only.
package com.adobe.fre;

public interface FREExtension {
    void initialize();

    FREContext createContext(String contextType);

    void dispose();
}
