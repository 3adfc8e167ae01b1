package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for a Google Mobile Ads interstitial: a load fills on the main looper (onAdLoaded), show() opens
 * the ad, raises its paid event with the interstitial value of ad_values.txt, and closes it (onAdOpened,
 * onPaidEvent, onAdClosed). The ad unit and the last request stay readable.
 */
public class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private OnPaidEventListener onPaidEventListener;
    private AdListener adListener;
    private AdRequest adRequest;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public AdRequest getAdRequest() {
        return adRequest;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        onPaidEventListener = listener;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        adRequest = request;
        handler.post(() -> {
            loaded = true;
            adListener.onAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        handler.post(() -> adListener.onAdOpened());
        if (onPaidEventListener != null) handler.post(() -> onPaidEventListener.onPaidEvent(AdValue.of("interstitial")));
        handler.post(() -> adListener.onAdClosed());
    }
}
