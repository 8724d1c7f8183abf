/*
 * Configures a prepared MediaPlayer for an AppLovinInterstitialActivity: stores it weakly, sets
 * the volume, records the length, sizes and attaches the video surface, and installs an error
 * listener. It then calls r, l, v, t and j on the activity in that order.
 */
package com.applovin.adview;

import android.media.MediaPlayer;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final AppLovinInterstitialActivity activity;

    VideoPreparedListener(AppLovinInterstitialActivity appLovinInterstitialActivity) {
        this.activity = appLovinInterstitialActivity;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        this.activity.K = new WeakReference<>(mediaPlayer);
        // When g() is true both channels are muted with 0; otherwise both play at full volume 1.
        int volume = !this.activity.g() ? 1 : 0;
        mediaPlayer.setVolume(volume, volume);
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();
        // Milliseconds are converted to whole seconds with truncation, so 15999 ms becomes 15.
        this.activity.v = (int) TimeUnit.MILLISECONDS.toSeconds(mediaPlayer.getDuration());
        this.activity.C.setVideoSize(videoWidth, videoHeight);
        mediaPlayer.setDisplay(this.activity.C.getHolder());
        mediaPlayer.setOnErrorListener(new n(this));
        this.activity.r();
        this.activity.l();
        this.activity.v();
        this.activity.t();
        this.activity.j();
    }
}
