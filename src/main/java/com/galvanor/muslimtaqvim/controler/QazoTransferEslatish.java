/*
 * boshla gets an array of indices from the database for the given day and calls a second database
 * routine on the same day. When the "EslatishQazo" setting reads true and the array is non-empty,
 * it posts notification id 2, which lists Jadval.getFarzIsmi names, and plays a short sound. The
 * context, player, builder and notification are static and outlive each call, so toxtat can later
 * stop the sound and cancel notifications through the stored context.
 */
package com.galvanor.muslimtaqvim.controler;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Build;
import android.widget.RemoteViews;

import com.galvanor.muslimtaqvim.MyApp;
import com.galvanor.muslimtaqvim.R;
import com.galvanor.muslimtaqvim.SlideInMenuActivity;
import com.galvanor.muslimtaqvim.dao.UserInfosDatabase;
import com.galvanor.muslimtaqvim.receiver.ClickContentReceiver;

import java.util.GregorianCalendar;

public class QazoTransferEslatish {

    private static MediaPlayer mp;
    private static Context ctx;
    private static Notification.Builder builder;
    private static Notification n;
    /**
     * ONE_SHOT lets each pending intent fire once, and CANCEL_CURRENT replaces any matching
     * earlier one.
     */
    private static int PendingIntentFlags = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT;

    @SuppressLint("NewApi")
    public static void boshla(Context context, GregorianCalendar cal) {
        // Kept so that toxtat can reach the NotificationManager after boshla returns.
        ctx = context;
        MyApp.setLanguage();

        //Notificationga click qilinganda qayerga o'tsin
        Intent notificationIntent = new Intent(ctx, SlideInMenuActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, notificationIntent, PendingIntentFlags);
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        Resources res = ctx.getResources();

        //Kunning qazolarini olish
        UserInfosDatabase sql = new UserInfosDatabase(ctx);
        // Runs before the settings check, so the database calls happen even when no reminder is
        // shown.
        Integer[] farzlar = sql.BugungiOqilmaganlarniQazolargaOtqaz(cal);
        sql.ErtangiOqiladiganQazolarniIshoratla(cal, false);

        Tuzilma sozlamalar = sql.SozlamalarniOl();
        // A missing setting gives the string "null", which is treated as false below.
        String eslatma = String.valueOf(sozlamalar.get("EslatishQazo"));
        boolean eslat = false;
        if (!eslatma.equals("null"))
            eslat = UmumiyFunksiyalar.getBooleanFromString(eslatma);

        if (eslat && (farzlar.length != 0)) {
            // The "%%" placeholder receives the count, so three indices put "3" into the text.
            String eslamtaMatni = res.getString(R.string.FarzQazoBoldi).replace("%%", String.valueOf(farzlar.length));
            String contentText = "";
            // Adds ", " only between names, never before the first one.
            for (int idx : farzlar)
                contentText += (contentText.isEmpty() ? "" : ", ") + Jadval.getFarzIsmi(idx);

            RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.namozni_oz_vaqtida_oqing);
            contentView.setTextViewText(R.id.prayer_time, eslamtaMatni);
            String note = res.getString(R.string.NamozniKechiktirishZiyoni);
            contentView.setTextViewText(R.id.notification, note);

            if (Build.VERSION.SDK_INT > 11) {
                builder = new Notification.Builder(ctx);
                // The later setContentIntent in this chain overrides the activity intent, so a tap
                // sends the ClickContentReceiver broadcast.
                builder.setContentIntent(contentIntent)
                        .setSmallIcon(R.drawable.ic_kaba)
                        .setTicker(eslamtaMatni)
                        .setWhen(System.currentTimeMillis())
                        .setAutoCancel(true)
                        .setContentTitle(eslamtaMatni)
                        .setContentText(contentText)
                        .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                        .setContentIntent(PendingIntent.getBroadcast(ctx, 10, new Intent(ctx, ClickContentReceiver.class), PendingIntentFlags));

            } else {
                n = new Notification(R.drawable.ic_kaba, eslamtaMatni, System.currentTimeMillis());
                n.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                n.contentIntent = PendingIntent.getBroadcast(ctx, 10, new Intent(ctx, ClickContentReceiver.class), PendingIntentFlags);
                n.contentView = contentView;
            }

            //Ovozli bildirish
            if (mp != null) mp.release();
            mp = MediaPlayer.create(ctx, R.raw.short_notice);
            mp.setScreenOnWhilePlaying(true);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Reads the static n when playback ends, which by then is the notification
                    // built below, not one that existed when the listener was set.
                    n.defaults = 0;
                }
            });
            mp.start();
            // API 16 and up uses build(), and 12 to 15 uses getNotification(). In both cases the
            // custom layout is attached after building.
            if (Build.VERSION.SDK_INT >= 16) {
                n = builder.build();
                n.contentView = contentView;
                nm.notify(2, n);

            } else if (Build.VERSION.SDK_INT > 11) {
                n = builder.getNotification();
                n.contentView = contentView;
                nm.notify(2, n);

            } else {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // On SDK 11 and below, this posts the legacy notification built above with its
                // contentView.
                notificationManager.notify(2, n);
            }
        }
    }

    /**
     * Stops the sound only if it is playing and cancels every notification of the app when a
     * context was stored. WakeLock.release() is called even if boshla never ran.
     */
    public static void toxtat() {

        if (mp != null && mp.isPlaying()) mp.stop();
        if (ctx != null) {
            NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancelAll();
        }
        WakeLock.release();
    }

}
