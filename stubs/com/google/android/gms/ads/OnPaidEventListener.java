package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' paid-event listener. No ad is paid for here, so it is only kept.
 */
public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
