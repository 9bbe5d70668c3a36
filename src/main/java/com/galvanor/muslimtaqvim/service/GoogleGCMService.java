/*
 * Registers the device for cloud messaging and sends upstream messages, handling three intent
 * actions on the IntentService worker thread. CHECK_REGISTRATION gets a new InstanceID token when
 * none is stored or the stored app version differs from the installed versionCode. It then
 * subscribes the token to the mt_feeds topic and saves it with the version. STORE_TOKEN_ON_SERVER
 * sends the token, user email and language upstream until GcmIntentService marks them saved.
 * SEND_MESSAGES sends each listed Message and broadcasts it locally. All settings go through
 * UserInfosDatabase as Tuzilma objects.
 */
package com.galvanor.muslimtaqvim.service;

import android.app.Activity;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.Log;

import com.galvanor.muslimtaqvim.MyApp;
import com.galvanor.muslimtaqvim.R;
import com.galvanor.muslimtaqvim.controler.Tuzilma;
import com.galvanor.muslimtaqvim.controler.UmumiyFunksiyalar;
import com.galvanor.muslimtaqvim.dao.UserInfosDatabase;
import com.galvanor.muslimtaqvim.gcm.GcmSubscriber;
import com.galvanor.muslimtaqvim.models.Message;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;

public class GoogleGCMService extends IntentService {

    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private static final String SERVER = "http://192.168.0.102:8080";
    private static final String URL2 = "http://192.168.0.100:8181/mt-1.0/api/";
    private static final String WEB_SERVER = SERVER + "/api/";
    /**
     * Static, so isRunning() reports it for every instance; SendMessageTask sets it only around a
     * single send.
     */
    private static boolean running = false;
    public static final String GCM_API_KEY = "YOUR_GCM_API_KEY";
    public static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";

    private UserInfosDatabase sql;

    private GoogleCloudMessaging gcm;
    private Context mContext;

    /**
     * Runs before any onHandleIntent call, so gcm, sql and mContext are set for every action
     * handler.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        gcm = GoogleCloudMessaging.getInstance(mContext);
        sql = new UserInfosDatabase(mContext);
    }

    public GoogleGCMService() {
        super("GCM Service");

    }

    /**
     * Returns true only when MyApp reports a connection and a request to the server answers HTTP
     * 200. The connect timeout is 10 seconds. A malformed URL or any I/O failure yields false. It
     * blocks on the network, so it must be called off the main thread.
     */
    public static boolean isReachable() {
        boolean exists = false;

        if (MyApp.isNetworkConnected()) {
            try {
                URL url = new URL(UmumiyFunksiyalar.serverUrl(SERVER));
                HttpURLConnection urlc = (HttpURLConnection) url
                        .openConnection();
                try {
                    urlc.setConnectTimeout(10 * 1000); // 10 s.
                    urlc.connect();
                    if (urlc.getResponseCode() == 200) { // 200 = "OK" code (http
                        // connection is fine).
                        Log.wtf("Connection", "Success !");
                        exists = true;
                    }
                } finally {
                    // Disconnecting in finally releases the connection even when reading the
                    // response code throws.
                    urlc.disconnect();
                }
            } catch (MalformedURLException e1) {
            } catch (IOException e) {
            }
        }

        return exists;
    }

    public static boolean isRunning() {
        return running;
    }


    /**
     * Re-registers when no token is stored or the stored version differs from the installed
     * versionCode; the stored version defaults to "0". For example, stored 12 and installed 13
     * triggers registration, while 13 and 13 does nothing.
     */
    public void checkRegistration() {
        UserInfosDatabase sql = new UserInfosDatabase(mContext);
        Tuzilma sozlama = sql.SozlamalarniOl();

        try {
            if (sozlama.get("GOOGLE_GCM_REGISTERED_ID") == null
                    || Integer.valueOf(sozlama.get("PREF_GCM_REGISTERED_APP_VERSION", "0").toString()) != mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode
                    ) // if registerid is missing or app version is different
                registerOnBackground();

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs synchronously on the calling worker thread, since getToken blocks on the network. If
     * getToken throws IOException, nothing is stored, so the next CHECK_REGISTRATION tries again.
     */
    public void registerOnBackground() {


        try {
            String regId = null;
            InstanceID instanceID = InstanceID.getInstance(this);
            regId = instanceID.getToken(GCM_SENDER_ID, GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);


            Log.d("RegisterActivity", "registerInBackground - regId: "
                    + regId);
            String msg = "Device registered, registration ID=" + regId;

            GcmSubscriber.subscribeToTopic(mContext, regId, "mt_feeds");
            // Persist the regID - no need to register again.
            storeRegistrationId(regId);
        } catch (IOException ex) {
            String msg = "Error :" + ex.getMessage();
            Log.d("RegisterActivity", "Error: " + msg);
        }

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent.getAction();
        // Null or unknown actions fall through every branch and do nothing.
        if ("CHECK_REGISTRATION".equals(action)) checkRegistration();
        else if ("STORE_TOKEN_ON_SERVER".equals(action)) sendRegistrationId();

        else if ("SEND_MESSAGES".equals(action)) {
            // Expects the ArrayList<Message> that SendMessageService puts under the messages key.
            ArrayList<Message> messages = (ArrayList<Message>) intent.getSerializableExtra("messages");
            for (Message message : messages) {
                sendMessage(message);
                sendMessageChangeReceiveNotification(this, message);
            }
        }

    }

    private class RegisterOnGCMTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            String msg = "";
            try {


                String regId = gcm.register(GCM_SENDER_ID);
                Log.d("RegisterActivity", "registerInBackground - regId: "
                        + regId);
                msg = "Device registered, registration ID=" + regId;


                // Persist the regID - no need to register again.
                storeRegistrationId(regId);
                GcmSubscriber.subscribeToTopic(mContext, regId, "mt_feeds");

            } catch (IOException ex) {
                msg = "Error :" + ex.getMessage();
                Log.d("RegisterActivity", "Error: " + msg);
            }
            Log.d("RegisterActivity", "AsyncTask completed: " + msg);
            return msg;
        }

        @Override
        protected void onPostExecute(String msg) {

        }
    }


