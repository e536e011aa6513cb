/*
 * Dispatches an ActionScript call to ANEAdmob. The call gives a method name and an optional string
 * parameter, the ANEAdmob is created on first use, and null is returned. Argument parse failures
 * are logged.
 */
package com.example.aneadmob;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class ANEAdmobFREFunction implements FREFunction {
	/**
	 * Is created on the first call from that call's activity and kept for this function object.
	 */
	private ANEAdmob aneAdmob;

	@Override
	public FREObject call(FREContext freContext, FREObject[] freObjects) {

		String method = "", prm = "";
		try {
			// A call with no arguments throws here and is caught, leaving method empty so that it
			// ends in the error branch.
			method = freObjects[0].getAsString();
		}catch(Exception e){
			Log.e("com.example.aneadmob", "ANEAdmobFREFunction:can't parse : arg 0");
		}
        try {
            prm = freObjects[1].getAsString();
        }catch (Exception e){
            Log.e("com.example.aneadmob", "ANEAdmobFREFunction:can't parse : arg 1");
        }

		if( aneAdmob == null ) {
			aneAdmob = new ANEAdmob(freContext.getActivity());
		}
		// The setters need a non-empty parameter, and empty ones go to the error log.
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

		} else if(method.equals("showInterstitial")) {
			aneAdmob.showInterstitial();

		} else if(method.equals("loadInterstitial")) {
			aneAdmob.loadInterstitial();
		} else {
            // resetConsent and setEeaMode also end here, because this dispatcher has no branch for
            // them.
            Log.e("com.example.aneadmob", "ANEAdmobFREFunction: no method or invalid prm " + method);
		}

		return null;
	}
}
