package com.unity3d.player;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: plays Android's and Unity's part and no more. Android starts GameAppClass and launches
 * UnityPlayerActivity (string extras from -Dextras="key=value,..."); then the calls that Unity makes are made,
 * from -Dcalls="Method arg arg; Method arg" (a quoted argument may hold spaces), letting the main looper run
 * and the alarms that are due go off after each. The log is printed, so every UnitySendMessage shows.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
    private static final String DEFAULT_CALLS = "PokrenutUnityPreloader; PokrenutUnityZaPaljenjeIgre x; UcitanaGlavnaScena x";

    @Test
    public void run() throws Exception {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.type + "/" + item.tag + ": " + item.msg);
        }
        ShadowLog.stream = System.out;

        Intent intent = new Intent(Intent.ACTION_MAIN);
        for (String pair : System.getProperty("extras", "").split(",")) {
            if (pair.contains("=")) {
                intent.putExtra(pair.substring(0, pair.indexOf('=')).trim(), pair.substring(pair.indexOf('=') + 1).trim());
            }
        }
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));

        for (String call : System.getProperty("calls", DEFAULT_CALLS).split(";")) {
            List<String> words = new ArrayList<>();
            Matcher m = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(call);
            while (m.find()) words.add(m.group(1) != null ? m.group(1) : m.group(2));
            if (words.isEmpty()) continue;
            System.out.println("> " + call.trim());
            Object result = invoke(activity, words.get(0), words.subList(1, words.size()));
            if (result != null) System.out.println("< " + result);
            shadowOf(Looper.getMainLooper()).idle();
            for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(alarms.getScheduledAlarms())) {
                if (alarm.getTriggerAtMs() <= System.currentTimeMillis()) alarms.fireAlarm(alarm);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Object invoke(UnityPlayerActivity activity, String name, List<String> args) throws Exception {
        for (Method method : UnityPlayerActivity.class.getMethods()) {
            if (!method.getName().equals(name) || method.getParameterCount() != args.size()) continue;
            Class<?>[] types = method.getParameterTypes();
            Object[] values = new Object[args.size()];
            for (int i = 0; i < values.length; i++) {
                String arg = args.get(i);
                if (types[i] == int.class) values[i] = Integer.parseInt(arg);
                else if (types[i] == long.class) values[i] = Long.parseLong(arg);
                else if (types[i] == boolean.class) values[i] = Boolean.parseBoolean(arg);
                else if (types[i] == String.class) values[i] = arg;
                else throw new IllegalArgumentException(name + " takes " + types[i].getSimpleName());
            }
            return method.invoke(activity, values);
        }
        throw new NoSuchMethodException(name + " with " + args.size() + " arguments");
    }
}
