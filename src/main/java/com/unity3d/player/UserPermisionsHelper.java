/*
 * Handles two runtime permissions, keyed by request code 2001 for the microphone and any other
 * code for external storage writes: it checks them, requests them, or opens the app's system
 * settings page. Each request first records in default shared preferences that it was made, so
 * getMicrophonePermissionStatus can tell a never-asked permission from one refused for good, which
 * the platform's rationale check alone reports the same way.
 */
package com.unity3d.player;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class UserPermisionsHelper {

    // Request codes: 2000 write external storage, 2001 microphone
    private static final String PITAO_KEY = "PITAO_ZA_PERMISIJU_";

    private Activity activity;
    private SharedPreferences sp;

    public UserPermisionsHelper(Activity activity) {
        this.activity = activity;
        sp = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    private String VratiPermisiju(int requestCode) {
        // Any code other than 2001 maps to storage, so an unknown code requests the storage
        // permission.
        return requestCode == 2001 ? Manifest.permission.RECORD_AUDIO : Manifest.permission.WRITE_EXTERNAL_STORAGE;
    }

    public boolean CheckIfUserPermmisionGranted(int requestCode) {
        return ContextCompat.checkSelfPermission(activity, VratiPermisiju(requestCode)) == PackageManager.PERMISSION_GRANTED;
    }

    public void RequestUserPermission(int requestCode) {
        Log.i("Unity", "RequestUserPermission " + requestCode);
        // The flag is stored before the request is shown, and this class never clears it, so it
        // stays true after a grant or a later revoke.
        sp.edit().putBoolean(PITAO_KEY + requestCode, true).apply();
        ActivityCompat.requestPermissions(activity, new String[]{VratiPermisiju(requestCode)}, requestCode);
    }

    // 0 granted, 1 never asked, 2 asked and the system may ask again, 3 asked and refused for good
    public int getMicrophonePermissionStatus() {
        if (CheckIfUserPermmisionGranted(2001))
            return 0;
        if (!sp.getBoolean(PITAO_KEY + 2001, false))
            return 1;
        // Once asked, true means the system will still show the dialog; false after a denial means
        // the user chose not to be asked again, which gives 3.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO))
            return 2;
        return 3;
    }

    public void PozoviPermisijuMicrophone(String arg) {
        RequestUserPermission(2001);
    }

    public void PozoviPermisijuExternalStorage(String arg) {
        RequestUserPermission(2000);
    }

    public void GoToSettingsMicrophone(String arg) {
        OtvoriPodesavanja(2001);
    }

    public void GoToSettingsExternalStorage(String arg) {
        OtvoriPodesavanja(2000);
    }

    // The app's settings page; onActivityResult checks the permission again on return
    private void OtvoriPodesavanja(int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }
}
