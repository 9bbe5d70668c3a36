/*
 * Processes messages delivered by GcmBroadcastReceiver and always finishes by releasing that
 * receiver's wake lock. Control values of message_type raise a notification for send errors and
 * deleted messages. For the upstream registration event, they mark the token as saved in settings.
 * A messageType of GAD stores a location string in shared preferences, and TOKEN_STORED also marks
 * the token saved. Any other intent without registration_id is parsed into a Message. Type 4 marks
 * a local message as sent; every other type shows a notification, then type 1 is saved, broadcast
 * and played with a sound, type 3 becomes the operator status and type 6 is saved.
 */
package com.galvanor.muslimtaqvim.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.core.app.NotificationCompat;

import com.galvanor.muslimtaqvim.R;
import com.galvanor.muslimtaqvim.SlideInMenuActivity;
import com.galvanor.muslimtaqvim.controler.Tuzilma;
import com.galvanor.muslimtaqvim.dao.UserInfosDatabase;
import com.galvanor.muslimtaqvim.models.Message;
import com.galvanor.muslimtaqvim.receiver.GcmBroadcastReceiver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class GcmIntentService extends IntentService {

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Context context = getApplicationContext();
        Bundle extras = intent.getExtras();

        String message_type = intent.getStringExtra("message_type");
        String messageType = intent.getStringExtra("messageType");
        String reg_id = extras.getString("registration_id");

        // The checks run in order, so a message_type value wins over messageType, and an intent
        // carrying registration_id skips every branch and only reaches the wake-lock release.
        if ("send_error".equals(message_type)) {
            sendNotification(context.getString(R.string.app_name), "Send error", false);
        } else if ("deleted_messages".equals(message_type)) {
            sendNotification(context.getString(R.string.app_name), "Deleted messages on server", false);
        } else if ("send_event".equals(message_type)) {
            String messageId = extras.getString("google.message_id");
            UserInfosDatabase sql = new UserInfosDatabase(context);
            // Only the send event whose id is REGISTRATION_MESSAGE_ID, the id
            // GoogleGCMService.sendRegistrationId uses, sets the saved flag; other send events are
            // ignored.
            if ("REGISTRATION_MESSAGE_ID".equals(messageId)) {
                sql.SozlamalarniSaqla(new Tuzilma("GCM_REGISTERED_ID_SAVED_RIVOYATLAR", true), true);
            }
        } else if ("GAD".equals(messageType)) {
            // get loc
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            // A missing loc extra is stored as null under the same key.
            preferences.edit().putString("loc", extras.getString("loc")).apply();
        } else if ("TOKEN_STORED".equals(messageType)) {
            UserInfosDatabase sql = new UserInfosDatabase(context);
            sql.SozlamalarniSaqla(new Tuzilma("GCM_REGISTERED_ID_SAVED_RIVOYATLAR", true), true);
        } else if (reg_id == null) { // this is message
            UserInfosDatabase sql = new UserInfosDatabase(context);
            Message message = new Message();

            message.setUniqueId(extras.getString("uniqueId"));
            // messageType arrives as a string; a missing or non-numeric value makes
            // Integer.valueOf throw NumberFormatException.
            message.setMessageType(Integer.valueOf(extras.getString("messageType")));


            // Type 4 needs only uniqueId: the matching row is marked sent, local listeners are
            // told, and the wake lock is released here because this path returns early.
            if (message.getMessageType() == 4) {
                sql.markMessageAsSent(message);
                GoogleGCMService.sendMessageChangeReceiveNotification(context, message);
                GcmBroadcastReceiver.completeWakefulIntent(intent);
                return;
            }


            message.setId(Integer.valueOf(extras.getString("id")));
            message.setMessage(extras.getString("message"));
            message.setDeviceId(extras.getString("deviceId"));
            message.setEmail(extras.getString("email"));
            message.setRecipientDeviceId(extras.getString("recipientDeviceId"));
            message.setRecipientEmail(extras.getString("recipientEmail"));
            // Numeric fields travel as strings, written by GoogleGCMService.sendMessage under
            // these same keys, and are parsed back here.
            message.setMessageDirection(Integer.valueOf(extras.getString("messageDirection")));
            message.setTime(Long.valueOf(extras.getString("time")));
            message.setMessageBase64(extras.getString("messageBase64"));

            // if messageBase64 is set, override messagetext
            if (message.getMessageBase64() != null) {
                try {
                    message.setMessage(URLDecoder.decode(message.getMessageBase64(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            // send notification with message text
            sendNotification(extras.getString("email"), message.getMessage(), true);
            // The notification above is shown for every type that reaches here, using the sender's
            // email as its title; types other than 1, 3 and 6 get nothing more.
            switch (message.getMessageType()) {
                case 1: {
                    sql.saveMessage(message);
                    GoogleGCMService.sendMessageChangeReceiveNotification(context, message);
                }
                break;
                case 3: { // operator status
                    String messageText = message.getMessage();
                    // The operator status is the message text itself, kept in settings under
                    // GCM_OPERATOR_STATUS.
                    sql.SozlamalarniSaqla(new Tuzilma("GCM_OPERATOR_STATUS", messageText), true);
                }
                break;
                case 6: {
                    sql.saveMessage(message);
                }
                break;
            }

            if (message.getMessageType() == 1) {
                // Only type 1 plays the sound; the listener releases the player once playback
                // ends, so nothing holds it afterwards.
                MediaPlayer mp = MediaPlayer.create(context, R.raw.message);
                mp.setScreenOnWhilePlaying(true);
                mp.setVolume(0.4f, 0.4f);
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer player) {
                        player.release();
                    }
                });
                mp.start();
            }

        }

        // Every path that finishes normally ends here, except type 4, which releases the wake lock
        // itself before returning.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    /**
     * Builds an auto-cancelling notification with a white light blinking 1000 ms on and 300 ms
     * off. Every call uses notification id 5, so each new one replaces the last. When launchApp is
     * true, tapping it opens SlideInMenuActivity with FRAGMENT_FLAG set to R.id.SahifaYordam,
     * reusing an instance already on top.
     */
    private void sendNotification(String title, String text, boolean launchApp) {
        Context context = getApplicationContext();
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context);

        notification.setContentTitle(title);
        notification.setContentText(text);
        notification.setAutoCancel(true);
        notification.setSmallIcon(R.drawable.ic_kaba);

        notification.setLights(Color.WHITE, 1000, 300);

        if (launchApp) {
            Intent intent = new Intent(context, SlideInMenuActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("FRAGMENT_FLAG", R.id.SahifaYordam);

            // Request code 111 with FLAG_UPDATE_CURRENT keeps a single PendingIntent, whose extras
            // are refreshed on each call.
            PendingIntent pi = PendingIntent.getActivity(this.getApplicationContext(), 111, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.setContentIntent(pi);
        }

        mNotificationManager.notify(5, notification.build());
    }

}
