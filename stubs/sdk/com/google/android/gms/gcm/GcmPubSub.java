// A plain stand-in for the GCM topic API (GcmPubSub), not the real SDK: GCM is not served to this
// build and cannot be reached, so subscribing and unsubscribing fail with SERVICE_NOT_AVAILABLE.
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

public class GcmPubSub {
    private static GcmPubSub instance;

    public static synchronized GcmPubSub getInstance(Context context) {
        if (instance == null) instance = new GcmPubSub();
        return instance;
    }

    public void subscribe(String registrationToken, String topic, Bundle extras) throws IOException {
        throw new IOException("SERVICE_NOT_AVAILABLE");
    }

    public void unsubscribe(String registrationToken, String topic) throws IOException {
        throw new IOException("SERVICE_NOT_AVAILABLE");
    }
}
