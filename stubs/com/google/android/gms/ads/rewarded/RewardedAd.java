package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

/**
 * Stand-in for a Google Mobile Ads rewarded ad: a load fills on the main looper (onRewardedAdLoaded); show()
 * opens the ad, raises its paid event with the rewarded value of ad_values.txt, earns the reward and closes it.
 * The last request and its load callback are kept (a test raises a failed load through it).
 */
public class RewardedAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private OnPaidEventListener onPaidEventListener;
    private AdRequest adRequest;
    private RewardedAdLoadCallback loadCallback;
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        onPaidEventListener = listener;
    }

    public AdRequest getAdRequest() {
        return adRequest;
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        adRequest = request;
        loadCallback = callback;
        handler.post(() -> {
            loaded = true;
            callback.onRewardedAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** No mediation here: the ad comes from this stand-in itself. */
    public String getMediationAdapterClassName() {
        return RewardedAd.class.getName();
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        loaded = false;
        handler.post(() -> callback.onRewardedAdOpened());
        if (onPaidEventListener != null) handler.post(() -> onPaidEventListener.onPaidEvent(AdValue.of("rewarded")));
        handler.post(() -> callback.onUserEarnedReward(new RewardItem() {
        }));
        handler.post(() -> callback.onRewardedAdClosed());
    }
}
