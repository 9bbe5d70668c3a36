// A plain stand-in for Instance ID (InstanceID), not the real SDK: Instance ID is not served to this
// build and cannot be reached, so asking for a token fails with SERVICE_NOT_AVAILABLE and no token
// is handed out.
package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

public class InstanceID {
    private static InstanceID instance;

    public static synchronized InstanceID getInstance(Context context) {
        if (instance == null) instance = new InstanceID();
        return instance;
    }

    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        throw new IOException("SERVICE_NOT_AVAILABLE");
    }
}
