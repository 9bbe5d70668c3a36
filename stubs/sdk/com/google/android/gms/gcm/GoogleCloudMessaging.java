// A plain stand-in for Google Cloud Messaging (GoogleCloudMessaging), not the real SDK: GCM is not
// served to this build and cannot be reached, so registering fails with the SDK's
// SERVICE_NOT_AVAILABLE error and no token is ever handed out. An upstream message is sent only
// where the setting app.api.url names a server (the stand-in of stubs/server): it is posted there,
// to gcm/send; without it sending fails with SERVICE_NOT_AVAILABLE too.
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
    private static final String ERROR_SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";

    private static GoogleCloudMessaging instance;

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) instance = new GoogleCloudMessaging();
        return instance;
    }

    public String register(String... senderIds) throws IOException {
        throw new IOException(ERROR_SERVICE_NOT_AVAILABLE);
    }

    public void send(String to, String msgId, Bundle data) throws IOException {
        String server = System.getProperty("app.api.url");
        if (server == null) throw new IOException(ERROR_SERVICE_NOT_AVAILABLE);
        JSONObject body = new JSONObject();
        try {
            JSONObject fields = new JSONObject();
            for (String key : data.keySet()) fields.put(key, String.valueOf(data.get(key)));
            body.put("to", to).put("messageId", msgId).put("data", fields);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(server + "/gcm/send").openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != 200) throw new IOException(ERROR_SERVICE_NOT_AVAILABLE);
        } finally {
            connection.disconnect();
        }
    }
}
