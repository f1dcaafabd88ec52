/*
 * Stand-in for the ad service, which is not served here: it has no ad to give.
 * Only the members that ADHelper calls; every load ends in onAdFailedToLoad.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
