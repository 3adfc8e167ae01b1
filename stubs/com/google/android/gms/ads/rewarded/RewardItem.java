package com.google.android.gms.ads.rewarded;

/**
 * Stand-in for Google Mobile Ads' reward of a watched rewarded ad (the project reads nothing from it).
 */
public interface RewardItem {
}
