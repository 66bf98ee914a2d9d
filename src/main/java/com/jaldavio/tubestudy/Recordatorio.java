/*
 * Posts a study reminder notification each time this receiver gets a broadcast. The text is one
 * randomly chosen line of a multi-line string resource followed by "..." and a second string
 * resource. Tapping the notification opens MainActivity on top of its declared parent stack.
 */
package com.jaldavio.tubestudy;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import java.util.Random;

public class Recordatorio  extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        String listaRecuerda= context.getString(R.string.frasesMotiv);
        String[] frasesDiarias=listaRecuerda.split("\n");
        // The resource is split on newlines and one index from 0 to length minus 1 is drawn, so a
        // resource of five lines picks one of indexes 0 to 4.
        int number = new Random(System.currentTimeMillis()).nextInt(frasesDiarias.length);

        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.iconoapp)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.iconoapp))
                .setContentTitle("TubeStudy")
                .setSound(notification)
                .setAutoCancel(true)
                .setVibrate(new long[]{1000,1000,1000,1000,1000})
                .setStyle(new NotificationCompat.BigTextStyle().bigText(frasesDiarias[number]+"..."+
                        context.getString(R.string.eslahoradeestudiar)))
                .setContentText(frasesDiarias[number]+"..."+context.getString(R.string.eslahoradeestudiar));
        Intent resultIntent = new Intent(context, MainActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across reminders and
        // updates it rather than creating a new one.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Because the id is fixed, a new reminder replaces one that is still shown instead of
        // stacking beside it.
        int id= 9;
        mNotificationManager.notify(id, mBuilder.build());
    }
}
