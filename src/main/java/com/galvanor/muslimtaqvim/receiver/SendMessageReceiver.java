/*
 * Schedules a one-shot wakeup alarm 30 seconds ahead. When the alarm fires, it takes a wake lock
 * and hands the broadcast's extras to SendMessageService.
 */
package com.galvanor.muslimtaqvim.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galvanor.muslimtaqvim.controler.WakeLock;
import com.galvanor.muslimtaqvim.service.SendMessageService;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class SendMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The wake lock is taken before the service starts, so the device stays awake across the
        // hand-off.
        WakeLock.acquire(context);

        Intent i = new Intent(context, SendMessageService.class);
        context.startService(i.putExtras(intent));
    }

    public static void setSender(Context context) {
        GregorianCalendar alarmTime = new GregorianCalendar();
        alarmTime.add(Calendar.SECOND, 30);

        Intent i = new Intent(context, SendMessageReceiver.class);
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long triggertime = alarmTime.getTimeInMillis();
        // Request code 100 with FLAG_CANCEL_CURRENT replaces any alarm pending from an earlier
        // call, so repeated calls leave one alarm at the latest time.
        mgr.set(AlarmManager.RTC_WAKEUP, triggertime, PendingIntent.getBroadcast(context, 100, i, PendingIntent.FLAG_CANCEL_CURRENT));
    }
}
