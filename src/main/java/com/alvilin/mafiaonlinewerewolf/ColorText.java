/*
 * Compares the SHA digests of the app's signing certificates with one stored value and reports 0
 * for a match or 1 otherwise; AndroidLauncher turns 0 into its black-text flag. The lazy singleton
 * holds no state, since setColor is static.
 */
package com.alvilin.mafiaonlinewerewolf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;

class ColorText {
    private static ColorText instanse;
    private static final String SIGNATURE = "GXts4Isvar1hQNmLEneD6EU06Eg=";
    private static final int VALID = 0;
    private static final int INVALID = 1;

    private ColorText() {
    }

    public static ColorText getInstanse() {
        if (instanse == null) {
            instanse = new ColorText();
        }

        return instanse;
    }

    public static int setColor(Context context) {
        try {
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : packageInfo.signatures) {
                byte[] certByteArray = signature.toByteArray();
                final MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Base64.DEFAULT ends the string with a newline, so the last character is cut
                // before comparing.
                final String currentSignature = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                final String onlySig = currentSignature.substring(0, currentSignature.length() - 1);
                if (SIGNATURE.equals(onlySig)) {
                    return VALID;
                }
            }
        } catch (Exception e) {
            // Nothing to do here - will return INVALID
        }
        // Reached when no certificate matches or any exception ends the scan.
        return INVALID;
    }
}
