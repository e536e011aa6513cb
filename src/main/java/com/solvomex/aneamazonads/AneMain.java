/*
 * Connects an AIR native extension to a single AneImpl. ActionScript calls one function,
 * registered under the extension name, with a command name and an optional argument, and AneFunc
 * dispatches that command to a lazily created AneImpl. The FREContext is kept in a static field,
 * so it is created once and shared with the ad listener, which sends status events through it.
 * Disposing the context disposes the AneImpl, stopping its timer and destroying its banner.
 */
package com.solvomex.aneamazonads;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.HashMap;
import java.util.Map;

public class AneMain implements FREExtension {
    /**
     * Shared with AneImpl's listener for status events; createContext returns this same instance
     * whatever contextType is passed.
     */
    public static FREContext context = null;

    private String NAME = "aneamazonads";

    private String TAG = "aneamazonads";

    private AneFunc func;

    public void initialize() {}


    public FREContext createContext( String contextType )
    {
        if(context == null){
            context = new FREContext()
            {
                public Map<String, FREFunction> getFunctions()
                {
                    Map<String, FREFunction> result = new HashMap<String, FREFunction>();
                    // func is assigned as a side effect when the runtime asks for functions; the
                    // context's dispose relies on this reference to reach the AneImpl.
                    result.put(AneMain.this.NAME, func = new AneMain.AneFunc());
                    return result;
                }

                public void dispose() {
                    // Stops the auto-load timer and destroys the banner with the context.
                    if(func != null && func.aneImpl != null) func.aneImpl.dispose();
                }
            };
        }

        return context;
    }


    public void dispose()
    {
        if(context != null){
            context.dispose();
        }
    }

    private class AneFunc implements FREFunction {
        /**
         * Created on the first call and bound to the activity of that call's context.
         */
        private AneImpl  aneImpl;

        public FREObject call(FREContext freContext, FREObject[]freObjects)
        {
            // Defaults stay in place when an argument is missing or has the wrong type. An empty
            // method name matches no command and ends in the error log.
            String  method="";
            String  prm="";
            // The fallback of 60 is used when the second argument does not convert to an int, for
            // example when setUpdateIntervalSec gets no argument.
            int     prmInt=60;
            try{
                method  = freObjects[0].getAsString();
            }catch(Exception e){
                Log.e(TAG,":can't parse : arg 0");
            }
            // The second argument is read both as a string and as an int. Each failure is ignored,
            // so whichever conversion fails keeps its default.
            try{
                prm = freObjects[1].getAsString();
            }catch(Exception e){
            }
            try{
                prmInt = freObjects[1].getAsInt();
            }catch(Exception e){
            }


            if(aneImpl == null){
                aneImpl = new AneImpl(freContext.getActivity());
                Log.d(TAG,"created AneImpl !!!");
            }

            // With an empty parameter, setAppID fails this test, matches no other branch and falls
            // through to the error log.
            if (method.equals("setAppID") && !prm.equals("")) {
                aneImpl.setAppID(prm);
                Log.d(TAG,":setAppID ..."  );
            }
            else if ( method.equals("setUpdateIntervalSec")) {
                aneImpl.setUpdateIntervalSec(prmInt);
                Log.d(TAG,":setUpdateIntervalSec ... --> " + prmInt );
            }
            else if ( method.equals("setupBanner")) {
                aneImpl.setupBanner();
                Log.d(TAG,":set up ..."  );
            }
            else if ( method.equals("setDebugMode")) {
                aneImpl.setDebugMode();
                Log.d(TAG,":set DEBUG MODE ..."  );
            }
            else if ( method.equals("setGeoLocationMode")) {
                aneImpl.setGeoLocationMode();
                Log.d(TAG,":use GeoLocation ..."  );
            }
            else if ( method.equals("loadBanner")) {
                aneImpl.loadAd();
                Log.d(TAG,":load banner ..."  );
            }
            else if ( method.equals("resumeUpdate")) {
                aneImpl.resumeUpdate();
                Log.d(TAG,":resumeUpdate ..."  );
            }
            else if ( method.equals("stopUpdate")) {
                aneImpl.stopUpdate();
                Log.d(TAG,":stopUpdate ..."  );
            }
            else if ( method.equals("showBanner")) {
                aneImpl.showBanner();
                Log.d(TAG,":show banner ..."  );
            }
            else if ( method.equals("hideBanner")) {
                aneImpl.hideBanner();
                Log.d(TAG,":hide banner ..."  );
            }
            else if ( method.equals("dispose")) {
                // The AneImpl is kept after disposal, so later commands reach the same instance.
                aneImpl.dispose();
                Log.d(TAG,":dispose banner ..."  );
            }
            else {
                Log.e(TAG,"ANEFREFunction: no method or invalid prm "  +  method );
            }



            // Always returns null; results reach ActionScript only through the listener's status
            // events.
            return null;
        }
    }

}
