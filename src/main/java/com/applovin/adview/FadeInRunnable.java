/*
 * Reveals two views of an AppLovinInterstitialActivity. On the first run it sets the flag n_2,
 * shows E when o() is true and E exists, then shows D and fades it from transparent to opaque over
 * e.e() milliseconds. Later runs only make D visible, and any Throwable dismisses the activity.
 */
package com.applovin.adview;

import android.view.View;
import android.view.animation.AlphaAnimation;

class FadeInRunnable implements Runnable {
    final AppLovinInterstitialActivity activity;

    FadeInRunnable(AppLovinInterstitialActivity appLovinInterstitialActivity) {
        this.activity = appLovinInterstitialActivity;
    }

    @Override
    public void run() {
        try {
            if (!this.activity.n_2) {
                // Set before the views change, so a later run takes the short path even if this
                // one throws.
                this.activity.n_2 = true;
                if (this.activity.o() && this.activity.E != null) {
                    this.activity.E.setVisibility(View.VISIBLE);
                    this.activity.E.bringToFront();
                }
                this.activity.D.setVisibility(View.VISIBLE);
                this.activity.D.bringToFront();
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                alphaAnimation.setDuration(this.activity.e.e());
                alphaAnimation.setRepeatCount(0);
                this.activity.D.startAnimation(alphaAnimation);
                return;
            }
            this.activity.D.setVisibility(View.VISIBLE);
        } catch (Throwable th) {
            this.activity.dismiss();
        }
    }
}
