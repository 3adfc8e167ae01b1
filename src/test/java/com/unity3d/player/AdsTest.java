/*
 * Robolectric tests that drive the game activity's ad entry points and check what they leave
 * behind: messages to Unity, analytics events and user properties, and the ad objects and requests
 * held by its interstitial helper, reached through reflection. Each test builds a new activity,
 * and the Before method first resets the helper's static age, gender and session revenue so one
 * test's values do not reach the next. All effects are read as log lines under tags such as
 * UnitySendMessage, FirebaseAnalytics, MobileAds and paid_event_tag, matched by message or prefix.
 * Time-based behavior is driven by moving the paused main looper's clock and by writing the stored
 * last-ad time directly.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/** Interstitials, rewarded video, age and gender, ad revenue, through the activity. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void freshProcess() {
        // InterstitialHelper's statics live as long as the process; a new test is a new process
        InterstitialHelper.igracPodesioGodineIPol = false;
        InterstitialHelper.igracJeZensko = false;
        InterstitialHelper.igracJeMusko = false;
        InterstitialHelper.igracGodiste = 2017;
        // revenuePerSession has no visible setter, so ReflectionHelpers writes 0f straight into
        // the static field.
        ReflectionHelpers.setStaticField(InterstitialHelper.class, "revenuePerSession", 0f);
    }

    private static void idle() {
        // Runs every task already due on the paused main looper, such as ad callbacks, without
        // moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> logs(String tag) {
        // Messages only, in log order, for one tag; ShadowLog keeps them until ShadowLog.clear.
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    private static long count(String tag, String prefix) {
        return logs(tag).stream().filter(m -> m.startsWith(prefix)).count();
    }

    private static long impressions(String location) {
        // The trailing space ends the event name, so location all counts Int_all_imp but no longer
        // name that begins the same way.
        return count("FirebaseAnalytics", "logEvent Int_" + location + "_imp ");
    }

    private static InterstitialAd interstitial(UnityPlayerActivity activity) {
        // Read afresh on every call through the activity's interstitialHelper field, so it
        // reflects whatever ad the helper holds at that moment.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "interstitialHelper"), "ad_mob_interstitialAd");
    }

    private static RewardedAd rewarded(UnityPlayerActivity activity) {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "interstitialHelper"), "rewardedAd");
    }

    @Test
    public void interstitialShowsLogsAndReloadsAndChurnUnitIsUsedOnce() {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        assertEquals(1, count("UnitySendMessage", "Komunikacija.UcitanInterstitial: da"));
        assertTrue(activity.DostupanInterstitial());

        // The count of three loaded messages checked after the show is made of the setup load,
        // this churn load and the reload after closing.
        activity.UcitajReklamuZaChurnUsera("x");
        idle();
        assertEquals("YOUR_ADMOB_INTERSTITIAL_CHURN_UNIT_ID", interstitial(activity).getAdUnitId());

        activity.ChartboostReklame("Soba");
        // Showing marks the ad unavailable at once, before idle runs its callbacks.
        assertFalse(activity.DostupanInterstitial());
        idle();
        // One impression is logged under the location and one more under all.
        assertEquals(1, impressions("Soba"));
        assertEquals(1, impressions("all"));
        // closing loaded the next one, from the regular unit again
        assertEquals(3, count("UnitySendMessage", "Komunikacija.UcitanInterstitial: da"));
        assertTrue(activity.DostupanInterstitial());
        assertEquals("YOUR_ADMOB_INTERSTITIAL_150_UNIT_ID", interstitial(activity).getAdUnitId());

        // a click that leaves the game, as the ad SDK reports it
        ReflectionHelpers.<AdListener>getField(interstitial(activity), "adListener").onAdLeftApplication();
        // The click is credited to the location of the ad last shown, Soba, and to all.
        assertEquals(1, count("FirebaseAnalytics", "logEvent Int_Soba_cl "));
        assertEquals(1, count("FirebaseAnalytics", "logEvent Int_all_cl "));
    }

    /** The pacing reads the last ad's time from the named preferences that the start's age check opened. */
    private static void lastAdSecondsAgo(long seconds) {
        // commit writes synchronously, so the next show reads the new time at once; the time is in
        // milliseconds, for example 59 seconds stores now minus 59000.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.tortebex.virtualpet", Context.MODE_PRIVATE).edit()
                .putLong("KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD", System.currentTimeMillis() - seconds * 1000).commit();
    }

    @Test
    public void interstitialsAreHeldByTheShownFlagAndThe60And150SecondGates() {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        activity.ChartboostReklame("Soba");
        idle();
        // closed and reloaded, but still marked shown for 500 ms
        activity.ChartboostReklame("Soba");
        idle();
        assertEquals(1, impressions("Soba"));
        // Advancing one second lets the 500 ms shown flag clear, so from here on only the time
        // gates hold the ad back.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // 59 seconds is under the 60-second gap for Soba, so the impression count stays at one.
        lastAdSecondsAgo(59);
        activity.ChartboostReklame("Soba");
        idle();
        assertEquals(1, impressions("Soba"));

        // At 61 seconds Soba may show but MenjanjeSoba may not, which puts that location under the
        // 150-second gap.
        lastAdSecondsAgo(61);
        activity.ChartboostReklame("MenjanjeSoba");
        idle();
        assertEquals(0, impressions("MenjanjeSoba"));
        activity.ChartboostReklame("Soba");
        idle();
        assertEquals(2, impressions("Soba"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Set again because the Soba show just before stored a new time; 151 seconds clears the
        // longer gap.
        lastAdSecondsAgo(151);
        activity.ChartboostReklame("MenjanjeSoba");
        idle();
        assertEquals(1, impressions("MenjanjeSoba"));
    }

    @Test
    public void rewardedVideoIsCheckedPlayedRewardedAndReloaded() {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // Clearing drops the setup's messages so the expected list starts with this test's own
        // calls.
        ShadowLog.clear();
        activity.ProveraVideoReklama("x");
        activity.ProveriIronsourceVideo("x");
        activity.PustiVideoReklame("x");
        // while it plays, none is loaded
        activity.ProveraVideoReklama("x");
        activity.ProveriIronsourceVideo("x");
        idle();
        activity.ProveraVideoReklama("x");
        // The two checks made while the video plays report nema and Nestotrece; the mute, reward
        // and unmute messages come only when idle runs the ad callbacks, and the reload after them
        // makes the last check report ima.
        assertEquals(Arrays.asList(
                "Komunikacija.ProverioVideoReklame: ima",
                "Komunikacija.TipVideoReklameJe: Admob",
                "Komunikacija.ProverioVideoReklame: nema",
                "Komunikacija.TipVideoReklameJe: Nestotrece",
                "Komunikacija.UgasiZvukZaVideoReklame: sss",
                "Komunikacija.OdgledaoVideoReklame: AdMobVideo",
                "Komunikacija.UpaliZvukZaVideoReklame: sss",
                "Komunikacija.ProverioVideoReklame: ima"), logs("UnitySendMessage"));
    }

    @Test
    public void aFailedVideoLoadIsRetriedOnlyWhileTheActivityLives() {
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // Error code 3 fails the setup's load; within 16 seconds of looper time one retry runs, so
        // the load event count reaches two.
        ReflectionHelpers.<RewardedAdLoadCallback>getField(rewarded(controller.get()), "loadCallback").onRewardedAdFailedToLoad(3);
        ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS);
        assertEquals(2, count("FirebaseAnalytics", "logEvent dev_test_loadVideoAds "));

        ReflectionHelpers.<RewardedAdLoadCallback>getField(rewarded(controller.get()), "loadCallback").onRewardedAdFailedToLoad(3);
        // With the activity destroyed before the delay passes, the pending retry logs nothing and
        // the count stays at two.
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS);
        assertEquals(2, count("FirebaseAnalytics", "logEvent dev_test_loadVideoAds "));
    }

    private static void assertRequest(AdRequest request, int gender, int year, boolean child) {
        // Gender is compared as the AdRequest constant, the birthday only by its calendar year in
        // the local zone, and the child tag as a Boolean that is null when unset.
        assertEquals(gender, request.getGender());
        Calendar birthday = Calendar.getInstance();
        birthday.setTime(request.getBirthday());
        assertEquals(year, birthday.get(Calendar.YEAR));
        assertEquals(child, request.getChildDirected());
    }

    @Test
    public void storedAgeAndGenderTagRequestsAndAreReadAgainAtTheNextStart() {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // Before any age is set the request has no child tag, and the first MobileAds line reports
        // tag 0.
        assertNull(interstitial(activity).getAdRequest().getChildDirected());
        assertTrue(logs("MobileAds").get(0).endsWith("child-directed tag 0"));

        // Birth year 2015 with gender 2 gives a female, child-directed request, and the rewarded
        // request made when the video is played carries the same tags.
        activity.PodesiGodineIPol(2015, 2);
        activity.UcitajReklamuZaChurnUsera("x");
        assertRequest(interstitial(activity).getAdRequest(), AdRequest.GENDER_FEMALE, 2015, true);
        activity.PustiVideoReklame("x");
        idle();
        assertRequest(rewarded(activity).getAdRequest(), AdRequest.GENDER_FEMALE, 2015, true);

        // a restart: a new process, a new activity
        freshProcess();
        ShadowLog.clear();
        UnityPlayerActivity restarted = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        assertTrue(logs("MobileAds").get(0).endsWith("child-directed tag 1"));
        assertRequest(interstitial(restarted).getAdRequest(), AdRequest.GENDER_FEMALE, 2015, true);
        assertRequest(rewarded(restarted).getAdRequest(), AdRequest.GENDER_FEMALE, 2015, true);
    }

    @Test
    public void anAdultIsNotChildDirected() {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // Birth year 1990 with gender 1 gives a male request with no child tag, and the restart
        // that follows logs tag 0.
        activity.PodesiGodineIPol(1990, 1);
        activity.UcitajReklamuZaChurnUsera("x");
        assertRequest(interstitial(activity).getAdRequest(), AdRequest.GENDER_MALE, 1990, false);
        freshProcess();
        ShadowLog.clear();
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        assertTrue(logs("MobileAds").get(0).endsWith("child-directed tag 0"));
    }

    @Test
    public void adRevenueSetsTheTotalLogsEachThresholdOnceAndTheSessionSumAtPause() {
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayerActivity activity = controller.get();
        ShadowLog.clear();
        // The amount is in micros: 60000 is 0.06, which becomes the total user property and passes
        // the first threshold, ltv_0005.
        activity.TotalRevenueChanged(60000, "USD");
        assertTrue(logs("FirebaseAnalytics").contains("setUserProperty total_rev_property=0.06"));
        assertEquals(1, count("FirebaseAnalytics", "logEvent ltv_0005 "));
        // A second call does not log a threshold that was already logged.
        activity.TotalRevenueChanged(20000, "USD");
        assertEquals(1, count("FirebaseAnalytics", "logEvent ltv_0005 "));

        // Each pause logs the session sum and then resets it: the first sum is the float 0.06f +
        // 0.02f widened to double, and the second, after a resume with no revenue, is 0.0.
        controller.pause().resume().pause();
        List<String> totals = logs("FirebaseAnalytics").stream().filter(m -> m.startsWith("logEvent ltv_total ")).collect(Collectors.toList());
        assertEquals(2, totals.size());
        assertTrue(totals.get(0), totals.get(0).contains("value=" + (double) (0.06f + 0.02f)));
        assertTrue(totals.get(0).contains("currency=USD"));
        assertTrue(totals.get(1), totals.get(1).contains("value=0.0"));
    }

    @Test
    public void shownAdsAddTheirPaidValuesToTheTotal() {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        ShadowLog.clear();
        activity.ChartboostReklame("Soba");
        activity.PustiVideoReklame("x");
        idle();
        // The logged money lines and the stored total are checked against the values these two
        // AdValue objects report, each turned from micros into a float and summed as floats.
        AdValue interstitial = AdValue.of("interstitial"), rewarded = AdValue.of("rewarded");
        assertEquals(Arrays.asList(
                "interstitial money " + interstitial.getValueMicros() + " " + interstitial.getCurrencyCode(),
                "rewarded video money " + rewarded.getValueMicros() + " " + rewarded.getCurrencyCode()), logs("paid_event_tag"));
        float total = (float) (interstitial.getValueMicros() / 1e6) + (float) (rewarded.getValueMicros() / 1e6);
        assertEquals(total, UnityPlayerActivity.LoadFloat("TOTAL_REVENUE_FOR_USER"), 1e-6);
        // Each threshold event is expected exactly once if the total reaches its value and not at
        // all otherwise.
        for (InterstitialHelper.LtvEvent event : InterstitialHelper.ltvEvents) {
            assertEquals(total >= event.getEventValue() ? 1 : 0, count("FirebaseAnalytics", "logEvent " + event.getEventName() + " "));
        }
    }

    @Test
    public void thresholdsAreLoggedInOrderUpToTheFirstNotReached() {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        ShadowLog.clear();
        // 600000 micros is 0.6; threshold events come in list order and stop at the first value
        // above the total, which here leaves three.
        activity.TotalRevenueChanged(600000, "USD");
        assertEquals(Arrays.asList("ltv_0005", "ltv_0010", "ltv_0050"), logs("FirebaseAnalytics").stream()
                .filter(m -> m.startsWith("logEvent ltv_")).map(m -> m.split(" ")[1]).collect(Collectors.toList()));
    }

    @Test
    public void aPremiumStartLoadsVideoOnly() {
        // The premium flag is written to default preferences before the activity is built, so its
        // setup sees it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("PREMIUM_APP_PREFS_KEY", true).commit();
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // No interstitial is loaded or announced, yet a rewarded video is ready.
        assertFalse(activity.DostupanInterstitial());
        assertEquals(0, count("UnitySendMessage", "Komunikacija.UcitanInterstitial"));
        activity.ProveraVideoReklama("x");
        assertEquals(1, count("UnitySendMessage", "Komunikacija.ProverioVideoReklame: ima"));
    }
}
