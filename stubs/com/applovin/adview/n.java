// Stand-in for an AppLovin SDK internal (obfuscated name kept): the video error listener; an error closes the ad.
package com.applovin.adview;

import android.media.MediaPlayer;

class n implements MediaPlayer.OnErrorListener {
    final VideoPreparedListener listener;

    n(VideoPreparedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        listener.activity.dismiss();
        return true;
    }
}
