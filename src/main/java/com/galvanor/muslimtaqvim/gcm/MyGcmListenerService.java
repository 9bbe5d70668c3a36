/*
 * Receives GCM messages and forwards each data bundle, unchanged, as extras to GcmIntentService.
 * It then passes the "messageType" value to sendNotification.
 */
package com.galvanor.muslimtaqvim.gcm;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.galvanor.muslimtaqvim.service.GcmIntentService;
import com.google.android.gms.gcm.GcmListenerService;

public class MyGcmListenerService extends GcmListenerService {

    private static final String TAG = "MyGcmListenerService";

    @Override
    public void onMessageReceived(String from, Bundle data) {
        // Null when the bundle has no "messageType" key; here it is only logged and passed on.
        String messageType = data.getString("messageType");
        Log.d(TAG, "From: " + from);
        Log.d(TAG, "Message type: " + messageType);

        // Both branches forward the data the same way; the sender is only tested for the topic
        // prefix.
        if (from.startsWith("/topics/")) {
            // message received from some topic.
            handleMessageReceive(data);
        } else {
            // normal downstream message.
            handleMessageReceive(data);
        }
        sendNotification(messageType);
    }

    private void sendNotification(String message) {

    }

    private void handleMessageReceive(Bundle data) {
        Intent i = new Intent(this, GcmIntentService.class);
        i.putExtras(data);
        startService(i);
    }

}
