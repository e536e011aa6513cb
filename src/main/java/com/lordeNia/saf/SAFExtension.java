package com.lordeNia.saf;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * Native extension entry point. Every createContext call gets a new SAFExtensionContext.
 */
public class SAFExtension implements FREExtension {

    @Override
    public void initialize() {
    }

    @Override
    public FREContext createContext(String contextType) {
        return new SAFExtensionContext();
    }

    @Override
    public void dispose() {
    }
}
