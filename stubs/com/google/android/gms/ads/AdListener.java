package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' interstitial listener: the events a subclass may override.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }
}
