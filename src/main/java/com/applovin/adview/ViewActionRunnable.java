/*
 * Runs an action chosen by which view it was built with: n() when it equals the activity's D, p()
 * when it equals F, and nothing otherwise.
 */
package com.applovin.adview;

class ViewActionRunnable implements Runnable {
    final AppLovinInterstitialActivity activity;
    final com.applovin.impl.adview.u view;

    ViewActionRunnable(AppLovinInterstitialActivity appLovinInterstitialActivity, com.applovin.impl.adview.u view) {
        this.activity = appLovinInterstitialActivity;
        this.view = view;
    }

    @Override
    public void run() {
        if (!this.view.equals(this.activity.D)) {
            if (this.view.equals(this.activity.F)) {
                this.activity.p();
            }
        } else {
            this.activity.n();
        }
    }
}
