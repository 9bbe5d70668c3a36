/*
 * Handles a fired repeat-reminder alarm on a background thread. If the intent carries a prayer
 * index and UserInfosDatabase reports that today's prayer at that index is not yet done, it calls
 * AzonEslatish.boshlaTakroriyEslatma. After a 500 ms pause it schedules the next repeat through
 * StartRepeatAlarmReceiver.
 */
package com.galvanor.muslimtaqvim.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.galvanor.muslimtaqvim.controler.AzonEslatish;
import com.galvanor.muslimtaqvim.controler.WakeLock;
import com.galvanor.muslimtaqvim.dao.UserInfosDatabase;
import com.galvanor.muslimtaqvim.receiver.StartRepeatAlarmReceiver;

public class StartRepeatAlarmService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {

		new Thread(new StartAlarmTask(this, intent)).start();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		new Thread(new StartAlarmTask(this, intent)).start();
		return Service.START_STICKY;
	}

	final class StartAlarmTask implements Runnable {
		public Context context;
		public Intent intent;

		public StartAlarmTask(Context context, Intent intent) {
			this.context = context;
			this.intent = intent;
		}

		@Override
		public void run() {
			if (intent != null) {
				int farzIndeksi = intent.getIntExtra("FARZ_INDEKS", -1);
				// -1 is the getIntExtra default, so an intent without FARZ_INDEKS only calls
				// WakeLock.release.
				if (farzIndeksi == -1)
					WakeLock.release();
				else {
					// remind again only if today's prayer is not marked as done
					UserInfosDatabase sql = new UserInfosDatabase(context);
					boolean o = sql.BugungiFarzOqildimi(farzIndeksi);
					// Once the prayer is marked done, no further repeat is scheduled, which ends
					// the reminder chain for that prayer.
					if (!o) {
						AzonEslatish.boshlaTakroriyEslatma(context, farzIndeksi);

						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						StartRepeatAlarmReceiver.setNextRepatAlarm(context,
								farzIndeksi);
					}
				}
			}
		}
	}

}
