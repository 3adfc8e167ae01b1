/*
 * Turns a broadcast into a status-bar notification: its text comes from the subject_key extra and
 * the int id extra serves as both the PendingIntent request code and the notification id, so a
 * broadcast with a repeated id replaces the earlier notification and its tap target. A tap starts
 * the game activity and passes on the string extra under key 0 as id_za_event.
 */
package com.unity3d.player;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

public class MyReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "notifikacije";

    @Override
    public void onReceive(Context context, Intent intent) {
        String poruka = intent.getStringExtra("subject_key");
        int id = intent.getIntExtra("id", 0);

        // The tap opens the game, which logs notif_<kind>_click from id_za_event
        Intent otvoriIgru = new Intent(context, UnityPlayerActivity.class);
        otvoriIgru.putExtra("id_za_event", intent.getStringExtra("0"));
        // NEW_TASK is needed to start an activity from a receiver's context; SINGLE_TOP hands the
        // intent to a game activity already on top instead of stacking a new one.
        otvoriIgru.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        // From API 23 the PendingIntent is marked immutable, which API 31 and later require;
        // UPDATE_CURRENT still refreshes the extras of an existing one with the same id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            flags |= PendingIntent.FLAG_IMMUTABLE;
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, otvoriIgru, flags);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does nothing
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setContentTitle(context.getString(R.string.app_name))
                .setContentText(poruka)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        notificationManager.notify(id, builder.build());
        Log.i("Unity", "**** Prikazuje notifikaciju sa id : " + id);
    }
}
