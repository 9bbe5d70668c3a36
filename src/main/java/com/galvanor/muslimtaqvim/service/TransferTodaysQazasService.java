/*
 * Handles the alarm that moves a day's prayers to qaza. A background thread reads the day's time
 * in milliseconds from the starting intent, sets it on a GregorianCalendar and passes that
 * calendar to QazoTransferEslatish.boshla.
 */
package com.galvanor.muslimtaqvim.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.galvanor.muslimtaqvim.controler.QazoTransferEslatish;
import com.galvanor.muslimtaqvim.controler.WakeLock;

import java.util.GregorianCalendar;

public class TransferTodaysQazasService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {

		new Thread(new StartTransferTask(this, intent)).start();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		new Thread(new StartTransferTask(this, intent)).start();
		return Service.START_STICKY;
	}

	final class StartTransferTask implements Runnable {
		public Context context;
		public Intent intent;

		public StartTransferTask(Context context, Intent intent) {
			this.context = context;
			this.intent = intent;
		}

		@Override
		public void run() {
			if (intent != null) {
				GregorianCalendar kun = new GregorianCalendar();
				long kunning_vaqti = intent.getLongExtra("QAZOGA_OTQIZILADIGAN_KUN", 0);
				// 0 is the getLongExtra default, so an intent without QAZOGA_OTQIZILADIGAN_KUN
				// only calls WakeLock.release. The 500 ms pause below runs in both cases.
				if (kunning_vaqti == 0)
					WakeLock.release();
				else {
					// The calendar starts at the current time and is replaced entirely by the
					// intent's milliseconds.
					kun.setTimeInMillis(kunning_vaqti);
					QazoTransferEslatish.boshla(context, kun);
				}

				// sal dapanasi kisin keyin
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
