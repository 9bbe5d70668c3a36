/*
 * Runs the work for a fired prayer-time alarm on a background thread. It reads the prayer index,
 * the prayer time and the sound choice from the starting intent, then calls AzonEslatish.boshla
 * and sets the repeat reminder through StartRepeatAlarmReceiver. After a 500 ms pause it sets the
 * next alarm through StartAlarmReceiver. An intent without an index (-1) skips the alert and only
 * calls WakeLock.release. If MyApp.isRunning is set, SlideInMenuActivity is started with NEW_TASK
 * and CLEAR_TOP.
 */
package com.galvanor.muslimtaqvim.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.galvanor.muslimtaqvim.MyApp;
import com.galvanor.muslimtaqvim.SlideInMenuActivity;
import com.galvanor.muslimtaqvim.controler.AzonEslatish;
import com.galvanor.muslimtaqvim.controler.WakeLock;
import com.galvanor.muslimtaqvim.receiver.StartAlarmReceiver;
import com.galvanor.muslimtaqvim.receiver.StartRepeatAlarmReceiver;

public class StartAlarmService extends Service {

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
		// START_STICKY asks the system to recreate the service after it is killed, and such a
		// restart can bring a null intent, which run ignores.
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
			// A null intent skips everything below, including the next-alarm scheduling.
			if (intent != null) {
				
				int farzIndeksi = intent.getIntExtra("FARZ_INDEKS", -1);
				long farzVaqti = intent.getLongExtra("FARZ_VAQTI", 0);
				int EslatmaMusiqa = intent.getIntExtra("EslatmaMusiqa", 0);

				if (farzIndeksi == -1)
					WakeLock.release();
				else {
					AzonEslatish.boshla(context, farzIndeksi, farzVaqti, EslatmaMusiqa);

					// bugungi _farz o'qilish takrorlash alaramini o'rnatish,
					// (shaxsiy farz o'qilishni eslatib turish uchunning)
					StartRepeatAlarmReceiver.setNextRepatAlarm(context, farzIndeksi);
				}

				// sal dapanasi kisin undan keyin
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// ertangi azonlarni tuzatami bulsin
				StartAlarmReceiver.setNextAlarm(context);

				if (MyApp.isRunning) {
					Intent ii = new Intent(context, SlideInMenuActivity.class);
					ii.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(ii);
				}
			}
		}

	}

}
