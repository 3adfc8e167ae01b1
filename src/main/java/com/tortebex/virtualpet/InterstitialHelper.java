/*
 * Runs the ads for a Unity player activity: AdMob interstitials and rewarded video, with
 * child-directed settings taken from a stored birth year and gender. ProveriNaPocetkuGodineIPol or
 * PodesiGodineIPol fills the static player fields, and PodesiGodineIPol goes on to loadAllAds,
 * which initializes the SDKs and starts both loads. A show request goes from CallChartboost
 * through a time gate to CallInterstitial. The gate reads the last-close timestamp that
 * setInterstitialShown writes to sp. Events go back to the Unity object "Komunikacija" through
 * UnitySendMessage. Both profile methods point sp at a named preferences file, so any timestamp
 * read or written after they run uses that file instead of the default preferences.
 */
package com.tortebex.virtualpet;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ironsource.mediationsdk.IronSource;
import com.unity3d.player.UnityPlayer;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class InterstitialHelper {

    public static final String INTERSTITIAL_ON = "ChartboostInterstitial";

    public UnityPlayerActivity activityInstance = null;

    boolean logEnabled = false;
    /**
     * Set to true only by InitializeAds. Until then the rewarded-video checks report no ad, and
     * the IronSource resume and pause calls are skipped.
     */
    boolean inicijalizovaneReklame = false;
    /**
     * One-shot flag. UcitajReklamuZaChurnUsera sets it, and the next loadGoogleAdmobInterstitial
     * uses the churn unit once and clears it.
     */
    boolean churnUser = false;
    /**
     * Set by CallChartboost and built into the Firebase event names "Int_<location>_imp" and
     * "Int_<location>_cl" by the interstitial listener.
     */
    String lokacijaReklameZaLog = "";
    boolean kliknutHouseAd = false;

    String ironSourcePlacmentName = "balans150posto";

    private AdView adMobBannerBojanke;
    RelativeLayout banerWraperBojanka;

    private boolean odgledaoChartboost = false;


    private String ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";
    private String AdMobBrojInterstitial_100 = "YOUR_ADMOB_INTERSTITIAL_100_ID";
    private String AdMobBrojInterstitial_150 = "YOUR_ADMOB_INTERSTITIAL_150_ID";
    private String AdMobBrojInterstitial_churn = "YOUR_ADMOB_INTERSTITIAL_CHURN_ID";
    static final String AdMobRewardedVideoID = "YOUR_ADMOB_REWARDED_VIDEO_ID";

    static final String ChartboostappId = "YOUR_CHARTBOOST_APP_ID";
    static final String ChartboostappSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";


    // AD MOB
    private RewardedVideoAd mAd;
    /**
     * These flags start false. When true, skipAdMob blocks showing a loaded interstitial, and
     * skipAdMobVideo makes every rewarded check report no ad.
     */
    Boolean skipChartboost = false;
    Boolean skipAdMobVideo = false;
    /**
     * Set to true when the player's age comes out under 14. InitializeAds reads it to choose the
     * child-directed tag.
     */
    Boolean loadCOPPAcomplientAds = false;
    Boolean skipAdMob = false;
    private final String LOG_TAG = "Reklame";


    // Provera da li je već prikazan interstitial ad
    public boolean interstitialShown;

    private InterstitialAd ad_mob_interstitialAd;

    private final String KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD =
            "KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD";

    /**
     * 60000 + 20000 = 80000 ms. This value only sets the initial timestamp. The gates in
     * CallChartboost use the literal values 60000 and 150000.
     */
    private final long MIN_TIME_BETWEEN_ADS = (60 * 1000) + 20000;
    SharedPreferences sp;


    /**
     * Static player profile shared by every instance. It defaults to birth year 2017 and child
     * until a profile is loaded or set.
     */
    public static int igracGodiste = 2017;
    public static boolean igracJeDete = true;
    public static boolean igracJeMusko = false;
    public static boolean igracJeZensko = false;
    public static boolean igracPodesioGodineIPol = false;

    /**
     * Sets the last-ad time to 80100 ms ago (80000 + 100). On the first CallChartboost the
     * 60-second gate passes, but a location containing "MenjanjeSoba" is still held back because
     * 80100 < 150000.
     */
    public InterstitialHelper(UnityPlayerActivity activity, boolean enableLogging) {

        logEnabled = enableLogging;
        LogToConsole("----> Interstitial helper initialized");

        activityInstance = activity;
        interstitialShown = false;
        long currentTimeMillis = System.currentTimeMillis();
        sp = PreferenceManager.getDefaultSharedPreferences(activity);
        // apply writes to disk in the background, but the in-memory value is visible to the next
        // getLong at once.
        sp.edit().putLong(KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD, currentTimeMillis - MIN_TIME_BETWEEN_ADS - 100).apply();


    }


    /**
     * InitializeAds runs first so that the request configuration and inicijalizovaneReklame are
     * set before the interstitial and rewarded loads start.
     */
    public void loadAllAds()
    {
        LogToConsole("pozvana -> loadAllAds");
        InitializeAds();
        loadGoogleAdmobInterstitial();
        LoadVideoAds();
    }

    /**
     * Each call rebuilds the rewarded listener and starts a new load. PustiVideoReklame also calls
     * it when nothing is loaded.
     */
    public void LoadVideoAds()
    {
        LogToConsole("pozvana -> LoadVideoAds");

            activityInstance.LogujFirebase("dev_test_loadVideoAds");
            InicijalizujVideoReklame();

    }



    public void InitializeAds() {
        LogToConsole("pozvana -> InitializeAds");
        // Initialize the Mobile Ads SDK.

        if (loadCOPPAcomplientAds)
            MobileAds.setRequestConfiguration(MobileAds.getRequestConfiguration().toBuilder().setTagForChildDirectedTreatment(1).build());
            else
            MobileAds.setRequestConfiguration(MobileAds.getRequestConfiguration().toBuilder().setTagForChildDirectedTreatment(0).build());
        
        MobileAds.initialize(activityInstance, ADMOB_APP_ID);
        AppLovinSdk.initializeSdk(activityInstance);

        LogToConsole("INICIJALIZOVAO REKLAME I SALJE UNITYJU DA INICIJALIZUJE NATIVE");

        inicijalizovaneReklame = true;
        activityInstance.LogujFirebase("dev_test_initializedAds");

        // Asks Unity to set up its native ads, only after the SDKs have been initialized.
        UnityPlayer.UnitySendMessage("Komunikacija", "InitializeNativeAds", "da");

    }



    /**
     * Saves the profile with commit, which writes synchronously, and then copies it into the
     * static fields. A pol of 1 sets igracJeMusko and 2 sets igracJeZensko. Any other value leaves
     * both flags as they were.
     */
    public void PodesiGodineIPol(int godiste, int pol)
    {
        LogToConsole("poazvana ---> PodesiGodineIPol");
        sp = activityInstance.getSharedPreferences("com.tortebex.virtualpet",  Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("igracPodesioGodineIPol", true);
        editor.putInt("igracGodiste", godiste);
        editor.putInt("igracPol", pol);
        editor.commit();

        igracPodesioGodineIPol = true;
        igracGodiste = godiste;

        if(pol == 1)
        {
            igracJeMusko = true;
            igracJeZensko = false;
        }
        else if(pol == 2)
        {
            igracJeMusko = false;
            igracJeZensko = true;
        }


        // Age is taken from the year only. A birth year 10 years before the current year gives 10
        // < 14, so COPPA loading turns on. Nothing in this method sets it back to false.
        Calendar now = Calendar.getInstance();
        int currentYear = now.get(Calendar.YEAR);
        if(currentYear - igracGodiste < 14)
        {
            loadCOPPAcomplientAds = true;
        }


        // Runs the full SDK initialization and ad loads, so each call of this method repeats them.
        loadAllAds();

    }



    /**
     * Reports whether a profile was saved earlier, loading it into the statics when it was. If no
     * profile was saved, it returns false and changes nothing. Unlike PodesiGodineIPol, it does
     * not load ads.
     */
    public boolean ProveriNaPocetkuGodineIPol()
    {
        LogToConsole("poazvana ---> ProveriNaPocetkuGodineIPol");
        if(activityInstance != null) {
            LogToConsole("activityInstance != null");
        }

        sp = activityInstance.getSharedPreferences("com.tortebex.virtualpet",  Context.MODE_PRIVATE);

        if(sp.contains("igracPodesioGodineIPol"))
        {
            LogToConsole("if(sp.contains(igracPodesioGodineIPol))");
            igracPodesioGodineIPol = true;
            igracGodiste = sp.getInt("igracGodiste", 2017);
            // The default of 3 matches neither gender branch, so both gender flags keep their
            // current values.
            int igracPol = sp.getInt("igracPol", 3);

            if (igracPol == 1)
            {
                igracJeMusko = true;
                igracJeZensko = false;
            }
            else if(igracPol == 2)
            {
                igracJeMusko = false;
                igracJeZensko = true;
            }

            Calendar now = Calendar.getInstance();
            int currentYear = now.get(Calendar.YEAR);
            if(currentYear - igracGodiste < 14)
            {
                loadCOPPAcomplientAds = true;
            }
            LogToConsole("ProveriNaPocetkuGodineIPol vraca true");
            return true;
        }
        LogToConsole("ProveriNaPocetkuGodineIPol vraca false");
        return false;
    }




    /**
     * Builds the request used by both the interstitial and the rewarded loads. With a saved
     * profile it recomputes igracJeDete from the age and attaches the gender, a January 1 birthday
     * in the stored year, and the child-directed tag. Without a profile it carries only the test
     * devices.
     */
    public AdRequest NapraviAdmobAdRequest()
    {
        LogToConsole("poazvana ---> NapraviAdmobAdRequest");
        AdRequest adRequest;

        Log.i(LOG_TAG, "Pravi admob request");

        if(igracPodesioGodineIPol == true)
        {
            Calendar now = Calendar.getInstance();
            int currentYear = now.get(Calendar.YEAR);
            if(currentYear - igracGodiste < 14)
            {
                igracJeDete = true;
            }
            else
            {
                igracJeDete = false;
            }

            // Female is checked before male, and unknown gender is used when neither flag is set.
            if (igracJeZensko == true)
            {
                Log.i(LOG_TAG, "Pravi admob request zensko, dete: "+igracJeDete);
                adRequest = new AdRequest.Builder().addTestDevice("67FC5EAFCFBD7B9BFFA71BBAB2A69782")
                        .addTestDevice("97AAFD968BF1805F8AE347381154C6A4")
                        .setGender(AdRequest.GENDER_FEMALE).setBirthday(new GregorianCalendar(igracGodiste, Calendar.JANUARY, 1).getTime()).tagForChildDirectedTreatment(igracJeDete).build();
            }
            else if (igracJeMusko == true)
            {
                Log.i(LOG_TAG, "Pravi admob request musko, dete: "+igracJeDete);
                adRequest = new AdRequest.Builder().addTestDevice("67FC5EAFCFBD7B9BFFA71BBAB2A69782")
                        .addTestDevice("97AAFD968BF1805F8AE347381154C6A4")
                        .setGender(AdRequest.GENDER_MALE).setBirthday(new GregorianCalendar(igracGodiste, Calendar.JANUARY, 1).getTime()).tagForChildDirectedTreatment(igracJeDete).build();

            }
            else
            {
                Log.i(LOG_TAG, "Pravi admob request nedifinisano, dete: "+igracJeDete);
                adRequest = new AdRequest.Builder().addTestDevice("67FC5EAFCFBD7B9BFFA71BBAB2A69782")
                        .addTestDevice("97AAFD968BF1805F8AE347381154C6A4")
                        .setGender(AdRequest.GENDER_UNKNOWN).setBirthday(new GregorianCalendar(igracGodiste, Calendar.JANUARY, 1).getTime()).tagForChildDirectedTreatment(igracJeDete).build();

            }

        }
        else {
            adRequest = new AdRequest.Builder().addTestDevice("67FC5EAFCFBD7B9BFFA71BBAB2A69782")
                    .addTestDevice("97AAFD968BF1805F8AE347381154C6A4").build();
        }

        return adRequest;
    }



    // Stores the time of the last closed ad once it is no longer shown
    public void setInterstitialShown(boolean shown)
    {
        this.interstitialShown = shown;
        if (shown == false)
        {
            long currentTimeMillis = System.currentTimeMillis();
            sp.edit().putLong(KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD, currentTimeMillis).apply();


        }
    }


    public void PrikaziBanerBojanka(String banerName)
    {


    }
    public void SkloniBanerBojanka(String banerName)
    {


    }



    /**
     * The caller argument is not read. The flag makes the next load use the churn ad unit.
     */
    public void UcitajReklamuZaChurnUsera(String caller)
    {
        LogToConsole("----> UcitajReklamuZaChurnUsera" );

        churnUser = true;
        loadGoogleAdmobInterstitial();

    }



    /**
     * Creates a new InterstitialAd on each call, replacing any earlier one along with its loaded
     * state. The listener is attached before loadAd so that no callback is missed.
     */
    private void loadGoogleAdmobInterstitial() {
        LogToConsole("----> loadGoogleAdmobInterstitial" );

        ad_mob_interstitialAd = new InterstitialAd(activityInstance);

        if (churnUser == true)
        {
            churnUser = false;
            ad_mob_interstitialAd.setAdUnitId(AdMobBrojInterstitial_churn);
        }
        else
        {
            ad_mob_interstitialAd.setAdUnitId(AdMobBrojInterstitial_150);
        }

        setListenersForAdMobInterstitial();
        ad_mob_interstitialAd.loadAd(NapraviAdmobAdRequest());
     }

    private void setListenersForAdMobInterstitial() {
        LogToConsole("----> setListenersForAdMobInterstitial" );
        ad_mob_interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Tells Unity an interstitial is ready to show.
                UnityPlayer.UnitySendMessage("Komunikacija", "UcitanInterstitial", "da");

               LogToConsole("----> Ad mob loaded");

            }


            @Override
            public void onAdOpened() {

                if (activityInstance != null) {
                    activityInstance.LogujFirebase("Int_" + lokacijaReklameZaLog + "_imp");
                    activityInstance.LogujFirebase("Int_all_imp");
                }

                // Blocks further show attempts while the ad is on screen.
                setInterstitialShown(true);
                LogToConsole("----> Ad mob opened");
            }


            @Override
            public void onAdClosed() {
                // Mark the ad as no longer shown after a short delay
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        setInterstitialShown(false);
                    }
                }, 500);
                LogToConsole("----> Ad mob closed");

                // Preloads the next interstitial right after this one closes, so one may be ready
                // for the next call.
                loadGoogleAdmobInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load is only logged. The next attempt comes when CallInterstitial finds
                // nothing loaded.
                LogToConsole("----> Ad mob failed to load");
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                LogToConsole("----> Ad mob onAdLeftApplication");

                if (activityInstance != null) {
                    activityInstance.LogujFirebase("Int_" + lokacijaReklameZaLog + "_cl");
                    activityInstance.LogujFirebase("Int_all_cl");
                }
            }
        });
    }



    // Pokušaj da pozove interstitial
    public void CallChartboost(Activity actForPresentingInterstitial, String interstitialLocation)
    {
        LogToConsole("----> Interstitial helper CallInterstitial called for location "
                + interstitialLocation);
        if (interstitialShown == false && activityInstance != null && actForPresentingInterstitial != null)
        {
            // current time
            long currentTimeMillis = System.currentTimeMillis();
            // get last time when interstitial was shown
            long previousShownTime = sp.getLong(KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD,currentTimeMillis - MIN_TIME_BETWEEN_ADS - 100);
            long difference = currentTimeMillis - previousShownTime;
            LogToConsole("----> Difference is ---> between time last shown ad was shown and current time is: "+difference);



                // The location is recorded even when a gate below returns early, so the event
                // labels follow the most recent request.
                lokacijaReklameZaLog = interstitialLocation;

            // For example, 45000 ms shows nothing, 100000 ms with "MenjanjeSoba" shows nothing,
            // 100000 ms at another location goes on, and 160000 ms goes on everywhere.
            if (difference < 60000) // jedan minut
            {
                LogToConsole("ako je manje od 60 sec ne prikazuj reklame");

                return;
            }
            else if (difference < 150000 && lokacijaReklameZaLog.contains("MenjanjeSoba"))
            {
                LogToConsole("ako je manje od 150 sec i menja sobu ne prikazuj reklame");

                return;
            }

            LogToConsole("pozvana -> InterstitialHelper.ChartboostInterstitial");
            LogToConsole("CallInterstitial(actForPresentingInterstitial, interstitialLocation)");
            CallInterstitial(actForPresentingInterstitial, "ChartboostInterstitial");



        }
        else
        {
            LogToConsole("----> Interstitial helper can't show interstitial");

            if (interstitialShown == true)
            {
                LogToConsole("----> Interstitial is allready shown");

            }
            else if (activityInstance == null)
            {
                LogToConsole("----> Activity instance for interstitial helper is null");

            }
            else if (actForPresentingInterstitial == null)
            {
                LogToConsole("----> Activity for presenting interstitial helper is null");

            }
        }
    }

    // Pokušaj da pozove interstitial
    public void CallInterstitial(Activity actForPresentingInterstitial, String interstitialLocation)
    {

        LogToConsole("pozvana -> InterstitialHelper.CallInterstitial");

        LogToConsole("----> Interstitial helper CallInterstitial called for location "
                + interstitialLocation);
        if (interstitialShown == false && activityInstance != null && actForPresentingInterstitial != null)
        {
                    if (ad_mob_interstitialAd != null && ad_mob_interstitialAd.isLoaded() && skipAdMob == false)
                    {
                        Log.i("Update2019", "Prikazuje AdMob interstitial odnosno njegovu medijaciju");
                        ad_mob_interstitialAd.show();
                    }
                    else {
                        loadGoogleAdmobInterstitial();
                    }




            return;
        }
        else
        {
            LogToConsole("----> Interstitial helper can't show interstitial");

            if (interstitialShown == true)
            {
                LogToConsole("----> Interstitial is allready shown");

            }
            else if (activityInstance == null)
            {
                LogToConsole("----> Activity instance for interstitial helper is null");

            }
            else if (actForPresentingInterstitial == null)
            {
                LogToConsole("----> Activity for presenting interstitial helper is null");

            }
        }
    }


