/*
 * Handles the follow-up to a prayer reminder, running each start request on a new thread. The
 * thread stops the repeating reminder. If the intent's TakroriyEslatma extra is 0, it records the
 * prayer at FARZ_INDEKS as performed today and cancels the pending repeat broadcast. Any other
 * value, including the -1 default, asks StartRepeatAlarmReceiver to schedule the next repeat. A
 * null intent does nothing.
 */
package com.galvanor.muslimtaqvim.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.galvanor.muslimtaqvim.controler.AzonEslatish;
import com.galvanor.muslimtaqvim.dao.UserInfosDatabase;
import com.galvanor.muslimtaqvim.receiver.StartRepeatAlarmReceiver;

public class CheckRepeatAlarmService extends Service {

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
		// Returning 1 (START_STICKY) lets the system restart the service with a null intent, which
		// run() skips.
		return 1;
	}

	final class StartAlarmTask implements Runnable {
		public Context context;
		public Intent intent;

		public StartAlarmTask(Context ctx, Intent i) {
			context = ctx;
			intent = i;

		}

		@Override
		public void run() {

			if (intent != null) {

				int timeIndex = intent.getIntExtra("FARZ_INDEKS", -1);
				int repeatIt = intent.getIntExtra("TakroriyEslatma", -1);

				// stop the repeat reminder
				AzonEslatish.toxtatTakroriyEslatma();

				if (repeatIt == 0) {
					// mark today's prayer as performed

					new UserInfosDatabase(context)
							.BugungiFarzOqilganliginiSaqla(timeIndex, true);

					AzonEslatish.toxtatTakroriyEslatma();

					// repeat alarmni cancel qil

					AlarmManager mgr = (AlarmManager) context
							.getSystemService(Context.ALARM_SERVICE);
					// Request code 102 and the StartRepeatAlarmReceiver component identify the
					// alarm, so they must match the PendingIntent that scheduled it for the cancel
					// to take effect.
					mgr.cancel(PendingIntent.getBroadcast(context, 102,
							new Intent(context,
									StartRepeatAlarmReceiver.class),
							PendingIntent.FLAG_CANCEL_CURRENT));
				}

				else {
					// not marked as performed: schedule the next repeat alarm
					StartRepeatAlarmReceiver.setNextRepatAlarm(context,
							timeIndex);

				}

			}
		}
	}

}
