/*
 * Returns a tree URI for the given URI string. When DocumentUtil does not report the string as a
 * directory, a tree URI is rebuilt from its authority and document id; otherwise the input comes
 * back unchanged.
 */
package com.lordeNia.saf;

import android.app.Activity;
import android.net.Uri;
import android.provider.DocumentsContract;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

public class GetTreeUri implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		Activity activity = ((SAFExtensionContext) context).getActivity();

		// An unreadable argument leaves this empty string, which then goes through the same steps.
		String sourceUri = "";
		try {
			sourceUri = args[0].getAsString();
		} catch (FRETypeMismatchException
				| FREInvalidObjectException | FREWrongThreadException e1) {
		}

		Uri documentUriTree = DocumentUtil.buildDocumentUriUsingTree(sourceUri);
		if(!DocumentUtil.isDirectoryFromUri(activity, documentUriTree)) {
			Uri uri = Uri.parse(sourceUri);
			String documentid = DocumentsContract.getDocumentId(uri); 
			String authority = uri.getAuthority();
			documentUriTree = DocumentsContract.buildTreeDocumentUri(authority, documentid);
			sourceUri = documentUriTree.toString();
		}
		

		try {
			return FREObject.newObject(sourceUri);
		} catch (Exception e) {
		}
		
		return null;
	}
}