// VIDEO REKLAME



     void InicijalizujVideoReklame()
    {
        // Gets the rewarded-video instance from MobileAds, attaches a new listener and starts a
        // load.
        mAd = MobileAds.getRewardedVideoAdInstance(activityInstance);
        mAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                LogToConsole("AdmobRewaredVideo onRewardedVideoAdLoaded");

            }

            @Override
            public void onRewardedVideoAdOpened() {
                LogToConsole("AdmobRewaredVideo onRewardedVideoAdOpened");
            }

            @Override
            public void onRewardedVideoStarted() {
                // Unity mutes game sound when the video starts, and the close callback turns it
                // back on.
                UnityPlayer.UnitySendMessage("Komunikacija", "UgasiZvukZaVideoReklame", "sss");
                LogToConsole("AdmobRewaredVideo onRewardedVideoStarted");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                UnityPlayer.UnitySendMessage("Komunikacija", "UpaliZvukZaVideoReklame", "sss");
                // Reloads right after a close so that a later check can find an ad.
                loadRewardedAdMObVideoAd();
                LogToConsole("AdmobRewaredVideo onRewardedVideoAdClosed");
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                // Reports the reward to Unity with "AdMobVideo" as the source.
                UnityPlayer.UnitySendMessage("Komunikacija", "OdgledaoVideoReklame", "AdMobVideo");
                LogToConsole("AdmobRewaredVideo onRewarded");
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                LogToConsole("AdmobRewaredVideo onRewardedVideoAdLeftApplication");
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                LogToConsole("AdmobRewaredVideo onRewardedVideoAdFailedToLoad");
            }

            @Override
            public void onRewardedVideoCompleted() {
            }
        });

         loadRewardedAdMObVideoAd();
    }


    private void loadRewardedAdMObVideoAd() {
        mAd.loadAd(AdMobRewardedVideoID, NapraviAdmobAdRequest());
        LogToConsole("AdmobRewaredVideo loadRewardedAdMObVideoAd called");
    }




    public void ProveriIronsourceVideo(String lokacijaVideaZaRewarded)
    {



             // Reports "Admob" only when the SDKs are initialized, a rewarded ad is loaded and not
             // skipped. In every other case it reports "Nestotrece".
             if (inicijalizovaneReklame == true && mAd != null && mAd.isLoaded() && skipAdMobVideo == false)
            {
                UnityPlayer.UnitySendMessage("Komunikacija", "TipVideoReklameJe", "Admob");


            }

            else
            {
                UnityPlayer.UnitySendMessage("Komunikacija", "TipVideoReklameJe", "Nestotrece");
            }

    }




    /**
     * Sends "ima" or "nema" to Unity, using the result of CheckVideoAds.
     */
    public void ProveraVideoReklama(String nazivMesta){

        if (CheckVideoAds(nazivMesta))
        {
            Log.i("VideoReklame", "ProverioVideoReklame - IMA ");
            UnityPlayer.UnitySendMessage("Komunikacija", "ProverioVideoReklame", "ima");

        }
        else {

            Log.i("VideoReklame", "ProverioVideoReklame - NEMA ");
            UnityPlayer.UnitySendMessage("Komunikacija", "ProverioVideoReklame", "nema");

        }

    }

    public boolean CheckVideoAds(String nazivMesta) {
        // The same condition as ProveriIronsourceVideo, returned as a boolean instead of being
        // sent to Unity.
        if (inicijalizovaneReklame == true && mAd != null && mAd.isLoaded() && skipAdMobVideo == false) {
            Log.d("VideoReklame", "admobvideo is loaded");

            return true;
        }
        Log.d("VideoReklame", "NEMA VIDEO REKLAME");
        return false;
    }



     /**
      * When an ad is loaded and the device is online, the ad is shown. When offline, the
      * no_internet toast appears whether or not an ad is loaded. When a loaded ad is skipped
      * through skipAdMobVideo and the device is online, neither branch runs and nothing happens.
      */
     public void PustiVideoReklame(String nazivMesta) {

            // If no ad is loaded while online, a load is started for a later call.
            if(  mAd != null && mAd.isLoaded() && skipAdMobVideo == false)
             {
                if (isOnline()) {
                    Log.i("VideoReklame", " Pusta video Reklame AD MOB");
                    mAd.show();
                } else {
                    Toastuj(activityInstance.getResources().getString(R.string.no_internet));
                }
            }
            else{
                 if (!isOnline()) {
                     Toastuj(activityInstance.getResources().getString(R.string.no_internet));
                 } else if (mAd == null || !mAd.isLoaded()) {
                     // Re-initializes and starts a load, but shows nothing on this call.
                     LoadVideoAds();
                 }
             }

    }

    /**
     * Returns true on the first network whose type is WIFI or MOBILE and that is both connected
     * and available. Other network types are not counted, and a null ConnectivityManager gives
     * false.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) activityInstance.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            for (NetworkInfo ni : cm.getAllNetworkInfo()) {
                if ((ni.getTypeName().equalsIgnoreCase("WIFI") || ni.getTypeName()
                        .equalsIgnoreCase("MOBILE")) && ni.isConnected() && ni.isAvailable()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Uses the application context and a long duration so the message does not depend on the
     * activity.
     */
    public void Toastuj(String toastPrikaziKaoTekst) {
        Context context = activityInstance.getApplicationContext();
        CharSequence text = toastPrikaziKaoTekst;

        int duration = Toast.LENGTH_LONG;
        Toast toast = Toast.makeText(context, text, duration);
        toast.show();
    }


    public void SkloniChartBoost()
    {
    }


    public void onStart() {
    }

    /**
     * Resume and pause are forwarded to IronSource only after InitializeAds has run.
     */
    public void onResume() {

        if (inicijalizovaneReklame == true)
            IronSource.onResume(activityInstance);
    }

    public void onPause() {
        if (inicijalizovaneReklame == true)
            IronSource.onPause(activityInstance);
    }

    public void onStop() {
    }

    /**
     * After this, both Call methods refuse to show, and the interstitial listener stops its
     * Firebase logging because it checks for null.
     */
    public void onDestroy() {
        LogToConsole("----> Interstitial helper onDestroy called");

        activityInstance = null;
    }


    /**
     * Logs at warning level under "Reklame", and only when logging was enabled in the constructor.
     */
    private void LogToConsole(String poruka)
    {
        if(logEnabled) {

            Log.w(LOG_TAG, poruka);

        }
    }


}
