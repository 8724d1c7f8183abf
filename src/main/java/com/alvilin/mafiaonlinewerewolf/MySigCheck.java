package com.alvilin.mafiaonlinewerewolf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

public class MySigCheck {
	public static String MySigCheck(Context context){
		Signature[] signatures=new Signature[0];
		try {
	        // Get application's signature
	        signatures = context.getPackageManager().getPackageInfo(
	                context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
	    } catch (PackageManager.NameNotFoundException e) {
	        e.printStackTrace();
	    }
		// The comparison result is not used; "Y" is always returned
		if (signatures[0].hashCode()==2068136186) {
		}
		return "Y";
	}
}
