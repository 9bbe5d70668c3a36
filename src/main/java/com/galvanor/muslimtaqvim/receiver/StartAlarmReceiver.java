/*
 * Schedules the next farz reminder from today's Jadval. When it fires, it takes a wake lock and
 * passes the alarm's extras to StartAlarmService. When the scheduled index is 0, it also sets a
 * daily repeating alarm one minute earlier that sends a timestamp one day back to
 * TransferTodaysQazasReceiver.
 */
package com.galvanor.muslimtaqvim.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galvanor.muslimtaqvim.controler.Jadval;
import com.galvanor.muslimtaqvim.controler.WakeLock;
import com.galvanor.muslimtaqvim.service.StartAlarmService;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class StartAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        WakeLock.acquire(context);

        Intent i = new Intent(context, StartAlarmService.class);
        context.startService(i.putExtras(intent));
    }

    /**
     * Reads the next reminder slot from today's schedule, then takes that slot's time, minute
     * offset and sound from Jadval's arrays.
     */
    public static void setNextAlarm(Context context) {
        Jadval jvl = Jadval.bugun(context);
        int nextIndex = jvl.keyingiFarzEslatmaIndeksi();
        // Slot 6 is sent as index 0 in the extras, but its time, offset and sound are still read
        // from slot 6. For example, nextIndex 6 yields FARZ_INDEKS 0 with slot 6's time.
        int index = nextIndex == 6 ? 0 : nextIndex;
        GregorianCalendar dt = jvl.getFarzVaqtlari()[nextIndex];
        int mp3 = Jadval.getEslatmaMusiqalari()[nextIndex];
        set(context, index, dt, Jadval.getEslatmaSurilishlari()[nextIndex], mp3);
    }

    /**
     * Works on a copy, so the caller's calendar is not shifted. For a 05:00 time with adj -10, the
     * alarm fires at 04:50.
     */
    private static void set(Context context, int idx, GregorianCalendar time, int adj, int mp3) {
        GregorianCalendar actualTime = new GregorianCalendar();
        actualTime.setTimeInMillis(time.getTimeInMillis());
        actualTime.add(Calendar.MINUTE, adj); // shift by the reminder offset

        Intent i = new Intent(context, StartAlarmReceiver.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("FARZ_INDEKS", idx);
        i.putExtra("FARZ_VAQTI", actualTime.getTimeInMillis());
        i.putExtra("EslatmaMusiqa", mp3);
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long triggertime = actualTime.getTimeInMillis();
        // Request code 101 with FLAG_CANCEL_CURRENT keeps a single pending reminder alarm,
        // replaced on each call.
        mgr.set(AlarmManager.RTC_WAKEUP, triggertime, PendingIntent.getBroadcast(context, 101, i, PendingIntent.FLAG_CANCEL_CURRENT));

        // Qazoga otqizish vaqti.
        if (idx == 0) {
            Intent iQ = new Intent(context, TransferTodaysQazasReceiver.class);

            GregorianCalendar qazaDay = new GregorianCalendar();
            qazaDay.setTimeInMillis(actualTime.getTimeInMillis());
            // The day before the adjusted time is sent as the day to transfer. For example, an
            // alarm at 04:50 on the 10th sends 04:50 on the 9th.
            qazaDay.add(Calendar.DAY_OF_MONTH, -1);

            iQ.putExtra("QAZOGA_OTQIZILADIGAN_KUN", qazaDay.getTimeInMillis());

            GregorianCalendar notificationTime = new GregorianCalendar();
            notificationTime.setTimeInMillis(actualTime.getTimeInMillis());
            notificationTime.add(Calendar.MINUTE, -1);

            AlarmManager mgrQ = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            // Fires one minute before the index-0 alarm and then every day. It shares request code
            // 105 with TransferTodaysQazasReceiver.setTransfer, so whichever runs last replaces
            // the other's repeating alarm.
            mgrQ.setRepeating(AlarmManager.RTC_WAKEUP, notificationTime.getTimeInMillis(), AlarmManager.INTERVAL_DAY, PendingIntent.getBroadcast(context, 105, iQ,
                            PendingIntent.FLAG_CANCEL_CURRENT));
        }
    }
}
