/*
 * Flushes the outbox of unsent messages, running each start request on its own thread. When no
 * other flush is under way, the network is up and MyApp marks the outbox dirty, the thread loads
 * unsent messages from UserInfosDatabase. It hands them to GoogleGCMService as a SEND_MESSAGES
 * intent and clears the dirty mark. Every run ends with SendMessageReceiver.setSender.
 */
package com.galvanor.muslimtaqvim.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.galvanor.muslimtaqvim.MyApp;
import com.galvanor.muslimtaqvim.dao.UserInfosDatabase;
import com.galvanor.muslimtaqvim.models.Message;
import com.galvanor.muslimtaqvim.receiver.SendMessageReceiver;

import java.util.ArrayList;

public class SendMessageService extends Service {
    /**
     * Static, so every task thread sees it; it covers only the hand-off to GoogleGCMService, not
     * the sending itself.
     */
    private static boolean isRunning = false;

    UserInfosDatabase sql;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Created before the thread starts because the task reads sql; both start callbacks do
        // this.
        if (sql == null)
            sql = new UserInfosDatabase(getApplicationContext());

        new Thread(new SendMessageTask(this, intent)).start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (sql == null)
            sql = new UserInfosDatabase(getApplicationContext());

        new Thread(new SendMessageTask(this, intent)).start();
        return 1;
    }

    final class SendMessageTask implements Runnable {
        public Context context;
        public Intent intent;

        public SendMessageTask(Context ctx, Intent i) {
            context = ctx;
            intent = i;

        }

        @Override
        public void run() {


            if (!isRunning && MyApp.isNetworkConnected() && MyApp.isMessageOutboxIsDirty()) {
                isRunning = true;
                ArrayList<Message> list = sql.getUnsentMessages();
                // hand the unsent messages to the GCM service
                Intent intent = new Intent(context, GoogleGCMService.class);
                intent.setAction("SEND_MESSAGES");
                intent.putExtra("messages", list);
                startService(intent);
                // The dirty mark is cleared once the messages are queued for GoogleGCMService, not
                // after they are sent.
                MyApp.setMessageOutboxIsDirty(false);
                isRunning = false;
                // setSender is called on both branches, so every run ends the same way whether or
                // not it flushed.
                SendMessageReceiver.setSender(context);
            } else
                SendMessageReceiver.setSender(context);

        }
    }

}
