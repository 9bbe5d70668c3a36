/*
 * Calls AzonEslatish.toxtat() for every broadcast it receives and ignores the intent's contents.
 */
package com.galvanor.muslimtaqvim.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galvanor.muslimtaqvim.controler.AzonEslatish;

public class DeleteAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AzonEslatish.toxtat();
    }

}
