package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' paid-event listener: the stand-in ads call it when a shown ad opens.
 */
public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
