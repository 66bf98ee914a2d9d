/*
 * Re-arms the daily reminder alarm when its broadcast arrives, using two entries of the TubeStudy
 * preferences: "Notificaciones" (on or off) and "hora" (stored as "hr:min", where the default
 * "25:00" means nothing has been saved). If no time is saved, it stores 19:00 with notifications
 * on and arms an alarm for the next 19:00. Otherwise it arms one only when no PendingIntent for
 * MyNotificationPublisher with request code 0 exists and notifications are on. The alarm fires
 * MyNotificationPublisher, which re-arms itself every 24 hours from then on.
 */
package com.jaldavio.tubestudy;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class OnBootReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {

        // "25:00" is leeTiempoNoti's default, so this branch runs only when "hora" has never been
        // stored.
        if(leeTiempoNoti(context).equals("25:00")) {
            salvaNotificaciones(context, true, 19, 0);
            scheduleNotification(context, 0, 19, 0);
        }else{
            // With FLAG_NO_CREATE, getBroadcast returns null when no matching PendingIntent
            // exists, and it never creates one. The intent is the one the alarm is armed with.
            boolean alarmUp = (PendingIntent.getBroadcast(context, 0,
                    new Intent(context, MyNotificationPublisher.class),
                    PendingIntent.FLAG_NO_CREATE) != null);

            if(!alarmUp){
                if (leeNotificaciones(context)) {
                    try {
                        String hrMin = leeTiempoNoti(context);
                        String[] arrayHrMin = hrMin.split(":");
                        // Example: "7:30" splits into 7 and 30. A malformed value makes parseInt
                        // or the array index throw, and the empty catch leaves the alarm unarmed.
                        scheduleNotification(context, 0, Integer.parseInt(arrayHrMin[0]), Integer.parseInt(arrayHrMin[1]));
                    }catch (Exception e){

                    }
                }
            }
        }
    }

    public String leeTiempoNoti(Context context){
        SharedPreferences sharedPref = context.getSharedPreferences("TubeStudy", Context.MODE_PRIVATE);
        return sharedPref.getString("hora","25:00");
    }

    public void salvaNotificaciones(Context context, boolean isChecked,int hr, int min){
        SharedPreferences sharedPref = context.getSharedPreferences("TubeStudy", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("Notificaciones",isChecked);
        // Minutes are not zero-padded: 19 and 0 are stored as "19:0", which the split in onReceive
        // parses back to 19 and 0.
        editor.putString("hora",hr+":"+min);
        // commit writes synchronously, so the saved time is in place before the alarm is armed.
        editor.commit();
    }

    public void scheduleNotification (Context context, int requestCode, int hr, int min) {

        final Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        c.set(Calendar.HOUR_OF_DAY, 18);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent notificationIntent = new Intent(context, MyNotificationPublisher.class);
        // With request code 0 from onReceive, this matches the intent that the FLAG_NO_CREATE
        // check looks for, so a later run sees this alarm as already armed.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, notificationIntent , 0);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + getMillisToAlarma(hr,min), pendingIntent);


    }

    /**
     * Returns the milliseconds until the next local hr:min, today if that time is still ahead,
     * otherwise tomorrow. Example: at 20:15 with hr 19 and min 0, the target moves to 19:00
     * tomorrow, 22 h 45 min or 81,900,000 ms away.
     */
    public long getMillisToAlarma(int hr, int min){

        Calendar now = Calendar.getInstance();
        Calendar alarma = (Calendar) now.clone();

        alarma.set(Calendar.HOUR_OF_DAY, hr);
        alarma.set(Calendar.MINUTE, min);
        alarma.set(Calendar.SECOND, 0);
        alarma.set(Calendar.MILLISECOND, 0);

        // A target equal to the current moment is also moved to tomorrow.
        if (alarma.compareTo(now) <= 0) {
            // Today Set time passed, count to tomorrow
            alarma.add(Calendar.DATE, 1);
        }
        DateFormat date = new SimpleDateFormat("EEEE, MMMM d, yyyy 'at' h:mm a");
        date.setTimeZone(alarma.getTimeZone());
        String formatted = date.format(alarma.getTime());

        // A fresh Calendar is read for the subtraction, so the gap is measured from this moment
        // rather than from when now was taken.
        return alarma.getTimeInMillis() - Calendar.getInstance().getTimeInMillis();
    }

    public boolean leeNotificaciones(Context context){
        SharedPreferences sharedPref = context.getSharedPreferences("TubeStudy", Context.MODE_PRIVATE);
        return sharedPref.getBoolean("Notificaciones",true);
    }
}
