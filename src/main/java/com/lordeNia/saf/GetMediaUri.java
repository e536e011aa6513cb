/*
 * Turns a media name or a relative path from ActionScript into a content URI string. With the
 * second argument true, it only answers whether the device runs API 29 (Android 10) or later.
 * Otherwise "Images", "Video" and "Audio" map to the external MediaStore collections, and any
 * other string becomes a document URI on the primary volume through getPrimary.
 */
package com.lordeNia.saf;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

public class GetMediaUri implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		SAFExtensionContext extCtx = (SAFExtensionContext)context;
		Activity activity = extCtx.getActivity(); 
		Context act_context = activity.getApplicationContext();
		Uri uri = null;
		try {
			String uriStr = args[0].getAsString();
			Boolean useDefaultUri = args[1].getAsBool();
			if(useDefaultUri == true) {
				return FREObject.newObject(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q);
			}
			if(uriStr.equals("Images")) {
				uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			} else if(uriStr.equals("Video")) {
				uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
			} else if(uriStr.equals("Audio")) {
				uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
			} else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				uri = getPrimary(uriStr, act_context);
			}
		} catch (FRETypeMismatchException | FREInvalidObjectException | FREWrongThreadException  e) {
			uri = null;
		}
		try {
			// An unresolved or failed lookup gives an empty string, not null; for example
			// "Pictures" on API 28 gives an empty string.
			return FREObject.newObject(uri != null ? uri.toString() : "");
		} catch (Exception e) {
		}
		return null;
	}
	
	public Uri getPrimary(String uri, Context act_context) {
		StorageManager storageManager = (StorageManager)act_context.getSystemService(Context.STORAGE_SERVICE);
		Uri primaryVolumeUri = storageManager.getPrimaryStorageVolume().createOpenDocumentTreeIntent().getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI);
		// Turns the volume root URI into a document URI and appends the path with ':' and '/'
		// percent-encoded. For example, if the initial URI ended in /root/primary,
		// "Download/a.txt" becomes .../document/primary%3ADownload%2Fa.txt.
		String pathRoot = primaryVolumeUri.toString().replace("/root/","/document/");
		pathRoot +="%3A"+uri.replace("/","%2F");
		return Uri.parse(pathRoot);
	}
}
