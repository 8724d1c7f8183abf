// Stand-in for the AppLovin SDK's AppLovinInterstitialActivity: only the (obfuscated) members that
// com/applovin/adview/*.java use; views are not created and the methods do nothing.
package com.applovin.adview;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceView;
import android.view.View;

import com.applovin.impl.adview.u;

import java.lang.ref.WeakReference;

public class AppLovinInterstitialActivity extends Activity {

    /** Ad settings; e() is the fade-in length in milliseconds. */
    static class Settings {
        long e() {
            return 0;
        }
    }

    /** Video surface. */
    static class VideoView extends SurfaceView {
        VideoView(Context context) {
            super(context);
        }

        void setVideoSize(int width, int height) {
        }
    }

    boolean n_2;
    View E;
    u D;
    u F;
    Settings e = new Settings();
    WeakReference<MediaPlayer> K;
    int v;
    VideoView C;

    boolean o() {
        return false;
    }

    boolean g() {
        return false;
    }

    void dismiss() {
    }

    void r() {
    }

    void l() {
    }

    void v() {
    }

    void t() {
    }

    void j() {
    }

    void p() {
    }

    void n() {
    }
}
