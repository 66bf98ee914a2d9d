/*
 * Lets the user switch a daily notification on or off and pick its time, keeping both in the
 * "TubeStudy" shared preferences under "Notificaciones" and "hora". onCreate loads the stored
 * values into a Switch and a TimePicker. Each listener writes changes back at once through
 * salvaNotificaciones and refreshes the label. The fields horaSel and minutosSel carry the chosen
 * time from the picker to the back-key handler. That handler either cancels the alarm or schedules
 * a one-shot AlarmManager broadcast to MyNotificationPublisher, then closes the screen, and
 * getMillisToAlarma turns the hour and minute into the delay until their next occurrence.
 */
package com.jaldavio.tubestudy;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class ProgramarMotivacion extends AppCompatActivity {
    /**
     * Time shown in the label; only its hour and minute matter, since parsing with HH:mm yields a
     * date on 1 January 1970.
     */
    private Date dt;
    /**
     * Hour (0-23) and minute last taken from the picker; onKeyDown saves and schedules with these,
     * so they must keep tracking the picker.
     */
    private int horaSel;
    private int minutosSel;
    private String amSel;
    /**
     * Device 24-hour setting, read once in onCreate; it picks between HH:mm and hh:mm a for the
     * label.
     */
    private boolean h24;
    private boolean notificacionesActivadas;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_programar_motivacion);

        Switch switchNotificaciones = (Switch) findViewById(R.id.switchMotivacion);
        LinearLayout layoutHoraNotificaciones = (LinearLayout) findViewById(R.id.layoutHoras);
        TimePicker selectorHora = (TimePicker) findViewById(R.id.datePickerHora);
        TextView txtHoraProgramada = (TextView) findViewById(R.id.txtHoraProgramada);
        SimpleDateFormat formatoHora = new SimpleDateFormat("HH:mm");

        // Formatting the stored time back as HH:mm and splitting on the colon gives two numeric
        // parts, e.g. a stored "7:5" reads as 07:05 and splits into 7 and 5.
        dt = leeTiempo();
        String h = new SimpleDateFormat("HH:mm").format(dt);
        String[] hrsel = h.split(":");
        try {
            horaSel = Integer.parseInt(hrsel[0]);
            minutosSel = Integer.parseInt(hrsel[1]);
        }catch (Exception e){
            // Falls back to 19:00, the same default leeTiempo uses when nothing is stored.
            horaSel = 19;
            minutosSel = 0;
        }

        //ESTABLECE LA HORA
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
            // setHour and setMinute exist from API 23; older releases use setCurrentHour and
            // setCurrentMinute instead.
            selectorHora.setHour(horaSel);
            selectorHora.setMinute(minutosSel);
        }else{
            selectorHora.setCurrentHour(horaSel);
            selectorHora.setCurrentMinute(minutosSel);
        }

        h24 = DateFormat.is24HourFormat(this);
        if(h24) selectorHora.setIs24HourView(true); else selectorHora.setIs24HourView(false);

        // The preference defaults to true, so a first launch shows the switch on and the label
        // filled in; when it is off, the switch keeps its layout state and the label is not set.
        if (leeNotificaciones()){
            switchNotificaciones.setChecked(true);
            dt = leeTiempo();
            try {
                horaSel = Integer.parseInt(hrsel[0]);
                minutosSel = Integer.parseInt(hrsel[1]);
            }catch (Exception e){
                horaSel = 19;
                minutosSel = 0;
            }


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
                selectorHora.setHour(horaSel);
                selectorHora.setMinute(minutosSel);
            }else{
                selectorHora.setCurrentHour(horaSel);
                selectorHora.setCurrentMinute(minutosSel);
            }
            SimpleDateFormat formatAMPM = new SimpleDateFormat("hh:mm a");
            // Without 24-hour mode the label uses a 12-hour clock with an AM/PM marker, e.g. 19:00
            // shows as 07:00 PM.
            if(!h24)
                formatoHora = new SimpleDateFormat("hh:mm a");

            String horaTxt = formatoHora.format(dt);
            txtHoraProgramada.setText(getString(R.string.las_notificaciones_se)+ horaTxt );

        }


        // Hides the time controls unless the switch is on, the same rule the click listener
        // applies later.
        if(switchNotificaciones.isChecked())
            layoutHoraNotificaciones.setVisibility(View.VISIBLE);
        else
            layoutHoraNotificaciones.setVisibility(View.GONE);




        selectorHora.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
                    horaSel = view.getHour();
                    minutosSel = view.getMinute();
                }
                else{
                    horaSel = view.getCurrentHour();
                    minutosSel = view.getCurrentMinute();
                }
                // Saves on each picker change together with the switch's current state, so the
                // stored time follows the picker even before the back key is pressed.
                salvaNotificaciones(switchNotificaciones.isChecked(),horaSel,minutosSel);

                SimpleDateFormat formato24 = new SimpleDateFormat("HH:mm");
                try {
                    // Rebuilds dt from the raw numbers; with no zero padding 9 and 5 give "9:5",
                    // which HH:mm still reads as 09:05.
                    dt = formato24.parse(horaSel+":"+minutosSel);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat formatAMPM = new SimpleDateFormat("hh:mm a");
                String horaTxt;

                if (h24)
                    horaTxt = new SimpleDateFormat("HH:mm").format(dt);
                else
                    horaTxt = formatAMPM.format(dt);



                txtHoraProgramada.setText(getString(R.string.las_notificaciones_se)+ horaTxt );
            }
        });


        switchNotificaciones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(switchNotificaciones.isChecked())
                    layoutHoraNotificaciones.setVisibility(View.VISIBLE);
                else
                    layoutHoraNotificaciones.setVisibility(View.GONE);

                int horaActual;
                int minutoActual;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
                    horaActual =  selectorHora.getHour();
                    minutoActual =  selectorHora.getMinute();
                }else{
                    horaActual = selectorHora.getCurrentHour();
                    minutoActual = selectorHora.getCurrentMinute();
                }

                // Takes the time from the picker rather than the fields, then reloads it through
                // leeTiempo so the label shows what was just stored.
                salvaNotificaciones(switchNotificaciones.isChecked(),horaActual,minutoActual);
                dt = leeTiempo();
                SimpleDateFormat formatoHora = new SimpleDateFormat("hh:mm a");
                if(h24)
                    formatoHora = new SimpleDateFormat("HH:mm");

                String horaTxt = formatoHora.format(dt);
                txtHoraProgramada.setText(getString(R.string.las_notificaciones_se)+ horaTxt );

            }
        });
    }


    public boolean leeNotificaciones(){
        SharedPreferences prefs = getSharedPreferences("TubeStudy",  Context.MODE_PRIVATE);
        // A missing key counts as enabled.
        return prefs.getBoolean("Notificaciones", true);
    }


    public Date leeTiempo(){
        SharedPreferences prefs = getSharedPreferences("TubeStudy",  Context.MODE_PRIVATE);
        String h = prefs.getString("hora", "19:00");

        SimpleDateFormat formato24 = new SimpleDateFormat("HH:mm");
        // If parsing fails, the current date and time is returned instead.
        Date time = new Date();
        try {
            time = formato24.parse(h);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return time;
    }


    public void  salvaNotificaciones(boolean notificaciones, int hora, int minuto){
        SharedPreferences prefs = getSharedPreferences("TubeStudy",  Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean("Notificaciones",notificaciones);
        // Stored without zero padding, e.g. 8 and 5 become "8:5"; leeTiempo parses this form back
        // with HH:mm.
        editor.putString("hora", hora+":"+minuto);
        // commit writes synchronously, so a read straight afterwards, as in the switch listener,
        // sees the new values.
        editor.commit();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back syncs the alarm with the stored switch state before closing: off cancels request
        // code 0, on schedules it for horaSel:minutosSel. Returning true consumes the key so the
        // default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(!leeNotificaciones()){
                salvaNotificaciones(false,horaSel,minutosSel);
                cancelNotification(0);
            }else {
                scheduleNotification(getApplicationContext(),0);
                salvaNotificaciones(true,horaSel,minutosSel);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    public void scheduleNotification( Context context , int codigoPeticion) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 18);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);



        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        Intent notifyIntent = new Intent(context, MyNotificationPublisher.class);


        // The request code and the receiver-targeted Intent identify this alarm;
        // cancelNotification must build the same pair to remove it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, codigoPeticion, notifyIntent,0);


        // The elapsed-realtime base counts time since boot, so later wall-clock changes do not
        // move the alarm; e.g. at 20:30 with 19:00 chosen the delay is 22.5 h, 81,000,000 ms.
        long momentoAlarma = SystemClock.elapsedRealtime() + getMillisToAlarma(horaSel,minutosSel);


        // set registers a one-shot alarm that wakes the device; on API 19 and later the system may
        // deliver it inexactly.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, momentoAlarma, pendingIntent);
    }



    public void cancelNotification(int codigoPeticion){
        AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        // Must target the same receiver as scheduleNotification so the alarm matches
        Intent notificationIntent = new Intent(getApplicationContext(), MyNotificationPublisher.class);
        // AlarmManager matches by request code and Intent filter, so the different flag here does
        // not prevent the match.
        PendingIntent broadcast = PendingIntent.getBroadcast(getApplicationContext(), codigoPeticion, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(broadcast);
    }


    public long getMillisToAlarma(int horas, int minutos){
        Calendar now = Calendar.getInstance();
        Calendar alarma = (Calendar) now.clone();

        // Same day as now at the chosen time, with seconds and milliseconds cleared.
        alarma.set(Calendar.HOUR_OF_DAY, horas);
        alarma.set(Calendar.MINUTE, minutos);
        alarma.set(Calendar.SECOND, 0);
        alarma.set(Calendar.MILLISECOND, 0);


        // A time not later than now, including exactly now, moves to tomorrow, so the delay points
        // to the next future occurrence.
        if (alarma.compareTo(now) <= 0) {
            // Adding a calendar day keeps the wall-clock time across month ends and
            // daylight-saving changes, so the delay can then be 23 or 25 hours.
            alarma.add(Calendar.DATE,1);
        }

        SimpleDateFormat sdf = new SimpleDateFormat("EEEE, MMMM d, yyyy 'at' h:mm a");

        TimeZone timeZone = alarma.getTimeZone();
        sdf.setTimeZone(timeZone);
        sdf.format(alarma.getTime());
        // Measured against a fresh clock reading taken slightly after now, so the delay is a few
        // milliseconds shorter than alarma minus now.
        return alarma.getTimeInMillis() - Calendar.getInstance().getTimeInMillis();

    }
}
