package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' value of a paid event (never raised here).
 */
public abstract class AdValue {
    public abstract long getValueMicros();

    public abstract String getCurrencyCode();
}
