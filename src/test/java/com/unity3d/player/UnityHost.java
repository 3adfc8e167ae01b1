/*
 * Runs the app from the command line rather than checking it: run contains no assertions and
 * prints everything to standard output. It installs the -Dinstalled packages, builds
 * UnityPlayerActivity from an intent carrying the -Dextras, and then performs the -Dcalls one
 * after another through invoke, which calls UnityPlayerActivity's public methods by reflection.
 * After each call it idles the main looper, fires the alarms that are due and idles again, and
 * report then prints only what appeared since the last report. That relies on the dialogs and
 * toasts counters and the posted set, which persist across reports, while grant and refused decide
 * each permission answer.
 */
package com.unity3d.player;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: plays Android's, Unity's and the user's part and no more. Android starts GameAppClass and launches
 * UnityPlayerActivity (string extras from -Dextras="key=value,...", packages of -Dinstalled="a.b,c.d" installed
 * with a launcher activity); then the calls that Unity makes are made, from -Dcalls="Method arg arg; Method arg"
 * (a quoted argument may hold spaces, {persistentDataPath} stands for the game's files directory), letting the
 * main looper run and the alarms that are due go off after each. After each call what Android shows is printed
 * (opens:, dialog:, toast:, notification <id>:), and each permission request is answered as the user does:
 * allowed if -Dgrant="RECORD_AUDIO,..." names it, else refused. The last call is followed by going home (pause,
 * stop). The log is printed, so every UnitySendMessage shows.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
    /**
     * Used when -Dcalls is not set: the preloader, the start call and the main-scene load, each
     * with a dummy argument.
     */
    private static final String DEFAULT_CALLS = "PokrenutUnityPreloader; PokrenutUnityZaPaljenjeIgre x; UcitanaGlavnaScena x";
    /**
     * Short permission names, compared with the text after the last dot of each requested name. An
     * unset property gives a single empty entry, which matches nothing.
     */
    private final List<String> grant = Arrays.asList(System.getProperty("grant", "").split("\\s*,\\s*"));
    /**
     * Permissions refused at least once; add returns true only the first time, and that value
     * becomes the rationale flag.
     */
    private final Set<String> refused = new HashSet<>();
    /**
     * Compared by identity, so the same Notification object is printed once, while a notification
     * posted again as a new object is printed again.
     */
    private final Set<Notification> posted = Collections.newSetFromMap(new IdentityHashMap<>());
    /**
     * How many shown dialogs and toasts have already been printed; the shadow lists only grow, so
     * the new items are the ones past these counts.
     */
    private int dialogs, toasts;

    @Test
    public void run() throws Exception {
        // Lines logged before the stream is set, such as those from building the application, are
        // printed here; every later line goes straight to standard output.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.type + "/" + item.tag + ": " + item.msg);
        }
        ShadowLog.stream = System.out;

        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Each name gets a PackageInfo and a MainActivity with a MAIN/LAUNCHER filter, so queries
        // for launcher activities find it.
        for (String name : System.getProperty("installed", "").split("\\s*,\\s*")) {
            if (name.isEmpty()) continue;
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            packages.installPackage(info);
            ComponentName launcher = new ComponentName(name, name + ".MainActivity");
            packages.addActivityIfNotPresent(launcher);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            packages.addIntentFilterForActivity(launcher, filter);
        }

        Intent intent = new Intent(Intent.ACTION_MAIN);
        // Pairs are split on commas, so values cannot hold commas. Each pair is split at its first
        // '=', so a value may hold further '=' signs, and pairs without '=' are skipped.
        for (String pair : System.getProperty("extras", "").split(",")) {
            if (pair.contains("=")) {
                intent.putExtra(pair.substring(0, pair.indexOf('=')).trim(), pair.substring(pair.indexOf('=') + 1).trim());
            }
        }
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class, intent).setup();
        UnityPlayerActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        report(activity);

        // Calls are split on ';', so even a quoted argument cannot hold a semicolon.
        for (String call : System.getProperty("calls", DEFAULT_CALLS).split(";")) {
            List<String> words = new ArrayList<>();
            // Group 1 is a quoted argument without its quotes, and group 2 is a run of non-space
            // characters. For example, Toastuj "Saved it" gives [Toastuj, Saved it].
            Matcher m = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(call);
            while (m.find()) words.add((m.group(1) != null ? m.group(1) : m.group(2))
                    .replace("{persistentDataPath}", activity.getExternalFilesDir(null).getPath()));
            // Empty segments, such as one after a trailing ';', are skipped.
            if (words.isEmpty()) continue;
            System.out.println("> " + call.trim());
            Object result = invoke(activity, words.get(0), words.subList(1, words.size()));
            // Void methods return null, so only real return values are printed.
            if (result != null) System.out.println("< " + result);
            shadowOf(Looper.getMainLooper()).idle();
            // Iterates over a copy so that alarms changed while firing do not disturb the loop.
            // Alarms are compared with the real clock, so one set 60 s ahead stays pending unless
            // the run takes that long.
            for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(alarms.getScheduledAlarms())) {
                if (alarm.getTriggerAtMs() <= System.currentTimeMillis()) alarms.fireAlarm(alarm);
            }
            // Idled again so the work started by fired alarms has finished before the report.
            shadowOf(Looper.getMainLooper()).idle();
            report(activity);
        }
        System.out.println("> home");
        // Ends by pausing and stopping the activity, then lets the posted work run.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Prints what Android showed since the last report, and answers its permission requests as the user does. */
    private void report(Activity activity) {
        ShadowApplication app = shadowOf(activity.getApplication());
        // Robolectric records a permission request as a started activity with
        // ACTION_REQUEST_PERMISSIONS. The looper is idled after each intent, so a request made in
        // response to an answer is handled in this same loop.
        for (Intent started; (started = app.getNextStartedActivity()) != null; shadowOf(Looper.getMainLooper()).idle()) {
            if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.getAction())) {
                System.out.println("opens: " + describe(started));
                continue;
            }
            String[] asked = started.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            int[] results = new int[asked.length];
            for (int i = 0; i < asked.length; i++) {
                // Example: android.permission.RECORD_AUDIO is allowed only if grant contains
                // RECORD_AUDIO.
                boolean allowed = grant.contains(asked[i].substring(asked[i].lastIndexOf('.') + 1));
                System.out.println("asks: " + asked[i] + (allowed ? " - allowed" : " - refused"));
                if (allowed) app.grantPermissions(asked[i]);
                else {
                    app.denyPermissions(asked[i]);
                    // Android offers a rationale after the first refusal, and asks no more after the second
                    shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(asked[i], refused.add(asked[i]));
                }
                results[i] = allowed ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            }
            // The answer goes back to the activity as the system's result for this request,
            // carrying the asked names and one result for each.
            shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        }
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (Dialog dialog : shown.subList(dialogs, shown.size())) {
            List<CharSequence> texts = new ArrayList<>();
            texts(dialog.getWindow().getDecorView(), texts);
            System.out.println("dialog: " + String.join(" | ", texts));
        }
        dialogs = shown.size();
        List<Toast> shownToasts = app.getShownToasts();
        for (Toast toast : shownToasts.subList(toasts, shownToasts.size())) {
            // The toast's text is read from the shadow's private "text" field by reflection.
            System.out.println("toast: " + ReflectionHelpers.getField(shadowOf(toast), "text"));
        }
        toasts = shownToasts.size();
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // All active notifications are listed each time; posted.add returns false for those
        // already printed, which keeps them from repeating.
        for (StatusBarNotification notification : shadowOf(notifications).getActiveNotifications()) {
            Bundle extras = notification.getNotification().extras;
            if (posted.add(notification.getNotification())) System.out.println("notification " + notification.getId() + ": "
                    + extras.getCharSequence(Notification.EXTRA_TITLE) + " | " + extras.getCharSequence(Notification.EXTRA_TEXT));
        }
    }

    /** The texts that a dialog's views show, and the page that a web view shows. */
    private static void texts(View view, List<CharSequence> texts) {
        // Only non-empty texts are collected.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText());
        if (view instanceof WebView) texts.add(shadowOf((WebView) view).getLastLoadedUrl());
        // Walks the tree depth first, in child order; for a view that is not a ViewGroup the loop
        // does not run.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), texts);
    }

    /** The intent's action, data, type, target package and text, subject and stream extras; a chooser's inner intent. */
    private static String describe(Intent intent) {
        // A chooser is described by the intent it wraps, prefixed with "chooser of".
        if (Intent.ACTION_CHOOSER.equals(intent.getAction())) return "chooser of " + describe(intent.getParcelableExtra(Intent.EXTRA_INTENT));
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        // The parts are name/value pairs. The package is the explicit one if set, else the
        // component's package; an entry whose value is null is left out.
        Object[] parts = {"data", intent.getData(), "type", intent.getType(),
                "package", intent.getPackage() != null ? intent.getPackage() : intent.getComponent() == null ? null : intent.getComponent().getPackageName(),
                "text", extras.get(Intent.EXTRA_TEXT), "subject", extras.get(Intent.EXTRA_SUBJECT), "stream", extras.get(Intent.EXTRA_STREAM)};
        // Example: a SEND intent with type text/plain and text hi gives
        // "android.intent.action.SEND type=text/plain text=hi".
        StringBuilder line = new StringBuilder(String.valueOf(intent.getAction()));
        for (int i = 0; i < parts.length; i += 2) {
            if (parts[i + 1] != null) line.append(' ').append(parts[i]).append('=').append(parts[i + 1]);
        }
        return line.toString();
    }

    /**
     * Takes the first public method, inherited ones included, whose name and argument count match;
     * among overloads with the same count, getMethods order decides. Each argument is converted to
     * int, long, float, boolean or String. parseBoolean gives false for anything but "true" in any
     * case, a bad number throws NumberFormatException, and any other parameter type throws
     * IllegalArgumentException.
     */
    private static Object invoke(UnityPlayerActivity activity, String name, List<String> args) throws Exception {
        for (Method method : UnityPlayerActivity.class.getMethods()) {
            if (!method.getName().equals(name) || method.getParameterCount() != args.size()) continue;
            Class<?>[] types = method.getParameterTypes();
            Object[] values = new Object[args.size()];
            for (int i = 0; i < values.length; i++) {
                String arg = args.get(i);
                if (types[i] == int.class) values[i] = Integer.parseInt(arg);
                else if (types[i] == long.class) values[i] = Long.parseLong(arg);
                else if (types[i] == float.class) values[i] = Float.parseFloat(arg);
                else if (types[i] == boolean.class) values[i] = Boolean.parseBoolean(arg);
                else if (types[i] == String.class) values[i] = arg;
                else throw new IllegalArgumentException(name + " takes " + types[i].getSimpleName());
            }
            return method.invoke(activity, values);
        }
        // Reached only when no public method has that name and argument count.
        throw new NoSuchMethodException(name + " with " + args.size() + " arguments");
    }
}
