package com.galvanor.muslimtaqvim.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galvanor.muslimtaqvim.controler.WakeLock;
import com.galvanor.muslimtaqvim.service.CheckRepeatAlarmService;

/**
 * The "prayed" button of the repeat reminder (TakroriyEslatma 0): hands the press to CheckRepeatAlarmService.
 */
public class ClickCancelAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        WakeLock.acquire(context);

        Intent i = new Intent(context, CheckRepeatAlarmService.class);
        context.startService(i.putExtras(intent));
    }
}
