/*
 * Sets follow-up reminder alarms while the current reminder slot is still active. Each firing
 * takes a wake lock and passes its extras to StartRepeatAlarmService, and setNextRepatAlarm
 * schedules the next one.
 */
package com.galvanor.muslimtaqvim.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galvanor.muslimtaqvim.controler.Jadval;
import com.galvanor.muslimtaqvim.controler.WakeLock;
import com.galvanor.muslimtaqvim.service.StartRepeatAlarmService;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class StartRepeatAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        WakeLock.acquire(context);

        Intent i = new Intent(context, StartRepeatAlarmService.class);
        context.startService(i.putExtras(intent));
    }

    /**
     * Schedules an alarm only when three things hold: the current slot has repeats enabled,
     * timeIndex equals the current slot, and the next slot's offset-adjusted time is later than
     * the candidate time.
     */
    public static void setNextRepatAlarm(Context context, int timeIndex) {
        Jadval jvl = Jadval.bugun(context);
        int currIndex = jvl.hozirgiFarzEslatmaIndeksi();
        boolean eslat = Jadval.getTakroriyEslatmalar()[currIndex];
        if (eslat) {
            GregorianCalendar dt = new GregorianCalendar();
            // True when the day is Friday, whatever the locale's first weekday.
            if (dt.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY && timeIndex == 2)
                dt.add(Calendar.MINUTE, 70);    // Juma namozini tashhis qilishga vaqt kerak
            else
                dt.add(Calendar.MINUTE, 20);    // Vaqtni belgilash uchun 20 daqiqa vaqt

            // Reads slot timeIndex + 1, so timeIndex must be below the array's last index. The
            // add() call changes the calendar object taken from the array.
            GregorianCalendar nextAlarmTime = jvl.getFarzVaqtlari()[timeIndex + 1];
            nextAlarmTime.add(Calendar.MINUTE, Jadval.getEslatmaSurilishlari()[timeIndex + 1]);

            // For example, at 12:30 on a non-Friday the candidate is 12:50. If the next slot's
            // adjusted time is 15:40 the alarm is set; if it is 12:45, nothing is scheduled.
            if (timeIndex == currIndex && dt.getTimeInMillis() < nextAlarmTime.getTimeInMillis()) {
                // As in StartAlarmReceiver, slot 6 is carried as index 0 in the extras.
                int index = timeIndex == 6 ? 0 : timeIndex;
                set(context, index, dt);
            }
        }
    }

    private static void set(Context context, int idx, GregorianCalendar time) {
        Intent i = new Intent(context, StartRepeatAlarmReceiver.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("FARZ_INDEKS", idx);
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long triggertime = time.getTimeInMillis();
        // Request code 102 with FLAG_CANCEL_CURRENT keeps one pending repeat alarm, replaced on
        // each call.
        mgr.set(AlarmManager.RTC_WAKEUP, triggertime, PendingIntent.getBroadcast(context, 102, i, PendingIntent.FLAG_CANCEL_CURRENT));
    }

}
