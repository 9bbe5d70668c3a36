/*
 * Turns scheduler requests into WorkManager jobs. Most methods build a one-time request for
 * NotificationWorker whose input Data names the job under KEY_JOB_NAME and carries that job's
 * parameters, then enqueue it under a unique work name. Widget jobs go to WidgetUpdater with the
 * job name under JOB_NAME instead, and syncs run SyncWorker either once or daily. Some unique
 * names are shared by two methods (black-list add and remove, excuse prolong and finish), so with
 * REPLACE the later call cancels the earlier one if it has not finished. Notification scheduling
 * first checks the exact-alarm permission and, on Android 12 and later, posts a permission
 * notification when it is denied.
 */
package alredor.jobs

import android.app.AlarmManager
import android.content.Context
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import logging.AdLogger
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import app.settings.Prayer
import app.shared.SchedulerApi
import alredor.scheduler.NotificationWorker
import alredor.scheduler.PrayerAlarmScheduler
import alredor.scheduler.SyncWorker
import alredor.scheduler.WidgetUpdater
import time.Timestamp
import java.util.concurrent.TimeUnit

/**
 * Holds only the context and keeps no state between calls; each method fetches the WorkManager
 * instance again and enqueues its own request.
 */
class WorkScheduler(
  private val context: Context
) : SchedulerApi {

  /**
   * Packs the whole ad configuration into one Data payload for a single worker run. A null
   * argument leaves its key out of the payload rather than writing a default, while the non-null
   * Booleans showMediaYandex and requestLayout are always written. massGiftDays is written only
   * together with a non-null massGiftDate.
   */
  override fun updateAdData(
    initialIndex: Int?,
    frequency: Int?,
    largeAdUnit: String?,
    smallAdUnit: String?,
    postViewAdUnit: String?,
    mivaVanAdUnit: String?,
    prayerTimesAdUnit: String?,
    qiblaCompassAdUnit: String?,
    ixvoNorAdUnit: String?,
    duaGreetingUnit: String?,
    duaLessonsUnit: String?,
    qazaUnit: String?,
    questionUnit: String?,
    communityUnit: String?,
    largeAdUnitYandex: String?,
    smallAdUnitYandex: String?,
    postViewAdUnitYandex: String?,
    mivaVanAdUnitYandex: String?,
    prayerTimesAdUnitYandex: String?,
    qiblaCompassAdUnitYandex: String?,
    ixvoNorAdUnitYandex: String?,
    duaGreetingUnitYandex: String?,
    duaLessonsUnitYandex: String?,
    qazaUnitYandex: String?,
    questionUnitYandex: String?,
    communityUnitYandex: String?,
    showMediaYandex: Boolean,
    largeAdUnitApplovin: String?,
    smallAdUnitApplovin: String?,
    postViewAdUnitApplovin: String?,
    mivaVanAdUnitApplovin: String?,
    prayerTimesAdUnitApplovin: String?,
    qiblaCompassAdUnitApplovin: String?,
    ixvoNorAdUnitApplovin: String?,
    duaGreetingUnitApplovin: String?,
    duaLessonsUnitApplovin: String?,
    qazaUnitApplovin: String?,
    adNetwork: String?,
    nativePercentage: Float?,
    bannerPercentage: Float?,
    idlePercentage: Float?,
    showPromotion: Boolean?,
    requestLayout: Boolean,
    massGiftDate: Timestamp?,
    massGiftDays: Int,
  ) {
    val work = OneTimeWorkRequest.Builder(NotificationWorker::class.java)
    // The builder is kept open so that the null checks below can add keys one at a time before it
    // is built.
    val data = Data.Builder().putString("KEY_JOB_NAME", "JOB_UPDATE_AD_DATA")
    if (initialIndex != null) {
      data.putInt("KEY_AD_INITIAL_INDEX", initialIndex)
    }
    if (frequency != null) {
      data.putInt("KEY_AD_FREQUENCY", frequency)
    }
    if (largeAdUnit != null) {
      data.putString("KEY_AD_LARGE_AD_UNIT", largeAdUnit)
    }
    if (smallAdUnit != null) {
      data.putString("KEY_AD_SMALL_AD_UNIT", smallAdUnit)
    }
    if (postViewAdUnit != null) {
      data.putString("KEY_AD_POST_VIEW_AD_UNIT", postViewAdUnit)
    }
    if (mivaVanAdUnit != null) {
      // mivaVanAdUnit is stored under the PRAYER_BOOK key and ixvoNorAdUnit under the DUA_BOOK
      // key; the Yandex and Applovin variants below follow the same mapping.
      data.putString("KEY_AD_PRAYER_BOOK_AD_UNIT", mivaVanAdUnit)
    }
    if (prayerTimesAdUnit != null) {
      data.putString("KEY_AD_PRAYER_TIMES_AD_UNIT", prayerTimesAdUnit)
    }
    if (qiblaCompassAdUnit != null) {
      data.putString("KEY_AD_QIBLA_COMPASS_AD_UNIT", qiblaCompassAdUnit)
    }
    if (ixvoNorAdUnit != null) {
      data.putString("KEY_AD_DUA_BOOK_AD_UNIT", ixvoNorAdUnit)
    }
    if (duaGreetingUnit != null) {
      data.putString("KEY_AD_DUA_GREETING_UNIT", duaGreetingUnit)
    }
    if (duaLessonsUnit != null) {
      data.putString("KEY_AD_DUA_LESSONS_UNIT", duaLessonsUnit)
    }
    if (qazaUnit != null) {
      data.putString("KEY_AD_QAZA_UNIT", qazaUnit)
    }
    if (questionUnit != null) {
      data.putString("KEY_AD_QUESTION_UNIT", questionUnit)
    }
    if (communityUnit != null) {
      data.putString("KEY_AD_COMMUNITY_UNIT", communityUnit)
    }
    // Yandex keys are the base key plus a _YANDEX suffix. The Applovin block below uses an
    // _APPLOVIN suffix and has no question or community units.
    if (largeAdUnitYandex != null) {
      data.putString("KEY_AD_LARGE_AD_UNIT_YANDEX", largeAdUnitYandex)
    }
    if (smallAdUnitYandex != null) {
      data.putString("KEY_AD_SMALL_AD_UNIT_YANDEX", smallAdUnitYandex)
    }
    if (postViewAdUnitYandex != null) {
      data.putString("KEY_AD_POST_VIEW_AD_UNIT_YANDEX", postViewAdUnitYandex)
    }
    if (mivaVanAdUnitYandex != null) {
      data.putString("KEY_AD_PRAYER_BOOK_AD_UNIT_YANDEX", mivaVanAdUnitYandex)
    }
    if (prayerTimesAdUnitYandex != null) {
      data.putString("KEY_AD_PRAYER_TIMES_AD_UNIT_YANDEX", prayerTimesAdUnitYandex)
    }
    if (qiblaCompassAdUnitYandex != null) {
      data.putString("KEY_AD_QIBLA_COMPASS_AD_UNIT_YANDEX", qiblaCompassAdUnitYandex)
    }
    if (ixvoNorAdUnitYandex != null) {
      data.putString("KEY_AD_DUA_BOOK_AD_UNIT_YANDEX", ixvoNorAdUnitYandex)
    }
    if (duaGreetingUnitYandex != null) {
      data.putString("KEY_AD_DUA_GREETING_UNIT_YANDEX", duaGreetingUnitYandex)
    }
    if (duaLessonsUnitYandex != null) {
      data.putString("KEY_AD_DUA_LESSONS_UNIT_YANDEX", duaLessonsUnitYandex)
    }
    if (qazaUnitYandex != null) {
      data.putString("KEY_AD_QAZA_UNIT_YANDEX", qazaUnitYandex)
    }
    if (questionUnitYandex != null) {
      data.putString("KEY_AD_QUESTION_UNIT_YANDEX", questionUnitYandex)
    }
    if (communityUnitYandex != null) {
      data.putString("KEY_AD_COMMUNITY_UNIT_YANDEX", communityUnitYandex)
    }
    // Written even when false, so the payload always holds this flag.
    data.putBoolean("KEY_AD_SHOW_MEDIA_YANDEX", showMediaYandex)
    if (largeAdUnitApplovin != null) {
      data.putString("KEY_AD_LARGE_AD_UNIT_APPLOVIN", largeAdUnitApplovin)
    }
    if (smallAdUnitApplovin != null) {
      data.putString("KEY_AD_SMALL_AD_UNIT_APPLOVIN", smallAdUnitApplovin)
    }
    if (postViewAdUnitApplovin != null) {
      data.putString("KEY_AD_POST_VIEW_AD_UNIT_APPLOVIN", postViewAdUnitApplovin)
    }
    if (mivaVanAdUnitApplovin != null) {
      data.putString("KEY_AD_PRAYER_BOOK_AD_UNIT_APPLOVIN", mivaVanAdUnitApplovin)
    }
    if (prayerTimesAdUnitApplovin != null) {
      data.putString("KEY_AD_PRAYER_TIMES_AD_UNIT_APPLOVIN", prayerTimesAdUnitApplovin)
    }
    if (qiblaCompassAdUnitApplovin != null) {
      data.putString("KEY_AD_QIBLA_COMPASS_AD_UNIT_APPLOVIN", qiblaCompassAdUnitApplovin)
    }
    if (ixvoNorAdUnitApplovin != null) {
      data.putString("KEY_AD_DUA_BOOK_AD_UNIT_APPLOVIN", ixvoNorAdUnitApplovin)
    }
    if (duaGreetingUnitApplovin != null) {
      data.putString("KEY_AD_DUA_GREETING_UNIT_APPLOVIN", duaGreetingUnitApplovin)
    }
    if (duaLessonsUnitApplovin != null) {
      data.putString("KEY_AD_DUA_LESSONS_UNIT_APPLOVIN", duaLessonsUnitApplovin)
    }
    if (qazaUnitApplovin != null) {
      data.putString("KEY_AD_QAZA_UNIT_APPLOVIN", qazaUnitApplovin)
    }
    if (adNetwork != null) {
      data.putString("KEY_AD_NETWORK", adNetwork)
    }
    // The three percentages are stored as Floats, each only when given. No range or sum is checked
    // here, so a value such as 1.5 passes through unchanged.
    if (nativePercentage != null) {
      data.putFloat("KEY_AD_NATIVE_PERCENTAGE", nativePercentage)
    }
    if (bannerPercentage != null) {
      data.putFloat("KEY_AD_BANNER_PERCENTAGE", bannerPercentage)
    }
    if (idlePercentage != null) {
      data.putFloat("KEY_AD_IDLE_PERCENTAGE", idlePercentage)
    }
    if (showPromotion != null) {
      data.putBoolean("KEY_AD_SHOW_PROMOTION", showPromotion)
    }
    // Always written, like the Yandex media flag.
    data.putBoolean("KEY_AD_REQUEST_LAYOUT", requestLayout)
    // The days value depends on the date. For example, with a date of null and days of 30, neither
    // key is written, so the days count is dropped.
    if (massGiftDate != null) {
      // Data cannot hold a Timestamp, so the date goes in as epoch milliseconds in a Long.
      data.putLong("KEY_PREMIUM_MASS_GIFT_DATE", massGiftDate.toEpochMilliseconds())
      data.putInt("KEY_PREMIUM_MASS_GIFT_DAYS", massGiftDays)
    }
    val workRequest = work.setInputData(data.build()).build()
    // REPLACE cancels any pending or running ad data update, so only the latest one is carried
    // out.
    WorkManager.getInstance(
      context
    ).enqueueUniqueWork(
      "AD_DATA_SCHEDULER",
      ExistingWorkPolicy.REPLACE,
      workRequest,
    )
  }

  /**
   * Shares the unique name SYNC_SCHEDULER_BLACK with removeFromAdBlackList. Under REPLACE, a
   * remove enqueued right after an add cancels that add if it has not finished.
   */
  override fun addToAdBlackList(blackList: String) {
    val workRequest = OneTimeWorkRequest.Builder(NotificationWorker::class.java)
      .setInputData(
        Data.Builder()
          .putString("KEY_JOB_NAME", "JOB_ADD_TO_AD_BLACK_LIST")
          .putString("KEY_AD_BLACK_LIST", blackList)
          .build()
      )
      .build()
    WorkManager.getInstance(
      context
    ).enqueueUniqueWork(
      "SYNC_SCHEDULER_BLACK",
      ExistingWorkPolicy.REPLACE,
      workRequest,
    )
  }

  /**
   * Shares EXCUSE_CHECKER_SCHEDULER with finishExcuse. Whichever of the two is called last
   * replaces a pending run of the other, even for a different excuseId.
   */
  override fun prolongExcuse(excuseId: Long) {
    val workRequest = OneTimeWorkRequest.Builder(NotificationWorker::class.java)
      .setInputData(
        Data.Builder()
          .putString("KEY_JOB_NAME", "JOB_PROLONG_EXCUSE")
          .putLong("KEY_EXCUSE_ID", excuseId)
          .build()
      )
      .build()
    WorkManager.getInstance(
      context
    ).enqueueUniqueWork(
      "EXCUSE_CHECKER_SCHEDULER",
      ExistingWorkPolicy.REPLACE,
      workRequest,
    )
  }

  /**
   * Uses the same payload key as addToAdBlackList; only the job name tells the worker which
   * operation to perform.
   */
  override fun removeFromAdBlackList(blackList: String) {
    val workRequest = OneTimeWorkRequest.Builder(NotificationWorker::class.java)
      .setInputData(
        Data.Builder()
          .putString("KEY_JOB_NAME", "JOB_REMOVE_FROM_AD_BLACK_LIST")
          .putString("KEY_AD_BLACK_LIST", blackList)
          .build()
      )
      .build()
    WorkManager.getInstance(
      context
    ).enqueueUniqueWork(
      "SYNC_SCHEDULER_BLACK",
      ExistingWorkPolicy.REPLACE,
      workRequest,
    )
  }

  /**
   * Uses a unique name of its own, so an ad update or the daily sync does not cancel the
   * pending token job.
   */
  override fun acceptAccessToken(
    accessToken: String,
    refreshToken: String,
    messageId: String,
  ) {
    val work = OneTimeWorkRequest.Builder(NotificationWorker::class.java)
    val data = Data.Builder().putString("KEY_JOB_NAME", "JOB_ACCEPT_ACCESS_TOKEN")
    data.putString("KEY_AUTH_ACCESS_TOKEN", accessToken)
    data.putString("KEY_AUTH_REFRESH_TOKEN", refreshToken)
    // The message id travels with the two tokens in the same payload, so all three reach the
    // worker in one run.
    data.putString("KEY_AUTH_FCM_MESSAGE_ID", messageId)
    val workRequest = work.setInputData(data.build()).build()
    WorkManager.getInstance(
      context
    ).enqueueUniqueWork(
      "ACCESS_TOKEN_SCHEDULER",
      ExistingWorkPolicy.REPLACE,
      workRequest,
    )
  }

  override fun finishExcuse(excuseId: Long) {
    val workRequest = OneTimeWorkRequest.Builder(NotificationWorker::class.java)
      .setInputData(
        Data.Builder()
          .putString("KEY_JOB_NAME", "JOB_FINISH_EXCUSE")
          .putLong("KEY_EXCUSE_ID", excuseId)
          .build()
      )
      .build()
    WorkManager.getInstance(
      context
    ).enqueueUniqueWork(
      "EXCUSE_CHECKER_SCHEDULER",
      ExistingWorkPolicy.REPLACE,
      workRequest,
    )
  }

  /**
   * The prayer is sent as its name string along with the date parts and a Long time. All checks
   * share one unique name, so a second check enqueued before the first runs replaces it, even for
   * another prayer or day.
   */
  override fun checkPrayer(
    prayer: Prayer,
    year: Int,
    month: Int,
    day: Int,
    time: Long,
  ) {
    val workRequest = OneTimeWorkRequest.Builder(NotificationWorker::class.java)
      .setInputData(
        Data.Builder()
          .putString("KEY_JOB_NAME", "JOB_CHECK_PRAYER")
          .putString("KEY_PRAYER_NAME", prayer.name)
          .putInt("KEY_PRAYER_CHECKER_YEAR", year)
          .putInt("KEY_PRAYER_CHECKER_MONTH", month)
          .putInt("KEY_PRAYER_CHECKER_DAY", day)
          .putLong("KEY_PRAYER_CHECKER_TIME", time)
          .build()
      )
      .build()
    WorkManager.getInstance(
      context
    ).enqueueUniqueWork(
      "PRAYER_CHECKER_SCHEDULER",
      ExistingWorkPolicy.REPLACE,
      workRequest,
    )
  }

  // Three 15-minute periodic jobs offset by 5 minutes each, so the clock widget refreshes about every 5 minutes.
  override fun refreshClockWidget() {
    val workManager = WorkManager.getInstance(
      context
    )
    // This key is JOB_NAME, not the KEY_JOB_NAME used for the NotificationWorker jobs.
    val data = Data.Builder()
      .putString("JOB_NAME", "JOB_REFRESH_CLOCK_WIDGET")
      .build()
    // WorkManager's smallest periodic interval is 15 minutes, which is why three chains are used.
    // CANCEL_AND_REENQUEUE restarts every chain on each call, so the offsets count from the call.
    // For example, a call at 12:00 gives first runs near 12:05, 12:10 and 12:15, and each chain
    // then repeats about every 15 minutes.
    workManager.enqueueUniquePeriodicWork(
      "UPDATE_WIDGETS_1",
      ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE,
      PeriodicWorkRequest.Builder(
        WidgetUpdater::class.java,
        15,
        TimeUnit.MINUTES
      )
        .setInitialDelay(5, TimeUnit.MINUTES)
        .setInputData(data)
        .build(),
    )
    workManager.enqueueUniquePeriodicWork(
      "UPDATE_WIDGETS_2",
      ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE,
      PeriodicWorkRequest.Builder(
        WidgetUpdater::class.java,
        15,
        TimeUnit.MINUTES
      )
        .setInitialDelay(10, TimeUnit.MINUTES)
        .setInputData(data)
        .build(),
    )
    workManager.enqueueUniquePeriodicWork(
      "UPDATE_WIDGETS_3",
      ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE,
      PeriodicWorkRequest.Builder(
        WidgetUpdater::class.java,
        15,
        TimeUnit.MINUTES
      )
        .setInitialDelay(15, TimeUnit.MINUTES)
        .setInputData(data)
        .build(),
    )
  }

  /**
   * Requests a single refresh of all widget state. Under REPLACE, bursts of calls leave at most
   * the latest request pending under this name.
   */
  override fun updateAllWidgetState() {
    val workRequest = OneTimeWorkRequest.Builder(WidgetUpdater::class.java)
      .setInputData(
        Data.Builder()
          .putString("JOB_NAME", "JOB_UPDATE_ALL_WIDGET_STATE")
          .build()
      )
      .build()
    WorkManager.getInstance(
      context
    ).enqueueUniqueWork(
      "WIDGET_UPDATE_SCHEDULER",
      ExistingWorkPolicy.REPLACE,
      workRequest,
    )
  }

  /**
   * Uses KEEP, so repeated calls do not reset the daily cycle. The one-minute initial delay
   * applies only when no SYNC_SCHEDULER work already exists.
   */
  override fun scheduleSync() {
    val work = PeriodicWorkRequest.Builder(
      SyncWorker::class.java,
      1,
      TimeUnit.DAYS
    )
      .setInitialDelay(1, TimeUnit.MINUTES)
      .build()
    WorkManager.getInstance(
      context
    ).enqueueUniquePeriodicWork(
      "SYNC_SCHEDULER",
      ExistingPeriodicWorkPolicy.KEEP,
      work
    )
  }

  /**
   * Both calls only enqueue work, so the widget update is not guaranteed to run after the
   * notification job. The notification job may also be skipped entirely if the exact-alarm check
   * fails.
   */
  override fun rescheduleNotification(
    replaceImmediately: Boolean,
    delay: Long,
  ) {
    scheduleNotification(
      context = context,
      replaceImmediately = replaceImmediately,
      delay = delay
    )
    updateAllWidgetState()
  }

  companion object {
    /** A sync after [initialDelayMs]: one run of its own when [forceFastSync], else the daily schedule. */
    fun schedule(context: Context, forceFastSync: Boolean, initialDelayMs: Long) {
      // When forceFastSync is false, initialDelayMs is ignored and the daily periodic sync is
      // enqueued with KEEP. The one-off path uses its own name, FAST_SYNC_SCHEDULER, so it never
      // replaces the daily SYNC_SCHEDULER chain.
      if (!forceFastSync) return WorkScheduler(context).scheduleSync()
      val work = OneTimeWorkRequest.Builder(SyncWorker::class.java)
        .setInitialDelay(initialDelayMs, TimeUnit.MILLISECONDS)
        .build()
      WorkManager.getInstance(context).enqueueUniqueWork("FAST_SYNC_SCHEDULER", ExistingWorkPolicy.REPLACE, work)
    }

    /**
     * delay is in milliseconds. With replaceImmediately true, any pending notification job is
     * cancelled and restarted with the new delay. With false, an existing job under this name
     * stays and the new delay is dropped; for example, a 60000 ms job still pending means a second
     * call with 1000 ms changes nothing.
     */
    fun scheduleNotification(
      context: Context,
      replaceImmediately: Boolean,
      delay: Long,
    ) {
      val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
      // canScheduleExactAlarms exists only from API 31. Below that level, exact alarms need no
      // runtime grant, so the check is treated as passed.
      val exactAlarmGranted = if (SDK_INT >= Build.VERSION_CODES.S) {
        alarmManager.canScheduleExactAlarms()
      } else {
        true
      }
      AdLogger.log("exact alarm granted: $exactAlarmGranted", tag = "MTQ")
      if (exactAlarmGranted) {
        val work = OneTimeWorkRequest.Builder(NotificationWorker::class.java)
          .setInitialDelay(delay, TimeUnit.MILLISECONDS)
          .setInputData(
            Data.Builder()
              .putString("KEY_JOB_NAME", "JOB_SCHEDULE_NOTIFICATION")
              .build()
          )
          .build()
        // The enqueued job only asks NotificationWorker to schedule notifications after the delay;
        // the payload carries nothing but the job name.
        WorkManager.getInstance(
          context
        ).enqueueUniqueWork(
          "NOTIFICATION_SCHEDULER",
          if (replaceImmediately == true) ExistingWorkPolicy.REPLACE else ExistingWorkPolicy.KEEP,
          work
        )
      } else if (SDK_INT >= Build.VERSION_CODES.S) {
        // Reached only on Android 12 and later when the permission is denied. No work is enqueued
        // in this case, and any earlier NOTIFICATION_SCHEDULER job is left as it is.
        PrayerAlarmScheduler.showExactAlarmPermissionNotification(context = context)
      }
    }
  }
}
