/*
 * Builds and posts the prayer reminder notifications. boshla posts notification id 1, with a sound
 * chosen by yangiFarzOz. boshlaTakroriyEslatma posts id 2, carrying "prayed" and "remind later"
 * buttons. Both read today's data through Jadval and return early, releasing the WakeLock, when
 * the reminder flag for the given prayer index is off. The static fields keep the last context,
 * builder, notification and MediaPlayer. That lets toxtat and toxtatTakroriyEslatma stop playback
 * and cancel by id later, but those calls cancel nothing until a start method has set ctx.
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
import com.galvanor.muslimtaqvim.receiver.ClickCancelAlarmReceiver;
import com.galvanor.muslimtaqvim.receiver.ClickContentReceiver;
import com.galvanor.muslimtaqvim.receiver.ClickRepeatAlarmReceiver;
import com.galvanor.muslimtaqvim.receiver.DeleteAlarmReceiver;

public class AzonEslatish {
	
	/**
	 * Shared by both start methods. On API 12 and up it is assigned from builder at the end; on
	 * older versions it is filled field by field. The completion listener also reads it.
	 */
	private static Notification notification;
	/**
	 * At most one player is held; boshla releases the previous one before creating a new one, and
	 * both stop methods stop whichever is current.
	 */
	private static MediaPlayer mp; 
	/**
	 * The context from the most recent start call; the stop methods need it to reach
	 * NotificationManager and skip cancelling while it is null.
	 */
	private static Context ctx;

	/**
	 * Assigned only when SDK_INT > 11; the final dispatch reads it only on those versions.
	 */
	private static Notification.Builder builder;

	/**
	 * FLAG_ONE_SHOT lets each PendingIntent fire once. FLAG_CANCEL_CURRENT drops any existing one
	 * with the same request code, so each reminder gets fresh delete and click intents.
	 */
	private static int PendingIntentFlags = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT;
	/**
	 * actualTime is used only as the timestamp on the pre-API-12 path. yangiFarzOz 0 to 3 selects
	 * the sound; any other value keeps the azan_turkiye default.
	 */
	@SuppressLint("NewApi")
	public static void boshla(Context context, int FarzIndeksi, long actualTime, int yangiFarzOz) {
		ctx = context;
		MyApp.setLanguage();
		Jadval.bugun(context);
		// Jadval.bugun runs first so these flags and the prayer name come from it. A disabled
		// reminder posts nothing and only releases the WakeLock.
		if (!Jadval.getEslatmalar()[FarzIndeksi]) {
			WakeLock.release();
			return;
		}
		Intent notificationIntent = new Intent(ctx, SlideInMenuActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, notificationIntent, PendingIntentFlags);
		NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		Resources res = ctx.getResources();
		RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.namozni_oz_vaqtida_oqing);
		UserInfosDatabase sql=new UserInfosDatabase(context);
		// The "%%" placeholder takes the prayer name, then the city from settings is appended, so
		// a text "T" with city "X" becomes "T (X)".
		String eslamtaMatni = res.getString(R.string.EslatmaMatni).replace("%%", Jadval.getFarzIsmi(FarzIndeksi));
		String Shahar = String.valueOf(sql.SozlamalarniOl().get("Shahar"));
		eslamtaMatni = eslamtaMatni + " (" + Shahar + ")";
		contentView.setTextViewText(R.id.prayer_time, eslamtaMatni);
		String kechiktirishMatni = res.getString(R.string.NamozniKechiktirishZiyoni);
		contentView.setTextViewText(R.id.notification, kechiktirishMatni);
		
		// The share text is the title and the delay warning joined by a newline, wrapped in a
		// chooser. With request code 11 and FLAG_UPDATE_CURRENT, an existing intent has its extras
		// replaced instead of a new one being made.
		String contentText = eslamtaMatni.concat("\n").concat(kechiktirishMatni);
		Intent shareIntent = UmumiyFunksiyalar.getShareIntent(context, contentText); 
		Intent activity = Intent.createChooser(shareIntent, context.getString(R.string.BahamKoring));
		PendingIntent shareIt = PendingIntent.getActivity(context, 11, activity, PendingIntent.FLAG_UPDATE_CURRENT);
		
		// Boolean.valueOf gives true only for "true" in any letter case; a missing key falls back
		// to "false", so sound and vibration stay on.
		boolean ovozsiz = Boolean.valueOf(sql.SozlamalarniOl().get("ESLATISH_OVOZSIZ_REJIM","false").toString());
		
		contentView.setOnClickPendingIntent(R.id.share, shareIt);
		
		// Asset name for the notification sound. The switch below picks the matching raw resource
		// for the MediaPlayer, so the two switches must be kept in step.
		String raw_Azan_Sound_File_Name = "azan_turkiye";
		switch (yangiFarzOz) {
			case 0:
				raw_Azan_Sound_File_Name = "azan_turkiye";
				break;
			case 1:
				
				raw_Azan_Sound_File_Name = "eslatma_2";
				break;
			case 2:
				
				raw_Azan_Sound_File_Name = "eslatma_3";
				break;
			case 3:
				raw_Azan_Sound_File_Name = "azan_madina";
				break;
		}

		// API 12 and up use Notification.Builder; older versions use the Notification constructor
		// and its public fields.
		if (Build.VERSION.SDK_INT > 11) {
			builder = new Notification.Builder(ctx);
			// setContentIntent is called twice; the later call, a broadcast to
			// ClickContentReceiver with request code 21, replaces the activity intent.
			builder.setContentIntent(contentIntent)
			.setSmallIcon(R.drawable.ic_kaba)
			.setTicker(res.getString(R.string.NamozniKechiktirishZiyoni))
			.setWhen(System.currentTimeMillis())
			.setAutoCancel(true).setContentTitle(eslamtaMatni)
			.setContentText(eslamtaMatni)
			.setDeleteIntent(PendingIntent.getBroadcast(ctx, 20, (new Intent(ctx, DeleteAlarmReceiver.class)), PendingIntentFlags))
			.setContentIntent(PendingIntent.getBroadcast(ctx, 21, (new Intent(ctx, ClickContentReceiver.class)), PendingIntentFlags))
			.setLights(context.getResources().getColor(R.color.red), 500, 300)
			.setContent(contentView);
			// Silent mode leaves out only sound and vibration. The pattern waits 200 ms, then
			// vibrates three times for 1000 ms with 300 ms and 400 ms pauses between.
			if(!ovozsiz){
				builder
				.setSound(UmumiyFunksiyalar.getAssetFileUri(context, raw_Azan_Sound_File_Name))
				.setVibrate(new long[]{200, 1000, 300, 1000, 400, 1000});
			}
		} else {
			notification = new Notification(R.drawable.ic_kaba, eslamtaMatni, actualTime);
			// DEFAULT_VIBRATE is set whatever ovozsiz holds; silent mode only skips the explicit
			// pattern and sound below.
			notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
			notification.deleteIntent = PendingIntent.getBroadcast(ctx, 20, (new Intent(ctx, DeleteAlarmReceiver.class)), PendingIntentFlags);
			notification.contentIntent =PendingIntent.getBroadcast(ctx, 21, (new Intent(ctx, ClickContentReceiver.class)), PendingIntentFlags);
			notification.ledARGB = context.getResources().getColor(R.color.red);
			notification.ledOnMS = 500;
			notification.ledOffMS = 300;
			notification.contentView = contentView;
			if(!ovozsiz){
				notification.vibrate = new long[]{200, 1000, 300, 1000, 400, 1000};
				notification.sound = UmumiyFunksiyalar.getAssetFileUri(context, raw_Azan_Sound_File_Name);
			}
		}
		int raw_Azan_Sound_File_Res = R.raw.azan_turkiye;
		switch (yangiFarzOz) {
		case 0:
			
			raw_Azan_Sound_File_Res = R.raw.azan_turkiye;
			break;
		case 1:
			
			raw_Azan_Sound_File_Res = R.raw.eslatma_2;
			break;
			case 2:
			
			raw_Azan_Sound_File_Res = R.raw.eslatma_3;
			break;
			case 3:
			raw_Azan_Sound_File_Res = R.raw.azan_madina;
			break;
		}
		// Releasing before re-creating keeps a single native player alive across repeated
		// reminders.
		if (mp != null) mp.release();
		mp = MediaPlayer.create(ctx, raw_Azan_Sound_File_Res);
		mp.setScreenOnWhilePlaying(true);
		// When playback ends, defaults on the shared notification field are cleared.
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				notification.defaults = 0;
			}
		});
		// API 16 and up call build(), API 12 to 15 call getNotification(), and older versions post
		// the hand-filled object. Every branch uses id 1, so a new reminder replaces the previous
		// one.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			notification = builder.build();
			nm.notify(1, notification);
		} else if (Build.VERSION.SDK_INT > 11) {
			notification = builder.getNotification();
			nm.notify(1, notification);
		} else {
			NotificationManager nn = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			nn.notify(1, notification);
		}
	}

	
	/**
	 * Stops the player only while it plays, cancels id 1 only after a start call has set ctx, and
	 * always releases the WakeLock.
	 */
	public static void toxtat() {
		if (mp != null && mp.isPlaying()) mp.stop();
		if(ctx != null){
			NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancel(1);
		}
		WakeLock.release();
	}

