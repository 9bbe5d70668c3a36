/*
 * On any broadcast, calls AzonEslatish.toxtat() and then opens SlideInMenuActivity. NEW_TASK is
 * required because a receiver's context is not an activity, and CLEAR_TOP brings back an existing
 * instance instead of stacking another.
 */
package com.galvanor.muslimtaqvim.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galvanor.muslimtaqvim.SlideInMenuActivity;
import com.galvanor.muslimtaqvim.controler.AzonEslatish;

public class ClickContentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AzonEslatish.toxtat();

        Intent i = new Intent(context, SlideInMenuActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }
}
