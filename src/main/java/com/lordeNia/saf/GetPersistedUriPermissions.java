/*
 * Lists the URI of every permission the app holds persistently through the ContentResolver, in the
 * resolver's order, as a fixed-length ActionScript Vector of String.
 */
package com.lordeNia.saf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.UriPermission;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.List;

public class GetPersistedUriPermissions implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		SAFExtensionContext extCtx = (SAFExtensionContext)context;
		Activity activity = extCtx.getActivity();
		ContentResolver cr = activity.getContentResolver();
		FREArray list = null;
		List<UriPermission> uriPermissionList =  cr.getPersistedUriPermissions();
		try {
			list = FREArray.newArray("String",uriPermissionList.size(),true);
			for(int i=0; i<uriPermissionList.size();i++) {
				list.setObjectAt(i, FREObject.newObject(uriPermissionList.get(i).getUri().toString()));
			}
			return list;
		} catch (Exception e) {
		}
		// Null is returned if building or filling the array throws.
		return null;
	}
}
