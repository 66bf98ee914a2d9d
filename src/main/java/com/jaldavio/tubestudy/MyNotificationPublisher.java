/*
 * Each time its broadcast arrives, posts a notification with a randomly picked message from a
 * semicolon-separated string resource. It then arms a one-shot alarm that sends the same broadcast
 * again 24 hours later, so the chain keeps itself going. The notification is posted only while the
 * "Notificaciones" entry of the TubeStudy preferences is true (missing counts as true), but the
 * next alarm is armed either way. onReceive must assign mContext before showNotification and
 * leeNotificaciones run, because both read it.
 */
package com.jaldavio.tubestudy;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import java.util.Calendar;

public class MyNotificationPublisher extends BroadcastReceiver {

    /**
     * The context of the broadcast being handled; onReceive sets it first.
     */
    Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        showNotification(context);

    }

    private  void showNotification(Context context){

        final String[] listaMensajes = context.getString(R.string.mensajes_motivacion).split(";");
        int max = listaMensajes.length;
        int min = 0;
        // Gives an index in [0, max). With 5 messages, Math.random() * 5 lies in 0.0 to just under
        // 5.0 and is truncated to 0..4.
        int mensajeElegido = (int) (Math.random() * ((max - min))) + min;
        // nRotacion is 0..29. The loop makes that many fresh draws and keeps only the last, so the
        // outcome is still a single uniform pick.
        int nRotacion = (int) (Math.random() * ((30 - 0))) + 0;

        for(int i = 0;i < nRotacion; i++) {
            mensajeElegido = (int) (Math.random() * ((max - min))) + min;
        }

        Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.iconoapp);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(mContext.getApplicationContext(), "notify_001");
        Intent intentApp = new Intent(mContext.getApplicationContext(), MainActivity.class);
        // Request code 0 with no flags; tapping the notification opens MainActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intentApp, 0);

        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
        
        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setSmallIcon(R.drawable.iconoapp);
        mBuilder.setLargeIcon(icon);
        mBuilder.setColorized(true);
        mBuilder.setContentTitle(context.getString(R.string.eshoradeestudir));
        mBuilder.setContentText(listaMensajes[mensajeElegido]);
        mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        mBuilder.setVibrate(new long[] { 1000, 1000});
        mBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        mBuilder.setStyle(bigText);

        NotificationManager mNotificationManager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // From API 26 a notification needs a channel. Creating one whose id already exists only
        // updates its name, which here is the chosen message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "Es hora de estudiar.";
            NotificationChannel channel = new NotificationChannel(
                    channelId,
                    listaMensajes[mensajeElegido],
                    NotificationManager.IMPORTANCE_HIGH);
            channel.enableVibration(true);
            mNotificationManager.createNotificationChannel(channel);
            mBuilder.setChannelId(channelId);
            mBuilder.setVibrate(new long[] { 1000, 1000});
            mBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        }

        if(leeNotificaciones()) {
            // The id is always 0, so a new notification replaces one that is still showing.
            mNotificationManager.notify(0, mBuilder.build());
        }

        // Runs whether or not the notification was posted, so the daily chain continues while
        // notifications are off.
        scheduleNotification (context, 0, 0);
    }

    /**
     * Arms a wake-up alarm 86,400,000 ms (24 × 60 × 60 × 1000) ahead on the elapsed-realtime
     * clock, so wall-clock changes do not shift it. The intent and request code 0 match
     * OnBootReceiver's FLAG_NO_CREATE lookup, so that check finds this alarm.
     */
    public void scheduleNotification (Context context, long delay, int lastId) {

        final Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        c.set(Calendar.HOUR_OF_DAY, 18);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent notificationIntent = new Intent(context, MyNotificationPublisher.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, notificationIntent , 0);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 24 * 60 * 60 * 1000, pendingIntent);


    }

    /**
     * A missing key counts as enabled.
     */
    public boolean leeNotificaciones(){
        SharedPreferences sharedPref = mContext.getSharedPreferences("TubeStudy", Context.MODE_PRIVATE);
        return sharedPref.getBoolean("Notificaciones",true);
    }
}
