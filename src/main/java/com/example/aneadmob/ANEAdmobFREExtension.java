/*
 * Is the AIR native extension entry point. createContext lazily builds one context whose function
 * map exposes a single function named "admob". That function reads a method name and an optional
 * string parameter and dispatches them to an ANEAdmob that it creates on first use. The static
 * context is shared by all createContext calls whatever the context type, and every dispatch
 * returns null.
 */
package com.example.aneadmob;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.HashMap;
import java.util.Map;

public class ANEAdmobFREExtension implements FREExtension {
    private String NAME = "admob";
    /**
     * Is static and never reset by dispose, so a later createContext returns the same object.
     */
    public static FREContext context = null;

    @Override
    public void initialize() {
    }

    @Override
    public FREContext createContext(String contextType) {
        if (context == null) {
            context = new FREContext() {
                @Override
                public Map<String, FREFunction> getFunctions() {
                    Map<String, FREFunction> functions = new HashMap<>();
                    // Each request for the map makes a new function object that has its own lazily
                    // created ANEAdmob.
                    functions.put(NAME, new ANEAdmobFREFunction());
                    return functions;
                }

                @Override
                public void dispose() {
                }
            };
        }
        return context;
    }

    @Override
    public void dispose() {
        if (context != null) {
            context.dispose();
        }
    }


    private class ANEAdmobFREFunction implements FREFunction {
        private ANEAdmob aneAdmob;

        @Override
        public FREObject call(FREContext freContext, FREObject[] freObjects) {
            // Missing or non-string arguments leave these empty, because their exceptions are
            // swallowed silently.
            String method = "", prm = "";
            try {
                method = freObjects[0].getAsString();
            }catch(Exception e){

            }
            try {
                prm = freObjects[1].getAsString();
            }catch (Exception e){

            }

            if( aneAdmob == null ) {
                // Bound to the activity of the first call's context and reused for all later
                // calls.
                aneAdmob = new ANEAdmob(freContext.getActivity());
            }
            // The three setters require a non-empty parameter, and with an empty one they fall
            // through to the error log.
            if (method.equals("setAppID") && !prm.equals("")) {
                aneAdmob.setAppID(prm);
            } else if( method.equals("setBannerID") && !prm.equals("")) {
                aneAdmob.setBannerID(prm);

            } else if( method.equals("setInterstitialID") && !prm.equals("")) {
                aneAdmob.setInterstitialID(prm);

            } else if(method.equals("showBanner")) {
                aneAdmob.showBanner();

            } else if(method.equals("hideBanner")) {
                aneAdmob.hideBanner();

            } else if(method.equals("dispose")) {
                aneAdmob.dispose();

            } else if(method.equals("resetConsent") || method.equals("setEeaMode")) {
                // Accepted but ignored.

            } else if(method.equals("showInterstitial")) {
                aneAdmob.showInterstitial();

            } else if(method.equals("loadInterstitial")) {
                aneAdmob.loadInterstitial();
            } else {
                // Reached for unknown names and for setter names given an empty parameter.
                Log.e("com.example.aneadmob", "ANEAdmobFREFunction: no method or invalid prm " + method);
            }

            return null;
        }
    }
}
