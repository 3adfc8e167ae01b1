/*
 * Manages ad loading, display pacing and ad-revenue analytics for the Unity activity, using Google
 * Mobile Ads for interstitials and rewarded video and reporting results to the Unity object
 * "Komunikacija" through UnitySendMessage. The saved or newly chosen age and gender decide whether
 * requests are tagged child-directed, and InitializeAds applies that before loadAllAds starts the
 * interstitial and rewarded loads. Interstitial requests pass CallChartboost's time gates into
 * CallInterstitial, while listener callbacks reload ads and stamp the last-ad time in preferences.
 * Every paid event adds to a persisted lifetime total and a static per-session sum, which drive
 * one-time LTV threshold events and a session event sent on pause.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;

import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tortebex.virtualpet.GameAppClass;
import com.ironsource.mediationsdk.IronSource;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class InterstitialHelper
{

	boolean kliknutHouseAd  = false;
	public UnityPlayerActivity activityInstance = null;






	final public static String INTERSTITIAL_ON = "ChartboostInterstitial";
	private boolean odgledaoChartboost = false;

	boolean rewardUser;
	/**
	 * Cached rewarded-video readiness: set by the load callback and by CheckVideoAds, and cleared
	 * when a video is played so the next check asks the ad object again.
	 */
	boolean adsLoaded;

	Boolean skipAdMobVideo = false;
	Boolean skipChartboost = false;
	/**
	 * Set true when the computed player age is under 14, and read by InitializeAds to pick the
	 * global child-directed tag, so it must be set before that call; nothing in this class sets it
	 * back to false.
	 */
	Boolean loadCOPPAcomplientAds = false;
	Boolean skipAdMob = false;


	private static final String TOTAL_REVENUE_FOR_USER = "TOTAL_REVENUE_FOR_USER";
	/**
	 * Paid-event values arrive in micros; dividing by this gives whole currency units, e.g. 25000
	 * micros becomes 0.025.
	 */
	private static final float MICROS_PER_UNIT = 1000000;
	private static final String USER_PROPERTY_TOTAL_REVENUE = "total_rev_property";


	//broj interstitiala

	private String AdMobBrojInterstitial_100 = "YOUR_ADMOB_INTERSTITIAL_100_UNIT_ID";
	private String AdMobBrojInterstitial_150 = "YOUR_ADMOB_INTERSTITIAL_150_UNIT_ID";
	private String AdMobBrojInterstitial_churn = "YOUR_ADMOB_INTERSTITIAL_CHURN_UNIT_ID";

	//chartboost
	static final String ChartboostappId = "YOUR_CHARTBOOST_APP_ID";
	static final String ChartboostappSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";
	//admobvideo
	static final String AdMobRewardedVideoID = "YOUR_ADMOB_REWARDED_VIDEO_UNIT_ID";

	private RewardedAd rewardedAd;

	//app id
	private String ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";

	String ironSourcePlacmentName = "balans150posto";

	/**
	 * Replaced by a new instance on every loadGoogleAdmobInterstitial call, so listeners are
	 * attached per instance; null until the first load.
	 */
	private InterstitialAd ad_mob_interstitialAd;

	/**
	 * Player profile kept in static fields, shared by every instance and read by
	 * NapraviAdmobAdRequest; the birth year stays 2017 until a saved or chosen year replaces it.
	 */
	public static int igracGodiste = 2017;
	public static boolean igracJeZensko = false;
	public static boolean igracJeMusko = false;
	public static boolean igracJeDete = true;
	public static boolean igracPodesioGodineIPol = false;





	private final String LOG_TAG = "Reklame";



	/**
	 * Controls LogToConsole only; the direct Log.i calls in this class print regardless.
	 */
	boolean logEnabled = false;

	public InterstitialHelper(UnityPlayerActivity activity,
							  boolean logEnabled)
	{
		this.logEnabled = logEnabled;
		LogToConsole("----> Interstitial helper initialized");
		this.activityInstance = activity;
		this.interstitialShown = false;

		long timeWhenLastAdShown = System.currentTimeMillis();
		// sp starts as the default preferences, but PodesiGodineIPol and
		// ProveriNaPocetkuGodineIPol replace it with the named file, after which last-ad
		// timestamps are read and written there.
		sp = PreferenceManager.getDefaultSharedPreferences(activity);
		// Backdates the last-ad time by MIN_TIME_BETWEEN_ADS plus 100 ms, so the first
		// CallChartboost sees a diff of about 80100 ms: past the 60 s gate, yet still under the
		// 150 s gate for room-change locations.
		sp.edit().putLong(KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD, timeWhenLastAdShown - (MIN_TIME_BETWEEN_ADS) - 100).apply();

	}


	public void loadAllAds()
	{
		LogToConsole("pozvana -> loadAllAds");
		// InitializeAds runs before both loads so the child-directed configuration is in place
		// before the first requests are built.
		InitializeAds();
		loadGoogleAdmobInterstitial();//poziva se komunikacija.uterstitialLoaded
		LoadVideoAds();
		
	}




	public void InitializeAds()
	{
		LogToConsole("pozvana -> InitializeAds");

		// Both branches set the tag explicitly, so whatever value the global configuration held
		// before is overwritten.
		if (loadCOPPAcomplientAds)
		{
			RequestConfiguration configuration =
					MobileAds.getRequestConfiguration()
							.toBuilder()
							.setTagForChildDirectedTreatment(
									RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
							.build();
			MobileAds.setRequestConfiguration(configuration);
		}
		else
		{
			RequestConfiguration configuration =
					MobileAds.getRequestConfiguration()
							.toBuilder()
							.setTagForChildDirectedTreatment(
									RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE)
							.build();
			MobileAds.setRequestConfiguration(configuration);
		}

		MobileAds.initialize( activityInstance, ADMOB_APP_ID );
		AppLovinSdk.initializeSdk( activityInstance );


		LogToConsole("INICIJALIZOVAO REKLAME I SALJE UNITYJU DA INICIJALIZUJE NATIVE");
		// From here on onResume and onPause forward lifecycle calls to IronSource.
		inicijalizovaneReklame = true;


		activityInstance.LogujFirebase("dev_test_initializedAds");


		// Unity is told to start its native ads only after the SDK initialize calls above have
		// been made.
		UnityPlayer.UnitySendMessage("Komunikacija", "InitializeNativeAds", "da");

	}




	/**
	 * Saves the profile with commit, which writes synchronously, then mirrors it into the static
	 * fields. pol 1 means male and 2 female; any other value leaves both gender flags as they
	 * were. Age is current year minus birth year, ignoring month, so a difference of 13 sets the
	 * COPPA flag while 14 leaves it unchanged.
	 */
	public void PodesiGodineIPol(int igracGodiste, int pol)
	{
		LogToConsole("poazvana ---> PodesiGodineIPol");



		sp = activityInstance.getSharedPreferences("com.tortebex.virtualpet", Context.MODE_PRIVATE);



		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("igracPodesioGodineIPol", true);
		editor.putInt("igracGodiste", igracGodiste);
		editor.putInt("igracPol", pol);
		editor.commit();



		igracPodesioGodineIPol = true;
		InterstitialHelper.igracGodiste = igracGodiste;
		if (pol == 1)
		{
			igracJeMusko = true;
			igracJeZensko = false;
		}
		else if (pol == 2)
		{
			igracJeMusko = false;
			igracJeZensko = true;
		}

		int currentYear = Calendar.getInstance().get(Calendar.YEAR);
		int playerAge = currentYear - igracGodiste;

		if (playerAge < 14)
		{
			loadCOPPAcomplientAds = true;
		}
	}

	/**
	 * Returns whether a profile was saved earlier, tested by the presence of the
	 * "igracPodesioGodineIPol" key whatever its value, and loads it into the static fields with
	 * the same under-14 rule as PodesiGodineIPol.
	 */
	public boolean ProveriNaPocetkuGodineIPol()
	{
		LogToConsole("poazvana ---> ProveriNaPocetkuGodineIPol");
		if (activityInstance != null)
		{
			LogToConsole("activityInstance != null");
		}

		sp = activityInstance.getSharedPreferences("com.tortebex.virtualpet",
				Context.MODE_PRIVATE);
		if (sp.contains("igracPodesioGodineIPol"))
		{
			LogToConsole("if(sp.contains(igracPodesioGodineIPol))");
			igracPodesioGodineIPol = true;
			igracGodiste = sp.getInt("igracGodiste", 2017);
			// A missing gender defaults to 3, which matches neither branch, so both gender flags
			// keep their current values.
			int pol = sp.getInt("igracPol", 3);
			if (pol == 1)
			{
				igracJeMusko = true;
				igracJeZensko = false;
			}
			else if (pol == 2)
			{
				igracJeMusko = false;
				igracJeZensko = true;
			}



			int currentYear = Calendar.getInstance().get(Calendar.YEAR);
			int playerAge = currentYear - igracGodiste;

			if (playerAge < 14)
			{
				loadCOPPAcomplientAds = true;
			}

			
			
			
			LogToConsole("ProveriNaPocetkuGodineIPol vraca true");
			return true;
		}
		else
		{
			LogToConsole("ProveriNaPocetkuGodineIPol vraca false");
			return false;
		}

	}


	/**
	 * Builds the request used by both the interstitial and rewarded loads; every variant registers
	 * the same two test devices.
	 */
	public AdRequest NapraviAdmobAdRequest()
	{
		LogToConsole("poazvana ---> NapraviAdmobAdRequest");
		Log.i("Reklame", "Pravi admob request");

		AdRequest adRequest;

		// Without a saved profile the request carries no gender, birthday or child-directed tag.
		if (igracPodesioGodineIPol != true)
		{
			adRequest =
					new AdRequest.Builder()
							.addTestDevice("67FC5EAFCFBD7B9BFFA71BBAB2A69782")
							.addTestDevice("97AAFD968BF1805F8AE347381154C6A4")
							.build();

		}
		else
		{

			// igracJeDete is recomputed on every request, so a year boundary can flip it: a
			// difference of 13 gives true, 14 gives false.
			int currentYear = Calendar.getInstance().get(Calendar.YEAR);
			int playerAge = currentYear - igracGodiste;

			if (playerAge < 14)
			{
				igracJeDete = true;
			}
			else
			{
				igracJeDete = false;
			}

			// Female is checked before male, and the birthday is always set to January 1 of the
			// birth year.
			if (igracJeZensko == true)
			{
				Log.i("Reklame", "Pravi admob request zensko, dete: " + igracJeDete);
				adRequest =
						new AdRequest.Builder()
								.addTestDevice("67FC5EAFCFBD7B9BFFA71BBAB2A69782")
								.addTestDevice("97AAFD968BF1805F8AE347381154C6A4")
								.setGender(AdRequest.GENDER_FEMALE)
								.setBirthday(new GregorianCalendar(igracGodiste, Calendar.JANUARY, 1).getTime())
								.tagForChildDirectedTreatment(igracJeDete) //sporno
								.build();
			}
			else if (igracJeMusko == true)
			{
				Log.i("Reklame", "Pravi admob request musko, dete: " + igracJeDete);
				adRequest =
						new AdRequest.Builder()
								.addTestDevice("67FC5EAFCFBD7B9BFFA71BBAB2A69782")
								.addTestDevice("97AAFD968BF1805F8AE347381154C6A4")
								.setGender(AdRequest.GENDER_MALE)
								.setBirthday(new GregorianCalendar(igracGodiste, Calendar.JANUARY, 1).getTime())
								.tagForChildDirectedTreatment(igracJeDete) // sporno
								.build();
			}
			else
			{
				Log.i("Reklame", "Pravi admob request nedifinisano, dete: " + igracJeDete);
				adRequest =
						new AdRequest.Builder()
								.addTestDevice("67FC5EAFCFBD7B9BFFA71BBAB2A69782")
								.addTestDevice("97AAFD968BF1805F8AE347381154C6A4")
								.setGender(AdRequest.GENDER_UNKNOWN)
								.setBirthday(new GregorianCalendar(igracGodiste, Calendar.JANUARY, 1).getTime())
								.tagForChildDirectedTreatment(igracJeDete) //sporno
								.build();
			}

		}

		return adRequest;
	}



	boolean inicijalizovaneReklame = false;




	/*
		INTERSTITIALS
	 */
	boolean churnUser = false;

	public boolean interstitialShown = false;
	private final String KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD = "KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD";
	/**
	 * Used only to backdate the initial timestamp and as a default; the gates in CallChartboost
	 * use their own 60 s and 150 s values.
	 */
	private final long MIN_TIME_BETWEEN_ADS = 80000;
	SharedPreferences sp;

	/**
	 * true is set when an interstitial opens and blocks further calls; false, posted 500 ms after
	 * close, also records the current time, so pacing is measured from when the ad closed, not
	 * when it opened.
	 */
	public void setInterstitialShown(boolean shown)
	{
		this.interstitialShown = shown;
		if (shown == false)
		{
			long timeWhenLastAdShown = System.currentTimeMillis();
			sp.edit().putLong(KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD, timeWhenLastAdShown).apply();
		}

	}

	/**
	 * The flag is consumed by the next loadGoogleAdmobInterstitial, so only that one load uses the
	 * churn unit.
	 */
	public void UcitajReklamuZaChurnUsera(String location)
	{
		LogToConsole("----> UcitajReklamuZaChurnUsera");
		this.churnUser = true;
		loadGoogleAdmobInterstitial();
	}




	/**
	 * Creates a fresh ad on each call, picks its unit, and attaches the paid and ad listeners
	 * before loadAd. It runs from loadAllAds, after each close and from CallInterstitial when
	 * nothing is ready; onAdFailedToLoad only logs, so a failed load waits for one of those paths.
	 */
	private void loadGoogleAdmobInterstitial()
	{
		LogToConsole("----> loadGoogleAdmobInterstitial");
		ad_mob_interstitialAd = new InterstitialAd( activityInstance );

		if(churnUser)
		{
			// Resetting here sends every later load back to the 150 unit.
			churnUser = false;
			ad_mob_interstitialAd.setAdUnitId(AdMobBrojInterstitial_churn);
		}
		else
		{
			ad_mob_interstitialAd.setAdUnitId(AdMobBrojInterstitial_150);
		}

		ad_mob_interstitialAd.setOnPaidEventListener(new OnPaidEventListener()
		{
			@Override
			public void onPaidEvent(@NonNull AdValue adValue)
			{
				Log.i("paid_event_tag", "interstitial money " + adValue.getValueMicros() + " " + adValue.getCurrencyCode());
				InterstitialHelper.SetTotalRevenueForUser(adValue.getValueMicros());
			}
		});

		setListenersForAdMobInterstitial();
		ad_mob_interstitialAd.loadAd( NapraviAdmobAdRequest() );
	}

	/**
	 * Returns false before the first load has created an ad.
	 */
	public boolean isAdmobLoaded()
	{

		if(ad_mob_interstitialAd != null)
		{
			return ad_mob_interstitialAd.isLoaded();
		}


		return false;
	}

	private void setListenersForAdMobInterstitial()
	{
		LogToConsole("----> setListenersForAdMobInterstitial");
		ad_mob_interstitialAd.setAdListener( new AdListener()
		{
			//Loaded
			@Override
			public void onAdLoaded()
			{
				LogToConsole("----> Ad mob loaded");

				UnityPlayer.UnitySendMessage("Komunikacija", "UcitanInterstitial", "da");
			}

			//Opened
			@Override
			public void onAdOpened()
			{

				if(activityInstance != null)
				{
					// The location comes from the most recent CallChartboost call, whether or not
					// that call passed its gates.
					activityInstance.LogujFirebase("Int_" + lokacijaReklameZaLog + "_imp");
					activityInstance.LogujFirebase("Int_all_imp");
				}

				// Blocks both CallChartboost and CallInterstitial until the delayed reset after
				// close.
				setInterstitialShown(true);
				LogToConsole("----> Ad mob opened");
			}

			@Override
			public void onAdClosed()
			{
				// new Handler() binds to the calling thread's Looper; the 500 ms delay keeps
				// interstitialShown true briefly after close before the timestamp is stamped.
				new Handler().postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						setInterstitialShown(false);
					}
				}, 500);

				LogToConsole("----> Ad mob closed");
				// Starts loading the next interstitial right away so one can be ready by the next
				// allowed slot.
				loadGoogleAdmobInterstitial();
			}

			//Fail
			@Override
			public void onAdFailedToLoad(int i)
			{
				LogToConsole("----> Ad mob failed to load");

			}

			//Click
			@Override
			public void onAdLeftApplication()
			{
				// Code to be executed when an ad click-through causes a user to leave the application.
				super.onAdLeftApplication();
				LogToConsole("----> Ad mob onAdLeftApplication");
				if(activityInstance != null)
				{
					activityInstance.LogujFirebase("Int_" + lokacijaReklameZaLog + "_cl");
					activityInstance.LogujFirebase("Int_all_cl");
				}
			}
		});
	}

	/**
	 * Pacing gate in front of CallInterstitial: nothing is attempted while an ad is showing or
	 * either activity is null. With diff 90000 ms, a location containing "MenjanjeSoba" is blocked
	 * (under 150 s) while any other location passes (over 60 s).
	 */
	public void CallChartboost(final Activity actForPresentingInterstitial, final String interstitialLocation)
	{
		LogToConsole("----> Interstitial helper CallInterstitial called for location " + interstitialLocation);
		if (interstitialShown == false && this.activityInstance != null && actForPresentingInterstitial != null)
		{	
			
			
			long currentTime = System.currentTimeMillis();

			// With no stored time, the default makes diff 80100 ms, the same as the constructor's
			// backdated value.
			long diff = currentTime - sp.getLong(KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD, currentTime - MIN_TIME_BETWEEN_ADS - 100);

			LogToConsole("----> Difference is ---> between time last shown ad was shown and current time is: " + diff);
			// Stored before the gates, so even a blocked call changes the name used by the next
			// impression and click events.
			lokacijaReklameZaLog = interstitialLocation;
			if(diff < 1000 * 60 * 1)
			{
				LogToConsole("ako je manje od 60 sec ne prikazuj reklame");
				return;
			}else if (diff < 1000 * 60 * 2.5f && lokacijaReklameZaLog.contains("MenjanjeSoba"))
			{
				LogToConsole("ako je manje od 150 sec i menja sobu ne prikazuj reklame");
				return;
			}
			
			
			
			
			LogToConsole("pozvana -> InterstitialHelper.ChartboostInterstitial");
			LogToConsole("CallInterstitial(actForPresentingInterstitial, interstitialLocation)");

			
			// Passes INTERSTITIAL_ON rather than the caller's location; CallInterstitial only
			// writes that argument to the log.
			CallInterstitial(actForPresentingInterstitial, INTERSTITIAL_ON);
		
		}
		else
		{
			LogToConsole("----> Interstitial helper can't show interstitial");
			if(interstitialShown)
			{
				LogToConsole("----> Interstitial is allready shown");
			}else if(activityInstance == null)
			{
				LogToConsole("----> Activity instance for interstitial helper is null");
			}else if(actForPresentingInterstitial == null)
			{
				LogToConsole("----> Activity for presenting interstitial helper is null");
			}
		}

	}


	String lokacijaReklameZaLog = "";
	/**
	 * Shows the interstitial if one is loaded, otherwise only starts a load, and the caller gets
	 * no signal that nothing was shown. It applies none of the time gates, so direct calls skip
	 * pacing.
	 */
	public void CallInterstitial(final Activity actForPresentingInterstitial, final String interstitialLocation)
	{
		LogToConsole("pozvana -> InterstitialHelper.CallInterstitial");
		LogToConsole("----> Interstitial helper CallInterstitial called for location " + interstitialLocation);
		if (interstitialShown == false && this.activityInstance != null && actForPresentingInterstitial != null)
		{
				if (ad_mob_interstitialAd != null && ad_mob_interstitialAd.isLoaded())
				{
					Log.i("Update2019", "Prikazuje AdMob interstitial odnosno njegovu medijaciju");
					ad_mob_interstitialAd.show();
				}
				else
				{
					LogToConsole("LOAD ADMOB INTERSTITIAL");
					loadGoogleAdmobInterstitial();

				}



		}
		else
		{
			LogToConsole("----> Interstitial helper can't show interstitial");
			if(interstitialShown)
			{
				LogToConsole("----> Interstitial is allready shown");
			}else if(activityInstance == null)
			{
				LogToConsole("----> Activity instance for interstitial helper is null");
			}else if(actForPresentingInterstitial == null)
			{
				LogToConsole("----> Activity for presenting interstitial helper is null");
			}
		}

	}




	public void LoadVideoAds(){
		LogToConsole("pozvana -> LoadVideoAds");

		activityInstance.LogujFirebase("dev_test_loadVideoAds");


		
			// Returns early so an ad that is already loaded is kept.
			if(rewardedAd != null && rewardedAd.isLoaded())
			{
				//ad vec ucitan
				return;
			}

			LogToConsole("ucitava reklamu");

			rewardedAd = new RewardedAd(activityInstance,
					AdMobRewardedVideoID);

			rewardedAd.setOnPaidEventListener(new OnPaidEventListener()
			{
				@Override
				public void onPaidEvent(@NonNull AdValue adValue)
				{
					Log.i("paid_event_tag", "rewarded video money " + adValue.getValueMicros() + " " + adValue.getCurrencyCode());
					InterstitialHelper.SetTotalRevenueForUser(adValue.getValueMicros());
				}
			});

			RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
				@Override
				public void onRewardedAdLoaded() {
					// Ad successfully loaded.

					adsLoaded = true;
					LogToConsole("AD MOB onRewardedVideoAdLoaded");

				}

				@Override
				public void onRewardedAdFailedToLoad(int errorCode) {
					// Ad failed to load.

					LogToConsole("AdmobRewaredVideo onRewardedVideoAdFailedToLoad");


					// Failure retry: 6 s here plus 10 s in VideoAdFaildToLoad, so a new load
					// starts about 16 s after each failure. This repeats while loads keep failing and the
					// activity is not destroyed.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {

							try{
								VideoAdFaildToLoad();
							}
							catch(Exception e)
							{
							}

						}
					} , 6000);


				}
			};
			rewardedAd.loadAd(NapraviAdmobAdRequest(), adLoadCallback);

	}

	/**
	 * Called only from onUserEarnedReward; Unity grants the reward on the "OdgledaoVideoReklame"
	 * message.
	 */
	public void RewardUser(){
		rewardUser = true;
		UnityPlayer.UnitySendMessage("Komunikacija", "OdgledaoVideoReklame", "AdMobVideo");
		LogToConsole("RewardUser");
	}

	/**
	 * The null check stops the retry chain once onDestroy has cleared activityInstance.
	 */
	private void VideoAdFaildToLoad(){



		
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (activityInstance != null)
					LoadVideoAds();
			}
		} , 10000);

	}

	private void VideoAdClicked(){
		LogToConsole("VideoAdClicked");
	}

	private void VideoStarted(){
		LogToConsole("VideoStarted");

	}

	/**
	 * Sound is restored before the next video starts loading.
	 */
	public void VideoClosed(){
		LogToConsole("VideoClosed");

		UnityPlayer.UnitySendMessage("Komunikacija", "UpaliZvukZaVideoReklame", "sss");
		LoadVideoAds();
	}

	public void VideoOpened(){


		UnityPlayer.UnitySendMessage("Komunikacija", "UgasiZvukZaVideoReklame", "sss");
	}

	/**
	 * Answers from the cached flag first, then asks rewardedAd, which must already exist, so
	 * LoadVideoAds has to have run; a false result clears the cache.
	 */
	public boolean CheckVideoAds()
	{
		if (adsLoaded)
		{
			LogToConsole("admobvideo is already loaded");
			return true;
		}

		if (rewardedAd.isLoaded())
		{
			LogToConsole("admobvideo is loaded");
			adsLoaded = true;
			return true;
		}





		LogToConsole("No video ads available or already loaded");
		adsLoaded = false;
		return false;
	}



	/**
	 * Tells Unity which rewarded source is ready: "Admob" when CheckVideoAds succeeds,
	 * "Nestotrece" otherwise.
	 */
	public void ProveriIronsourceVideo(String location){

		if (CheckVideoAds() == true) {
			UnityPlayer.UnitySendMessage("Komunikacija", "TipVideoReklameJe", "Admob");

		}else{
			UnityPlayer.UnitySendMessage("Komunikacija", "TipVideoReklameJe", "Nestotrece");
		}
	}

	public void ProveraVideoReklama(String location)
	{
		if (CheckVideoAds())
			UnityPlayer.UnitySendMessage("Komunikacija", "ProverioVideoReklame", "ima");
		else {
			UnityPlayer.UnitySendMessage("Komunikacija", "ProverioVideoReklame", "nema");
		}

	}


	/**
	 * Clears both flags before showing, so a later CheckVideoAds queries the ad again. Open mutes
	 * Unity, close unmutes and reloads, and a reward calls RewardUser; when no ad is loaded this
	 * only logs and starts no load.
	 */
	public void PustiVideoReklame(String locationRequestedFrom)
	{
		adsLoaded = false;
		rewardUser = false;
		LogToConsole("Play video ads called");

		if(rewardedAd.isLoaded()) { // Admob Video AD

			LogToConsole("AD MOB mediation="+rewardedAd.getMediationAdapterClassName());

			RewardedAdCallback adCallback = new RewardedAdCallback() {
				@Override
				public void onRewardedAdOpened() {
					VideoOpened();
					// Ad opened.
				}

				@Override
				public void onRewardedAdClosed() {
					VideoClosed();
					// Ad closed.
				}

				@Override
				public void onUserEarnedReward(@NonNull RewardItem reward) {
					RewardUser();
					// User earned reward.
				}

				@Override
				public void onRewardedAdFailedToShow(int errorCode) {
					// Ad failed to display

					if(!rewardedAd.isLoaded())
					{
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								try{
									VideoAdFaildToLoad();
								}
								catch(Exception e)
								{
								}
							}
						} , 6000);
					}

				}
			};
			rewardedAd.show(activityInstance, adCallback);

		}
		else {
			LogToConsole("No ads available to play...");
		}
	}


	/**
	 * True when any network of type WIFI or MOBILE is both connected and available; other types
	 * are not counted.
	 */
	public boolean isOnline()
	{
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;

		ConnectivityManager cm = (ConnectivityManager) activityInstance.getApplicationContext().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		if (cm != null)
		{
			NetworkInfo[] netInfo = cm.getAllNetworkInfo();
			for (NetworkInfo ni : netInfo)
			{
				if (ni.getTypeName().equalsIgnoreCase("WIFI"))
					if (ni.isConnected() && ni.isAvailable())
						haveConnectedWifi = true;
				if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
					if (ni.isConnected() && ni.isAvailable())
						haveConnectedMobile = true;
			}
		}
		return haveConnectedWifi || haveConnectedMobile;

	}


	public void Toastuj(String poruka)
	{
		int duration = Toast.LENGTH_LONG;
		// Uses the application context and the long duration.
		Toast toast = Toast.makeText(activityInstance.getApplicationContext(), poruka, duration);
		toast.show();
	}



	public void SkloniChartBoost(){


	}


	/*
		ON RESUME, ON PAUSE, ON DESTROY ACTIIVITY....
	 */




	public void PrikaziBanerBojanka(String location)
	{
	}

	public void SkloniBanerBojanka(String location)
	{
	}

	public void onStart()
	{
	}

	/**
	 * IronSource lifecycle calls are forwarded only after InitializeAds has run.
	 */
	public void onResume()
	{
		if (inicijalizovaneReklame)
		{
			IronSource.onResume(activityInstance);

		}
	}

	public void onStop()
	{
	}

	public void onPause()
	{
		if (inicijalizovaneReklame)
		{
			IronSource.onPause(activityInstance);


			// Each pause sends the session revenue event and zeroes the session sum.
			LogHighValueUserPerSessionWithParam();

		}
	}

	public void onDestroy()
	{
		LogToConsole("----> Interstitial helper onDestroy called");
		// Posted retries and the show methods check this field, so clearing it stops the rewarded
		// retry chain.
		this.activityInstance = null;
	}

	/**
	 * Thresholds in currency units, in ascending order; TryToSendPaidEventOnFirebase stops at the
	 * first unmet one, so an entry out of order would be skipped.
	 */
	static LtvEvent[] ltvEvents = new LtvEvent[]
			{
					new LtvEvent("ltv_0005", 0.05f),
					new LtvEvent("ltv_0010", 0.1f),
					new LtvEvent("ltv_0050", 0.5f),
					new LtvEvent("ltv_0100", 1),
					new LtvEvent("ltv_0500", 5),
					new LtvEvent("ltv_1000", 10),
			};


	private void LogToConsole(String poruka)
	{
		if (logEnabled)
			Log.w(LOG_TAG, poruka);
	}

	static class LtvEvent
	{
		private String eventName;
		private float eventValue;
		private final static String HIGH_LTV_USER_EVENT_SENT_TO_FIREBASE = "HIGH_LTV_USER_EVENT_SENT_TO_FIREBASE";

		public LtvEvent(String eventName, float eventValue)
		{
			this.eventName = eventName;
			this.eventValue = eventValue;
		}

		public String getEventName()
		{
			return eventName;
		}

		public float getEventValue()
		{
			return eventValue;
		}

		private String returnPrefsKey()
		{
			// One preferences key per event name, so each threshold is tracked separately.
			return HIGH_LTV_USER_EVENT_SENT_TO_FIREBASE + eventName;
		}

		private boolean IsHighValueUserSentToFirebase()
		{
			return UnityPlayerActivity.LoadBoolean(returnPrefsKey());
		}

		private void SetHighValueUserSentToFirebase()
		{
			UnityPlayerActivity.SaveBoolean(returnPrefsKey(), true);
		}


		/**
		 * The flag is saved before logging, so each threshold event is sent at most once across
		 * sessions, even if the Firebase call fails, since LogEventUsingFirebase swallows
		 * exceptions.
		 */
		public void LogEventIfNeeded()
		{
			if (IsHighValueUserSentToFirebase() == false)
			{
				SetHighValueUserSentToFirebase();
				InterstitialHelper.LogEventUsingFirebase(GameAppClass.getAppContext(), eventName);
			}
		}
	}

	/**
	 * Example: 25000 micros becomes 0.025; with a stored total of 0.09 the new total is 0.115,
	 * which is saved and then passes the 0.05 and 0.1 thresholds.
	 */
	public static void SetTotalRevenueForUser(double adRevenue)
	{

		float oldTotalRevenue = GetTotalRevenueForUser();
		float realAdRevenue = (float) ConvertMicroTotalRevenueToRealRevenue(adRevenue);

		SetRevenuePerSession(realAdRevenue);
		float newTotalRevenue = oldTotalRevenue + realAdRevenue;
		UnityPlayerActivity.SaveFloat(TOTAL_REVENUE_FOR_USER, newTotalRevenue);
		TryToSendPaidEventOnFirebase(newTotalRevenue);
	}

	private static float GetTotalRevenueForUser()
	{
		return UnityPlayerActivity.LoadFloat(TOTAL_REVENUE_FOR_USER);
	}

	/**
	 * The user property is updated on every call. For a total of 0.3, ltv_0005 and ltv_0010 are
	 * logged if not already sent, and the loop returns at ltv_0050.
	 */
	static void TryToSendPaidEventOnFirebase(float totalRevenue)
	{
		SetFirebaseUserTotalRevenueProperty(totalRevenue);

		for (int i = 0; i < ltvEvents.length; i++)
		{
			if (totalRevenue >= ltvEvents[i].getEventValue())
			{
				ltvEvents[i].LogEventIfNeeded();
			}
			else
			{
				return;
			}
		}
	}

	private static void SetFirebaseUserTotalRevenueProperty(float totalRevenue)
	{
		String totalRevenueString = String.valueOf(totalRevenue);
		FirebaseAnalytics.getInstance(GameAppClass.getAppContext()).setUserProperty(USER_PROPERTY_TOTAL_REVENUE, totalRevenueString);
	}

	private static float revenuePerSession = 0f;

	/**
	 * Sums every paid event until the next onPause reset, across instances because it is static.
	 */
	private static void SetRevenuePerSession(float revenue)
	{
		revenuePerSession += revenue;
	}

	private static void ResetRevenuePerSession()
	{
		revenuePerSession = 0f;
	}
	public static float GetRevenuePerSession()
	{
		return revenuePerSession;
	}
	/**
	 * The currency is always labelled "USD", whatever code the paid events reported. The reset
	 * runs even if logging throws.
	 */
	public static void LogHighValueUserPerSessionWithParam()
	{
		String eventName = "ltv_total";
		try{
			Bundle bundle = new Bundle();
			bundle.putDouble( "value", GetRevenuePerSession() );
			bundle.putString( FirebaseAnalytics.Param.CURRENCY, "USD" );
			FirebaseAnalytics.getInstance( GameAppClass.getAppContext() ).logEvent(eventName, bundle);
		}catch(Exception e)
		{

		}
		ResetRevenuePerSession();
	}

	public static void LogEventUsingFirebase(Context context, String text)
	{



		try{
			Log.i("ANALITIKA", "Debug - text for log--->  " + text);

			// Example: "1 level:done" becomes "1_level_done", then "l_1_level_done" because of the
			// leading digit check below.
			String eventName = text.replace(" ", "_");
			eventName = eventName.replace(":", "_");



			if( eventName.startsWith( "1" ) )
				eventName = "l_" + eventName;


			Bundle params = new Bundle();
			params.putString("event_name", eventName);
			FirebaseAnalytics.getInstance( context ).logEvent(eventName, params);

		}
		catch(Exception e)
		{
		}


	}


	/**
	 * Plain division by one million, so 1500000 micros gives 1.5.
	 */
	public static double ConvertMicroTotalRevenueToRealRevenue(double microValue)
	{
		return microValue / MICROS_PER_UNIT;
	}



}
