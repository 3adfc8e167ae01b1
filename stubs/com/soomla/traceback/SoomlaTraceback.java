package com.soomla.traceback;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for Soomla Traceback, an ad-monitoring service not reachable here: starting it logs one line
 * (tag SoomlaTraceback).
 */
public class SoomlaTraceback {
    private static SoomlaTraceback instance;

    public static synchronized SoomlaTraceback getInstance() {
        if (instance == null) instance = new SoomlaTraceback();
        return instance;
    }

    public void initialize(Activity activity, String appKey) {
        Log.i("SoomlaTraceback", "initialize");
    }
}
