/*
 * Sets a daily repeating wakeup alarm near the end of the day. On each firing, it takes a wake
 * lock and forwards the extras to TransferTodaysQazasService.
 */
package com.galvanor.muslimtaqvim.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galvanor.muslimtaqvim.MyApp;
import com.galvanor.muslimtaqvim.controler.WakeLock;
import com.galvanor.muslimtaqvim.dao.UserInfosDatabase;
import com.galvanor.muslimtaqvim.service.TransferTodaysQazasService;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class TransferTodaysQazasReceiver extends BroadcastReceiver {

    /**
     * Static, so it is set after the first scheduling in this process and starts as false again
     * whenever the process restarts.
     */
    private static boolean isRunning = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        WakeLock.acquire(context);

        Intent i = new Intent(context, TransferTodaysQazasService.class);
        context.startService(i.putExtras(intent));
    }

    public static void setTransfer(Context context) {
        // Reschedules when settings are marked dirty or when nothing has been scheduled yet in
        // this process; otherwise it changes nothing.
        if (MyApp.isSettingsDirty() || !isRunning) {
            GregorianCalendar now = new GregorianCalendar();

            GregorianCalendar midnight = new GregorianCalendar();
            midnight.set(Calendar.HOUR_OF_DAY, 23);
            midnight.set(Calendar.MINUTE, 59);
            midnight.set(Calendar.SECOND, 0);
            midnight.set(Calendar.MILLISECOND, 0);

            // If the current time is already past 23:59:00, the first trigger moves to 23:59
            // tomorrow. For example, a call at 23:59:30 triggers at 23:59 the next day.
            if(now.getTimeInMillis() > midnight.getTimeInMillis())
                midnight.add(Calendar.DAY_OF_MONTH, 1);

            // Qazo otqizish vaqtini belgilash.
            UserInfosDatabase sql = new UserInfosDatabase(context);
            // String.valueOf turns a missing setting into the text "null", which then fails to
            // parse below.
            String eslatma = String.valueOf(sql.SozlamalarniOl().get("EslatishQazo".concat("Eslatma")));

            int adjustment;
            // A value of -30 moves the trigger to 23:29. If parsing fails, the stack trace is
            // printed and 23:59 is kept.
            try {
                adjustment = Integer.parseInt(eslatma);
                midnight.add(Calendar.MINUTE, adjustment);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }

            Intent i = new Intent(context, TransferTodaysQazasReceiver.class);
            // Carries the moment of scheduling, and because the alarm repeats with this same
            // intent, every later firing gets the same value.
            i.putExtra("QAZOGA_OTQIZILADIGAN_KUN", now.getTimeInMillis());
            AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            // Shares request code 105 with the alarm set in StartAlarmReceiver, so the latest
            // caller's alarm replaces the other.
            mgr.setRepeating(AlarmManager.RTC_WAKEUP, midnight.getTimeInMillis(), AlarmManager.INTERVAL_DAY, PendingIntent.getBroadcast(context, 105, i,
                    PendingIntent.FLAG_CANCEL_CURRENT));
            isRunning = true;
        }
    }
}
