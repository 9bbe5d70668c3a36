package com.galvanor.muslimtaqvim.gcm;

import android.content.Intent;

import com.galvanor.muslimtaqvim.service.GoogleGCMService;
import com.google.android.gms.iid.InstanceIDListenerService;

/**
 * Token refreshes are not handled here; they are passed to GoogleGCMService as a registration
 * check.
 */
public class MyInstanceIDListenerService extends InstanceIDListenerService {

    private static final String TAG = "MyInstanceIDLS";

    /**
     * Called if InstanceID token is updated.
     */
    @Override
    public void onTokenRefresh() {
        // Let GoogleGCMService check the registration again.
        Intent i = new Intent(this, GoogleGCMService.class);
        // The action string must match the one GoogleGCMService handles.
        i.setAction("CHECK_REGISTRATION");
        startService(i);
    }
}
