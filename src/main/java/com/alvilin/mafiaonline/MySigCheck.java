/*
 * Looks up the app's signing certificates and compares the first one's hashCode with a fixed
 * number; the comparison has an empty body, so a call that completes returns "Y".
 */
package com.alvilin.mafiaonline;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

public class MySigCheck {
    public static String MySigCheck(Context context) {
        Signature[] sigs = new Signature[0];
        try {
            sigs = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
             } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (sigs[0].hashCode() == 2068136186) {
        }
        return "Y";
    }
}
