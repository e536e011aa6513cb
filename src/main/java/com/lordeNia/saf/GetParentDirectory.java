/*
 * Returns the tree URI of a document's parent folder by editing the encoded document id inside the
 * URI string. A URI that DocumentUtil does not report as a directory is first rebuilt as a tree
 * URI from its own authority and document id. getParentDocumentUri then cuts the last step of the
 * id, and treeDocumentExtract folds a tree/document pair back into a plain tree URI.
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

public class GetParentDirectory implements FREFunction {
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		Activity activity = ((SAFExtensionContext) context).getActivity(); 
		
		String target = null;
		String srcUri = null;
		try {
			srcUri = args[0].getAsString();
		} catch (FRETypeMismatchException
				| FREInvalidObjectException | FREWrongThreadException e1) {
		}
		Uri documentUriTree = DocumentUtil.buildDocumentUriUsingTree(srcUri);
		// After this step srcUri ends in the document id that the string trimming below works on.
		if(!DocumentUtil.isDirectoryFromUri(activity, documentUriTree)) {
			Uri uri = Uri.parse(srcUri);
			String documentid = DocumentsContract.getDocumentId(uri); 
			String authority = uri.getAuthority();
			documentUriTree = DocumentsContract.buildTreeDocumentUri(authority, documentid);
			srcUri = documentUriTree.toString();
		}
		try {
			String parent_uri = getParentDocumentUri(srcUri);
			target = treeDocumentExtract(parent_uri);
			return FREObject.newObject(target);
		} catch (Exception e) {
		}
		
		return null;
	}
	
	private String getParentDocumentUri(String treeDocumentUri) {
		String path = null;
		int last_slash = treeDocumentUri.lastIndexOf("/");
		int last_parent_sep =  treeDocumentUri.lastIndexOf("%2F");
		int colon_slash =  treeDocumentUri.lastIndexOf("%3A");
		// A trailing %3A means the id is already a volume root, so the colon is ignored and a
		// plain slash decides the cut.
		if(colon_slash != -1 && colon_slash+3 == treeDocumentUri.length()) {
			colon_slash = -1;
		}
		// Whichever separator comes last wins: .../tree/primary%3ADocs%2FSub gives
		// .../tree/primary%3ADocs, and .../tree/primary%3ADocs keeps the colon and gives
		// .../tree/primary%3A.
		if(last_parent_sep > last_slash && last_parent_sep > colon_slash) {
			path = treeDocumentUri.substring(0, last_parent_sep);
		} else if(colon_slash > last_slash && colon_slash > last_parent_sep) {
			path = treeDocumentUri.substring(0, colon_slash + 3);
		} else { //Fall back to the last slash
			if(last_slash > 9) {
				path = treeDocumentUri.substring(0, last_slash);
			}
		}
		return path;
	}
	
	private String treeDocumentExtract(String path) {
		if(path.indexOf("content://") != 0) return path;
		path = path.substring(10);
		int tree_index = path.indexOf("/tree/");
		String [] segments = path.split("/");
		if(segments.length < 5) return "content://"+path;
		// The first "/tree/" must directly follow the authority.
		if(segments[0].length() != tree_index) return "content://"+path;
		if(segments[4].indexOf("%2F") != -1) return "content://"+path;
		
		int colon_slash = segments[2].indexOf("%3A");
		if(colon_slash == -1 || colon_slash == 0 || colon_slash == segments[2].length() - 3) {
			return "content://"+path;
		}
		
		colon_slash = segments[4].indexOf("%3A");
		if(colon_slash == -1 || colon_slash == 0 || colon_slash == segments[4].length() - 3) {
			return "content://"+path;
		}
		
		// Extra segments after the document id fail this rebuild check, and null is returned.
		boolean correct = (segments[0] + "/tree/" + segments[2] + "/document/" + segments[4]).equals(path);
		if(correct) {
			return "content://"+segments[0] + "/tree/" + segments[2];
		}
		return null;
	}
}
