/*
 * Checks the running app's signing certificates against one stored digest. setColor returns 0 when
 * any certificate's SHA digest, Base64-encoded, equals it, and 1 otherwise. A lazily created
 * singleton is also offered, but setColor is static and needs no instance.
 */
package com.alvilin.mafiaonline;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;

class ColorText {
    /**
     * Base64 text of the expected certificate digest, compared without a trailing newline.
     */
    private static final String SIGNATURE = "GXts4Isvar1hQNmLEneD6EU06Eg=";
    // Valid.
    private static final int VALID = 0;
    // Invalid.
    private static final int INVALID = 1;
    private static ColorText instanse =  null;
    private ColorText(){
    }
    public static ColorText getInstanse() {
        if (instanse == null)
            instanse = new ColorText();
        return instanse;
    }

    public static int setColor(Context context) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures){
                byte[] signatureBytes = signature.toByteArray();
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                final String currentSignature = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                // Base64.DEFAULT ends the encoded text with a newline, so dropping the last
                // character makes it comparable with SIGNATURE.
                String s = currentSignature.substring(0,currentSignature.length()-1);
                if(SIGNATURE.equals(s))
                    return VALID;
            }
        }
        catch (Exception e) {

        }
        // Reached when no certificate matched or when any step threw, so lookup failures also
        // count as invalid.
        return INVALID;
    }

}