    /**
     * The three comma-separated keys pair in order with the three values that follow, so the
     * saved-on-server flag is written as null. sendRegistrationId then treats the new token as not
     * yet sent.
     */
    public void storeRegistrationId(String regId) {
        try {
            sql.SozlamalarniSaqla(new Tuzilma("GOOGLE_GCM_REGISTERED_ID,PREF_GCM_REGISTERED_APP_VERSION,GCM_REGISTERED_ID_SAVED_RIVOYATLAR", regId, mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode, null), true);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void sendRegistrationId() {
        // get registration id and account from settings
        // then prepare it with message type 0
        // send Registration id to server via GCM

        UserInfosDatabase sql = new UserInfosDatabase(mContext);
        Tuzilma sozlamalar = sql.SozlamalarniOl();

        Object regId = sozlamalar.get("GOOGLE_GCM_REGISTERED_ID");
        Object isRegisteredIdSaved = sozlamalar.get("GCM_REGISTERED_ID_SAVED_RIVOYATLAR");

        // Sends only when a token exists, the saved flag is null or empty, and a user
        // (Foydalanuvchi) is set. Once GcmIntentService records the send event, the flag is set
        // and later calls do nothing.
        if (regId != null && (isRegisteredIdSaved == null || "".equals(isRegisteredIdSaved)) && sozlamalar.get("Foydalanuvchi") != null) {


            String email = sozlamalar.get("Foydalanuvchi").toString();
            // Til holds an index into R.array.Tillar; a stored 1 picks the second entry as the
            // language sent.
            String language = mContext.getResources().getStringArray(R.array.Tillar)[Integer.valueOf(sozlamalar.get("Til").toString())];

            Bundle data = new Bundle();
            data.putInt("messageType", 0);
            data.putString("deviceId", regId.toString());
            data.putString("email", email);
            data.putString("language", language);
            data.putString("ads", "location");

            try {
                // A failed send is only logged; the flag stays unset, so the next
                // STORE_TOKEN_ON_SERVER tries again.
                gcm.send(GCM_SENDER_ID + "@gcm.googleapis.com", "REGISTRATION_MESSAGE_ID", data);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Flattens a Message into string extras under the keys GcmIntentService parses, with uniqueId
     * as the upstream message id. Returns true once gcm.send returns without throwing. Any
     * IOException, including the two subclasses caught first, yields false.
     */
    public boolean sendMessage(Message message) {

        boolean messageSent = false;

        try {
            // prepare message to send

            Bundle data = new Bundle();
            data.putString("id", String.valueOf(message.getId()));
            data.putString("message", message.getMessage());
            data.putString("messageType", String.valueOf(message.getMessageType()));
            data.putString("uniqueId", message.getUniqueId());
            data.putString("deviceId", message.getDeviceId());
            data.putString("email", message.getEmail());
            data.putString("recipientDeviceId", message.getRecipientDeviceId());
            data.putString("recipientEmail", message.getRecipientEmail());
            data.putString("messageDirection", String.valueOf(message.getMessageDirection()));
            data.putString("time", String.valueOf(message.getTime()));
            data.putString("messageBase64", message.getMessageBase64());
            data.putString("language", message.getLanguage());

            gcm.send(GCM_SENDER_ID + "@gcm.googleapis.com", message.getUniqueId(), data);
            messageSent = true;

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return messageSent;
    }


    /**
     * Sends a local broadcast with action GCM_RECIEVERS and the Message as an extra, reaching only
     * receivers registered in this process; it is static so GcmIntentService can call it as well.
     */
    public static void sendMessageChangeReceiveNotification(Context context, Message message) {

        Intent resultIntent = new Intent("GCM_RECIEVERS");
        resultIntent.putExtra("message", message);
        LocalBroadcastManager.getInstance(context).sendBroadcast(resultIntent);

    }

    // SEND MESSAGE TASK

    private class SendMessageTask extends AsyncTask<Message, Void, Void> {

        @Override
        protected Void doInBackground(Message... params) {
            running = true;
            sendMessage(params[0]);
            running = false;
            return null;
        }

        @Override
        protected void onPostExecute(Void msg) {

        }
    }

    // SEND REGISTRATION ID

    private class SendRegistrationIdTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String msg = "";
            try {


                Bundle data = new Bundle();
                data.putInt("messageType", 0);
                data.putString("deviceId", params[0]);
                data.putString("email", params[1]);
                data.putString("language", params[2]);
                data.putString("ads", "location");


                gcm.send(GCM_SENDER_ID + "@gcm.googleapis.com", "REGISTRATION_MESSAGE_ID", data);

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return msg;
        }

        @Override
        protected void onPostExecute(String msg) {
        }
    }

    /**
     * Returns true when Play services are available. For a user-recoverable error it shows the
     * resolution dialog on the given activity with request code 9000, and for any other error it
     * only logs; both cases return false.
     */
    private static boolean checkPlayServices(Context context, Activity activity) {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, activity,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i("GCM SERVER", "This device is not supported.");

            }
            return false;
        }
        return true;
    }
}
