// A plain stand-in for the Instance ID token-refresh service (InstanceIDListenerService), not the
// real SDK: Instance ID is not served to this build, so no token refresh is ever reported.
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class InstanceIDListenerService extends Service {
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
