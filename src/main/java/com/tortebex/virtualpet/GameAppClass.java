/*
 * Application subclass that, at process start, keeps the application context in a static field and
 * starts AppsFlyer tracking with a listener whose callbacks do nothing. It then builds a Flurry
 * agent, calls super.onCreate, and sets the static testA and testB flags that other code can read.
 */
package com.tortebex.virtualpet;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryPerformance;

import java.util.Map;

public class GameAppClass extends Application {
    public static final String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";
    public final static String MY_FLURRY_APIKEY_150 = "YOUR_FLURRY_API_KEY";
    public final static String MY_FLURRY_APIKEY_100 = "YOUR_FLURRY_API_KEY";
    public final static String KljucZaABtest = "NOTIFICATION_VERSION";
    /**
     * Assigned only in onCreate, to false and true. Before that they hold Java's default false.
     */
    public static boolean testA, testB;
    Activity actForAdvertisingId = null;

    String gPlayServicesUserId = "";
    /**
     * Set in onCreate. getAppContext returns null if it is called before Application.onCreate has
     * run.
     */
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }


    @Override
    public void onCreate() {
        appContext = getApplicationContext();

        // All four callbacks are empty, so attribution and conversion results are received and
        // dropped.
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
            }

            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
            }
        };

        // init registers the key and listener before startTracking begins sending sessions for
        // this application.
        AppsFlyerLib.getInstance().init(AF_DEV_KEY, conversionListener, getApplicationContext());
        AppsFlyerLib.getInstance().startTracking(this);

        // The agent captures uncaught exceptions, includes background sessions, logs at verbose
        // level and collects all performance metrics, using MY_FLURRY_APIKEY_100.
        new FlurryAgent.Builder()
                .withCaptureUncaughtExceptions(true)
                .withIncludeBackgroundSessionsInMetrics(true)
                .withLogLevel(Log.VERBOSE)
                .withPerformanceMetrics(FlurryPerformance.ALL)
                .build(this, MY_FLURRY_APIKEY_100);

        super.onCreate();

        testA = false;
        testB = true;


    } // END ON CREATE


    public void PodesiVerziju(Context c)
    {
    }



}
