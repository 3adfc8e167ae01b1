package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Google Mobile Ads' entry point (the SDK needs Google Play services): keeps the global request
 * configuration, and starting the SDK logs one line (tag MobileAds) with the child-directed tag it starts with.
 */
public class MobileAds {
    // -1: not specified, as the SDK starts
    private static RequestConfiguration requestConfiguration = new RequestConfiguration(-1);

    public static void initialize(Context context, String appId) {
        Log.i("MobileAds", "initialize " + appId + ", child-directed tag "
                + requestConfiguration.getTagForChildDirectedTreatment());
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}
