/*
 * When the broadcast carries extras, refreshes the app's network state and, if connected, asks
 * GoogleGCMService to check registration and then to store the token on the server.
 */
package com.galvanor.muslimtaqvim.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galvanor.muslimtaqvim.MyApp;
import com.galvanor.muslimtaqvim.controler.UmumiyFunksiyalar;
import com.galvanor.muslimtaqvim.service.GoogleGCMService;

public class NetworkStateChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            UmumiyFunksiyalar.checkNetworkState(context);
            if (MyApp.isNetworkConnected()) {
                Intent i = new Intent(context, GoogleGCMService.class);
                i.setAction("CHECK_REGISTRATION");
                context.startService(i);
                // The same Intent is reused; startService takes the intent as it is at call time,
                // so changing the action here produces a second, separate request.
                i.setAction("STORE_TOKEN_ON_SERVER");
                context.startService(i);
            }
        }
    }
}
