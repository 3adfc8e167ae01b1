/*
 * Checks the bridge between UnityPlayerActivity and the game outside purchases and permissions. It
 * covers the answers sent back on the Unity start calls, the analytics events logged for
 * notification opens and game events, values saved and loaded through the Save/Load helpers,
 * lifecycle and input calls passed on to the player, and toasts. start builds a fresh activity
 * before each test. logs and logged read results from Robolectric's log, and both idle the main
 * looper first, so work posted by the calls has already run.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.tortebex.virtualpet.GameAppClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, notification opens, analytics, stored values, lifecycle and input. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Kept so tests can deliver new intents and drive pause and resume on the same activity.
     */
    private ActivityController<UnityPlayerActivity> controller;
    private UnityPlayerActivity activity;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Idles first, so messages posted to the main looper are included in the result.
     */
    static List<String> logs(String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
        return messages;
    }

    /**
     * Matches by prefix because event lines end with a Bundle dump.
     */
    static boolean logged(String tag, String prefix) {
        for (String message : logs(tag)) if (message.startsWith(prefix)) return true;
        return false;
    }

    @Test
    public void unityStartCallsAnswerTheGame() {
        // The application object exists after start, and its two flags are checked in their state
        // at that point.
        assertNotNull(GameAppClass.getAppContext());
        assertFalse(GameAppClass.testA);
        assertTrue(GameAppClass.testB);

        activity.PokrenutUnityPreloader();
        activity.PokrenutUnityZaPaljenjeIgre("x");

        // Trace on this device: language en, UpaliIgru pali, PodesiBalans A, InstaliranoSa
        // nestodrugo, plus a Session_Start event.
        List<String> messages = logs("UnitySendMessage");
        assertTrue(messages.contains("Komunikacija.PodesiJezik: en"));
        assertTrue(messages.contains("Komunikacija.UpaliIgru: pali"));
        assertTrue(messages.contains("Komunikacija.PodesiBalans: A"));
        assertTrue(messages.contains("Komunikacija.InstaliranoSa: nestodrugo"));
        assertTrue(logged("FirebaseAnalytics", "logEvent Session_Start "));
    }

    @Test
    public void loudDeviceAndStoreInstallChangeTheStartAnswers() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // A music volume of 5 turns the UpaliIgru answer into nepali, and the installer package
        // set below turns InstaliranoSa into gp.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        activity.getPackageManager().setInstallerPackageName(activity.getPackageName(), "com.android.vending");

        activity.PokrenutUnityZaPaljenjeIgre("x");

        List<String> messages = logs("UnitySendMessage");
        assertTrue(messages.contains("Komunikacija.UpaliIgru: nepali"));
        assertTrue(messages.contains("Komunikacija.InstaliranoSa: gp"));
    }

    @Test
    public void notificationOpenIsLoggedAtCreateAndAtNewIntent() {
        Intent open = new Intent(activity, UnityPlayerActivity.class).putExtra("id_za_event", "14");
        // A second activity started with id_za_event "14" logs notif_zubi_click from its create
        // path.
        Robolectric.buildActivity(UnityPlayerActivity.class, open).setup();
        assertTrue(logged("FirebaseAnalytics", "logEvent notif_zubi_click "));

        // The same extra is also read on a new intent: "5" gives notif_hrana_click.
        controller.newIntent(new Intent(activity, UnityPlayerActivity.class).putExtra("id_za_event", "5"));
        assertTrue(logged("FirebaseAnalytics", "logEvent notif_hrana_click "));
    }

    @Test
    public void notificationKindsMapToTheirEvents() {
        // The event name is chosen from the id string: "0" and "33" have their own names, and "99"
        // gives notif_n_click.
        assertEquals("notif_desetodnevna_click", activity.VratiTextNotifikacije("0"));
        assertEquals("notif_sminka_manikir_click", activity.VratiTextNotifikacije("33"));
        assertEquals("notif_n_click", activity.VratiTextNotifikacije("99"));
    }

    @Test
    public void analyticsEventsReachFirebase() {
        // The space and colon become underscores (soba_kupatilo_1), and the bundle carries the
        // same name under ime_eventa.
        activity.LogujFirebase("soba kupatilo:1");
        // The level event carries level_completed=level_3, built from the first argument in the
        // same way.
        activity.LogujFirebaseLevel("level 3", "120", "4");
        activity.LogujFlurryDogadjaj("Otvara FAQ");
        // This event is seen in the Kupovina log, whose line ends with the event name.
        activity.LogujAppsFlyerEvent("tutorial");

        List<String> events = logs("FirebaseAnalytics");
        assertTrue(events.contains("logEvent soba_kupatilo_1 Bundle[{ime_eventa=soba_kupatilo_1}]"));
        assertTrue(logged("FirebaseAnalytics", "logEvent level "));
        assertTrue(events.stream().anyMatch(e -> e.startsWith("logEvent level ") && e.contains("level_completed=level_3")));
        assertTrue(events.contains("logEvent Otvara_FAQ Bundle[{ime_eventa=Otvara_FAQ}]"));
        assertTrue(logs("Kupovina").stream().anyMatch(m -> m.endsWith("tutorial")));
    }

    @Test
    public void storedValuesComeBack() {
        // SaveInt and LoadInt are called on the instance; the other helpers are static, and the
        // long pair also takes a context.
        activity.SaveInt("coins", 120);
        UnityPlayerActivity.SaveString("name", "Emma");
        UnityPlayerActivity.SaveLong("time", 1234567890123L, activity);
        UnityPlayerActivity.SaveFloat("volume", 0.5f);
        UnityPlayerActivity.SaveBoolean("tutorial", true);

        assertEquals(120, activity.LoadInt("coins"));
        assertEquals("Emma", UnityPlayerActivity.LoadString("name"));
        assertEquals(1234567890123L, UnityPlayerActivity.LoadLong("time", activity));
        assertEquals(0.5f, UnityPlayerActivity.LoadFloat("volume"), 0f);
        assertTrue(UnityPlayerActivity.LoadBoolean("tutorial"));
        // Keys that were never saved come back as 0 and as the empty string.
        assertEquals(0, activity.LoadInt("missing"));
        assertEquals("", UnityPlayerActivity.LoadString("missing"));
    }

    @Test
    public void lifecycleAndInputArePassedToUnity() {
        controller.pause().resume();
        activity.onWindowFocusChanged(true);
        activity.onConfigurationChanged(new Configuration());
        activity.onLowMemory();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));

        // Each call is passed to the player and appears under the UnityPlayer tag.
        List<String> unity = logs("UnityPlayer");
        for (String call : new String[] {"pause", "resume", "windowFocusChanged true", "lowMemory"}) {
            assertTrue(call, unity.contains(call));
        }
        assertTrue(unity.stream().anyMatch(m -> m.startsWith("configurationChanged")));
        assertTrue(unity.stream().anyMatch(m -> m.startsWith("injectEvent KeyEvent")));
        assertTrue(unity.stream().anyMatch(m -> m.startsWith("injectEvent MotionEvent")));

        // Unloading the player moves the task to the back, and quitting it kills the process.
        activity.onUnityPlayerUnloaded();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        activity.onUnityPlayerQuitted();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void toastsShowTheirText() {
        activity.Toastuj("Saved");
        // The toast is shown through the main looper, so it is idled before the text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());

        // This RazneFunkcije key shows the no_internet string resource as a toast.
        activity.RazneFunkcije("NemaNetToast", "en");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }
}
