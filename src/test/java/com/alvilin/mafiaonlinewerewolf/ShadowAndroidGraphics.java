package com.alvilin.mafiaonlinewerewolf;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the device's GL under Robolectric, which has no EGL: libGDX's check for GL ES 2 passes,
 * so initialize(game, config) completes. No GL surface is made: a test reports one as a device's GL thread does.
 */
@Implements(value = AndroidGraphics.class, isInAndroidSdk = false)
public class ShadowAndroidGraphics {
    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
