/*
 * Subscribes or unsubscribes a GCM registration token for a topic, then stores the result as a
 * boolean in the default shared preferences, keyed by the bare topic name. The preference is
 * written only after the pub/sub call returns, so an IOException from that call leaves the stored
 * flag as it was.
 */
package com.galvanor.muslimtaqvim.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.gcm.GcmPubSub;

import java.io.IOException;

public class GcmSubscriber {

    public static void subscribeToTopic(Context context, String token, String topic) throws IOException {
        GcmPubSub pubSub = GcmPubSub.getInstance(context);
        // The topic string is sent with the "/topics/" prefix, but the preference key below uses
        // the name without it.
        pubSub.subscribe(token, "/topics/" + topic, null);

        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putBoolean(topic, true).apply();
    }

    public static void unsubscribeFromTopic(Context context, String token, String topic) throws IOException {
        GcmPubSub pubSub = GcmPubSub.getInstance(context);
        pubSub.unsubscribe(token, "/topics/" + topic);

        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putBoolean(topic, false).apply();
    }
}
