/*
 * Checks how UnityPlayerActivity asks for the microphone and external-storage permissions and how
 * it reports each outcome to the game as a UnitySendMessage log line. setUp builds a fresh
 * activity for each test. systemAnswers imitates the system by feeding onRequestPermissionsResult
 * the code and permission names of the last recorded request. The package-manager shadow's
 * rationale flag and grantPermissions set what the code sees when it checks again. lastAnswer
 * reads only the newest message, so each assertion has to follow directly after the call that
 * produced it.
 */
package com.unity3d.player;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {

    private UnityPlayerActivity activity;
    private ShadowActivity shadowActivity;
    private ShadowApplication app;
    private ShadowPackageManager packages;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        shadowActivity = shadowOf(activity);
        app = shadowOf(activity.getApplication());
        packages = shadowOf(activity.getPackageManager());
    }

    /**
     * Newest message under the UnitySendMessage tag; if nothing has been sent yet, get(-1) throws.
     */
    private String lastAnswer() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("UnitySendMessage");
        return logs.get(logs.size() - 1).msg;
    }

    // the system answers the last request as the user chose
    private void systemAnswers(int result) {
        // Only one result is passed back, which fits because each request made in these tests
        // names a single permission.
        ShadowActivity.PermissionsRequest request = shadowActivity.getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
    }

    @Test
    public void microphoneAskedRefusedForGoodThenGranted() {
        // With nothing asked yet, the check answers nema.
        activity.Init_Check_Mic_Perm("x");
        assertEquals("Komunikacija.InitCheckedMicPermission: nema", lastAnswer());

        activity.ProveriPermisijuMikrofon("x");
        // The microphone request uses code 2001, and the storage request below uses 2000.
        assertEquals(2001, shadowActivity.getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{RECORD_AUDIO}, shadowActivity.getLastRequestedPermission().requestedPermissions);
        // Trace: a first refusal with no rationale answers drugiEkran, a second refusal answers
        // nema, and a later Init_Check_Mic_Perm answers bezEkrana. The answer therefore depends on
        // earlier refusals and not only on the flag.
        packages.setShouldShowRequestPermissionRationale(RECORD_AUDIO, false);
        systemAnswers(PackageManager.PERMISSION_DENIED);
        assertEquals("Komunikacija.InitCheckedMicPermission: drugiEkran", lastAnswer());
        systemAnswers(PackageManager.PERMISSION_DENIED);
        assertEquals("Komunikacija.InitCheckedMicPermission: nema", lastAnswer());
        activity.Init_Check_Mic_Perm("x");
        assertEquals("Komunikacija.InitCheckedMicPermission: bezEkrana", lastAnswer());

        // The grant is recorded before the result, so any re-check the code makes also sees it.
        app.grantPermissions(RECORD_AUDIO);
        systemAnswers(PackageManager.PERMISSION_GRANTED);
        assertEquals("Komunikacija.InitCheckedMicPermission: ima", lastAnswer());
        activity.Init_Check_Mic_Perm("x");
        assertEquals("Komunikacija.InitCheckedMicPermission: ima", lastAnswer());
    }

    @Test
    public void microphoneStatusRules() {
        // Before any request has been made, the status is 1.
        assertEquals(1, new UserPermisionsHelper(activity).getMicrophonePermissionStatus());
        // This RazneFunkcije key reaches the same microphone request, with the same code 2001.
        activity.RazneFunkcije("PozoviPermisijuMicrophone", "en");
        assertEquals(2001, shadowActivity.getLastRequestedPermission().requestCode);
        // what was asked is remembered across starts
        UserPermisionsHelper helper = new UserPermisionsHelper(activity);
        packages.setShouldShowRequestPermissionRationale(RECORD_AUDIO, true);
        assertEquals(2, helper.getMicrophonePermissionStatus());
        packages.setShouldShowRequestPermissionRationale(RECORD_AUDIO, false);
        assertEquals(3, helper.getMicrophonePermissionStatus());
        app.grantPermissions(RECORD_AUDIO);
        assertEquals(0, helper.getMicrophonePermissionStatus());
    }

    @Test
    public void externalStorageAskedThenGrantRefreshesGalleryForWaitingPicture() {
        activity.ProveriPermisijuExternalStorage("x");
        assertEquals(2000, shadowActivity.getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, shadowActivity.getLastRequestedPermission().requestedPermissions);

        // While the permission is missing, the picture path is not scanned; it is held and scanned
        // once the grant arrives.
        activity.OsveziGaleriju("/sdcard/Pictures/pet.png");
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
        app.grantPermissions(WRITE_EXTERNAL_STORAGE);
        systemAnswers(PackageManager.PERMISSION_GRANTED);
        // The scan only shows in the saved paths after the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains("/sdcard/Pictures/pet.png"));

        // Once the permission is granted, asking again sends ImaPermisiju instead of making a new
        // request.
        activity.ProveriPermisijuExternalStorage("x");
        assertEquals("Komunikacija.ImaPermisiju: writeExternal", lastAnswer());
    }

    @Test
    public void settingsPageOpensForResultAndReturnGrantedAnswersIma() {
        // The settings page is started for a result, under the microphone's code 2001, with data
        // "package:" plus the app's own package name.
        activity.RazneFunkcije("GoToSettingsMicrophone", "en");
        ShadowActivity.IntentForResult settings = shadowActivity.getNextStartedActivityForResult();
        assertEquals(2001, settings.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.intent.getDataString());

        app.grantPermissions(RECORD_AUDIO);
        // The result code here is RESULT_CANCELED, yet the answer is ima, so on return the code
        // re-checks the permission and ignores the result code.
        shadowActivity.receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Komunikacija.InitCheckedMicPermission: ima", lastAnswer());
    }
}