//=========================================================================================================
//=============================== Takroriy eslatish =======================================================
	
	@SuppressLint("NewApi")
	public static void boshlaTakroriyEslatma(Context context, int FarzIndeksi) {
		// Overwrites the shared context, so later stop calls cancel through this one.
		ctx = context;
		MyApp.setLanguage();
		Jadval.bugun(context);
		if (!Jadval.getEslatmalar()[FarzIndeksi]) {
			WakeLock.release();
			return;
		}
		Intent notificationIntent = new Intent(ctx, SlideInMenuActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, notificationIntent, PendingIntentFlags);
		NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		Resources res = ctx.getResources();
		// This layout carries the Oqidim and Keyinroq buttons wired below.
		RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.namozni_oz_vaqtida_oqing_belgilash);
		UserInfosDatabase sql=new UserInfosDatabase(context);
		// getString with a format argument inserts the prayer name into NamoziniOqidingizmi.
		String eslamtaMatni = res.getString(R.string.NamoziniOqidingizmi, Jadval.getFarzIsmi(FarzIndeksi));
		contentView.setTextViewText(R.id.prayer_time, eslamtaMatni);
		contentView.setTextViewText(R.id.Oqidim, res.getString(R.string.Oqidim));
		contentView.setTextViewText(R.id.Keyinroq, res.getString(R.string.KeyinroqEslat));
		
		// Both buttons use request code 11 but target different receiver classes, so they remain
		// separate PendingIntents. FLAG_UPDATE_CURRENT refreshes their FARZ_INDEKS extra on each
		// call. TakroriyEslatma is 0 for "prayed" and 1 for "later".
		Intent repeatIntentOqidim = new Intent(context, ClickCancelAlarmReceiver.class);
		repeatIntentOqidim.putExtra("FARZ_INDEKS",  FarzIndeksi);
		repeatIntentOqidim.putExtra("TakroriyEslatma",  0);
		PendingIntent pendingIntentOqidim = PendingIntent.getBroadcast(context, 11, repeatIntentOqidim, PendingIntent.FLAG_UPDATE_CURRENT);
		contentView.setOnClickPendingIntent(R.id.Oqidim, pendingIntentOqidim);

		Intent repeatIntentKeyinroq = new Intent(context, ClickRepeatAlarmReceiver.class);
		repeatIntentKeyinroq.putExtra("FARZ_INDEKS",  FarzIndeksi);
		repeatIntentKeyinroq.putExtra("TakroriyEslatma",  1);
		PendingIntent pendingIntentKeyinroq = PendingIntent.getBroadcast(context, 11, repeatIntentKeyinroq, PendingIntent.FLAG_UPDATE_CURRENT);
		contentView.setOnClickPendingIntent(R.id.Keyinroq, pendingIntentKeyinroq);
		
		boolean ovozsiz = Boolean.valueOf(sql.SozlamalarniOl().get("ESLATISH_OVOZSIZ_REJIM","false").toString());
		
		// The repeat reminder always uses the eslatma_3 asset, and this method creates no
		// MediaPlayer.
		String raw_Azan_Sound_File_Name = "eslatma_3";

		if (Build.VERSION.SDK_INT > 11) {
			builder = new Notification.Builder(ctx);
			// The delete intent is the Keyinroq intent, so swiping the notification away acts like
			// pressing "later". The click broadcast uses request code 31, apart from the 21 used
			// by boshla.
			builder.setContentIntent(contentIntent)
			.setSmallIcon(R.drawable.ic_kaba)
			.setTicker(eslamtaMatni)
			.setWhen(System.currentTimeMillis())
			.setAutoCancel(true).setContentTitle(eslamtaMatni)
			.setContentText(eslamtaMatni)
			.setDeleteIntent(pendingIntentKeyinroq)
			.setContentIntent(PendingIntent.getBroadcast(ctx, 31, (new Intent(ctx, ClickContentReceiver.class)), PendingIntentFlags))
			.setLights(context.getResources().getColor(R.color.red), 500, 300)
			.setContent(contentView);
			if(!ovozsiz){
				// This pattern waits 200 ms, vibrates 1200 ms, pauses 200 ms and vibrates 1200 ms
				// again; the pre-API-12 branch uses the longer pattern.
				builder
				.setVibrate(new long[]{200, 1200, 200, 1200})
				.setSound(UmumiyFunksiyalar.getAssetFileUri(context, raw_Azan_Sound_File_Name));
			}
		} else {
			notification = new Notification(R.drawable.ic_kaba, eslamtaMatni, System.currentTimeMillis());
			notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
			notification.deleteIntent = pendingIntentKeyinroq;
			notification.contentIntent =PendingIntent.getBroadcast(ctx, 31, (new Intent(ctx, ClickContentReceiver.class)), PendingIntentFlags);
			notification.ledARGB = context.getResources().getColor(R.color.red);
			notification.ledOnMS = 500;
			notification.ledOffMS = 300;
			notification.contentView = contentView;
			if(!ovozsiz){
				notification.vibrate = new long[]{200, 1000, 300, 1000, 400, 1000};
				notification.sound = UmumiyFunksiyalar.getAssetFileUri(context, raw_Azan_Sound_File_Name);
			}
		}
		
		// Posted as id 2, apart from id 1, so a repeat reminder and a regular reminder can show at
		// the same time.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			notification = builder.build();
			nm.notify(2, notification);
		} else if (Build.VERSION.SDK_INT > 11) {
			notification = builder.getNotification();
			nm.notify(2, notification);
		} else {
			NotificationManager nn = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			nn.notify(2, notification);
		}
	}

	
	/**
	 * Stops the same shared player as toxtat, but cancels only id 2.
	 */
	public static void toxtatTakroriyEslatma() {
		if (mp != null && mp.isPlaying()) mp.stop();
		if(ctx != null){
			NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancel(2);
		}
		WakeLock.release();
	}

}
