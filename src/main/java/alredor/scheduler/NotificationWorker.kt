/*
 * Runs background jobs for prayer tracking, excuses, auth tokens, ad settings and a keyword block
 * list. It does this inside one WorkManager worker that branches on a job name read from its input
 * data. Each branch reads its own input keys and writes the result either to the injected database
 * or to the injected preferences. Some branches then call PrayerAlarmScheduler to rebuild alarms
 * or show a notification. Every branch that finishes without throwing reports success.
 */
package alredor.scheduler

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.db.AppDatabase
import app.prefs.*
import app.settings.AdNetwork
import app.settings.Prayer
import feed.TaskStatus
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Dependencies come from Koin through KoinComponent rather than the constructor, because
 * WorkManager creates the worker itself and passes only a context and parameters.
 */
class NotificationWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params),
        KoinComponent {

    companion object

    /**
     * Koin resolves this lazily, on first access inside doWork, not when WorkManager constructs
     * the worker.
     */
    private val database by inject<AppDatabase>()
    /**
     * Despite its name, this field is used only through its preferences property, which every
     * token and ad setting below is written to.
     */
    private val adRepository by inject<Preferences>()
    /**
     * The job is a single pass with no retry. An exception from a query, a failed enum lookup or a
     * `!!` fails the work, and every other path returns success.
     */
    override suspend fun doWork(): Result {
        // A request with no job name is treated as alarm scheduling. A name that matches no branch
        // does nothing and still returns success.
        when(inputData.getString("KEY_JOB_NAME") ?: "JOB_SCHEDULE_NOTIFICATION") {
            "JOB_SCHEDULE_NOTIFICATION" ->
                PrayerAlarmScheduler.scheduleAlarms(applicationContext, adRepository, database)
            "JOB_CHECK_PRAYER" -> {
                // Enum valueOf throws IllegalArgumentException for a name that is not a Prayer
                // constant. A missing key skips the update quietly.
                inputData.getString("KEY_PRAYER_NAME")?.let {
                    Prayer.valueOf(it)
                }?.let { prayerName ->
                    val dateYear = inputData.getInt("KEY_PRAYER_CHECKER_YEAR", 0)
                    val dateMonth = inputData.getInt("KEY_PRAYER_CHECKER_MONTH", 0)
                    val dateDayOfMonth = inputData.getInt("KEY_PRAYER_CHECKER_DAY", 0)
                    // A missing time key gives the epoch instant, 1970-01-01T00:00:00Z.
                    val prayerTime = Instant.fromEpochMilliseconds(inputData.getLong("KEY_PRAYER_CHECKER_TIME", 0))
                    // The two Clock.System.now() calls are made separately, so modifiedAt and
                    // createdAt can differ by a small amount.
                    database.prayerCheckerQueries.updatePrayerStatus(
                        status = TaskStatus.Done,
                        time = prayerTime,
                        modifiedAt = Clock.System.now(),
                        year = dateYear,
                        month = dateMonth,
                        day = dateDayOfMonth,
                        prayer = prayerName,
                        createdAt = Clock.System.now()
                    )
                }
            }
            "JOB_FINISH_EXCUSE" -> {
                // -1 marks an absent id, so the query and the rescheduling both run only when an
                // id was sent.
                val excuseId = inputData.getLong("KEY_EXCUSE_ID", -1)
                if (excuseId != -1L) {
                    database.prayerCheckerQueries.updateExcuseEndTime(
                        endTime = Clock.System.now(),
                        id = excuseId
                    )
                    // The end time is written first, so the rescheduling that follows reads the
                    // closed excuse from the database.
                    PrayerAlarmScheduler.scheduleAlarms(applicationContext, adRepository, database)
                }
            }
            "JOB_PROLONG_EXCUSE" -> {
                // Unlike the finish branch, postponing does not reschedule alarms.
                val excuseId = inputData.getLong("KEY_EXCUSE_ID", -1)
                if (excuseId != -1L) {
                    // Each run moves the excuse by exactly one day, so N deliveries of this job
                    // postpone it by N days.
                    database.prayerCheckerQueries.postponeExcuse(
                        id = excuseId,
                        days = 1
                    )
                }
            }
            "JOB_ACCEPT_ACCESS_TOKEN" -> {
                // All three auth keys are required here. A missing one throws NullPointerException
                // before anything is saved, which fails the work.
                val accessToken = inputData.getString("KEY_AUTH_ACCESS_TOKEN")!!
                val refreshToken = inputData.getString("KEY_AUTH_REFRESH_TOKEN")!!
                val fcmMessageId = inputData.getString("KEY_AUTH_FCM_MESSAGE_ID")!!
                // The tokens are saved before the message id, and the notification is shown last.
                // A failure partway through leaves the earlier writes in place.
                adRepository.preferences.saveTokens(
                    accessToken = accessToken,
                    refreshToken = refreshToken
                )
                adRepository.preferences.saveFcmAuthUpdate(
                    authType = fcmMessageId
                )
                // The notification is shown only after both preference writes have returned.
                PrayerAlarmScheduler.showGeneralNotification(applicationContext)
            }
            "JOB_UPDATE_AD_DATA" -> {
                // -1 marks a numeric value that was not sent
                inputData.getInt("KEY_AD_INITIAL_INDEX", -1).takeIf { it != -1 }?.let {
                    // Only values that were actually sent overwrite stored settings. Unsent ones
                    // keep their previous value.
                    setAdsFeedInitialIndex(adRepository.preferences, it)
                }
                inputData.getInt("KEY_AD_FREQUENCY", -1).takeIf { it != -1 }?.let {
                    setAdsFeedFrequency(adRepository.preferences, it)
                }
                // String settings use a null check instead of a sentinel: an absent key leaves the
                // stored ad unit untouched, while any string that was sent replaces it.
                inputData.getString("KEY_AD_LARGE_AD_UNIT")?.let {
                    setAdsNativeLarge(adRepository.preferences, it)
                }
                inputData.getString("KEY_AD_SMALL_AD_UNIT")?.let {
                    setAdsNativeSmall(adRepository.preferences, it)
                }
                inputData.getString("KEY_AD_POST_VIEW_AD_UNIT")?.let {
                    adRepository.preferences.setAdsNativePostView(it)
                }
                inputData.getString("KEY_AD_PRAYER_BOOK_AD_UNIT")?.let {
                    adRepository.preferences.setAdsNativeMivaVan(it)
                }
                inputData.getString("KEY_AD_PRAYER_TIMES_AD_UNIT")?.let {
                    adRepository.preferences.saveNativePrayerTimesAd(it)
                }
                inputData.getString("KEY_AD_QIBLA_COMPASS_AD_UNIT")?.let {
                    adRepository.preferences.setAdsNativeQiblaCompass(it)
                }
                inputData.getString("KEY_AD_DUA_BOOK_AD_UNIT")?.let {
                    setAdsNativeIxvoNor(adRepository.preferences, it)
                }
                inputData.getString("KEY_AD_DUA_GREETING_UNIT")?.let {
                    setAdsNativeGreeting(adRepository.preferences, it)
                }
                inputData.getString("KEY_AD_DUA_LESSONS_UNIT")?.let {
                    adRepository.preferences.setAdsNativeLessons(it)
                }
                inputData.getString("KEY_AD_QAZA_UNIT")?.let {
                    adRepository.preferences.saveNativeQaza(it)
                }
                inputData.getString("KEY_AD_QUESTION_UNIT")?.let {
                    adRepository.preferences.setAdsNativeQuestion(it)
                }
                inputData.getString("KEY_AD_COMMUNITY_UNIT")?.let {
                    setAdsNativeCommunity(adRepository.preferences, it)
                }

                // This second group of unit keys carries a network suffix and is stored through
                // setters separate from the first group. Each key is again written only if
                // present.
                inputData.getString("KEY_AD_LARGE_AD_UNIT_YANDEX")?.let {
                    setAdsNativeLargeYa(adRepository.preferences, it)
                }
                inputData.getString("KEY_AD_SMALL_AD_UNIT_YANDEX")?.let {
                    setAdsNativeSmallYa(adRepository.preferences, it)
                }
                inputData.getString("KEY_AD_POST_VIEW_AD_UNIT_YANDEX")?.let {
                    adRepository.preferences.setAdsNativePostViewYa(it)
                }
                inputData.getString("KEY_AD_PRAYER_BOOK_AD_UNIT_YANDEX")?.let {
                    adRepository.preferences.saveNativeMivaVanAd(it)
                }
                inputData.getString("KEY_AD_PRAYER_TIMES_AD_UNIT_YANDEX")?.let {
                    adRepository.preferences.saveNativePrayerTimesYa(it)
                }
                inputData.getString("KEY_AD_QIBLA_COMPASS_AD_UNIT_YANDEX")?.let {
                    adRepository.preferences.setAdsNativeQiblaCompassYa2(it)
                }
                inputData.getString("KEY_AD_DUA_BOOK_AD_UNIT_YANDEX")?.let {
                    setAdsNativeQiblaCompassYa(adRepository.preferences, it)
                }
                inputData.getString("KEY_AD_DUA_GREETING_UNIT_YANDEX")?.let {
                    setAdsNativeGreetingYa(adRepository.preferences, it)
                }
                inputData.getString("KEY_AD_DUA_LESSONS_UNIT_YANDEX")?.let {
                    adRepository.preferences.setAdsNativeLessonsYa(it)
                }
                inputData.getString("KEY_AD_QAZA_UNIT_YANDEX")?.let {
                    adRepository.preferences.setAdsNativeQazaYa(it)
                }
                inputData.getString("KEY_AD_QUESTION_UNIT_YANDEX")?.let {
                    adRepository.preferences.setAdsNativeQuestionYa(it)
                }
                inputData.getString("KEY_AD_COMMUNITY_UNIT_YANDEX")?.let {
                    setAdsNativeCommunityYa(adRepository.preferences, it)
                }
                // Unlike the unit ids, this flag is written on every run. An absent key stores
                // false and so clears an earlier true.
                setAdsShowMediaYa(adRepository.preferences,
                    inputData.getBoolean("KEY_AD_SHOW_MEDIA_YANDEX", false)
                )

                // The third network group has no question or community keys, so those two settings
                // are never updated for it.
                inputData.getString("KEY_AD_LARGE_AD_UNIT_APPLOVIN")?.let {
                    setAdsNativeLargeAppl(adRepository.preferences, it)
                }
                inputData.getString("KEY_AD_SMALL_AD_UNIT_APPLOVIN")?.let {
                    setAdsNativeSmallAppl(adRepository.preferences, it)
                }
                inputData.getString("KEY_AD_POST_VIEW_AD_UNIT_APPLOVIN")?.let {
                    adRepository.preferences.setAdsNativePostViewAppl(it)
                }
                inputData.getString("KEY_AD_PRAYER_BOOK_AD_UNIT_APPLOVIN")?.let {
                    adRepository.preferences.setAdsNativeMivaVanAppl(it)
                }
                inputData.getString("KEY_AD_PRAYER_TIMES_AD_UNIT_APPLOVIN")?.let {
                    adRepository.preferences.saveNativePrayerTimesApplAd(it)
                }
                inputData.getString("KEY_AD_QIBLA_COMPASS_AD_UNIT_APPLOVIN")?.let {
                    adRepository.preferences.setAdsNativeQiblaCompassAppl2(it)
                }
                inputData.getString("KEY_AD_DUA_BOOK_AD_UNIT_APPLOVIN")?.let {
                    setAdsNativeQiblaCompassAppl(adRepository.preferences, it)
                }
                inputData.getString("KEY_AD_DUA_GREETING_UNIT_APPLOVIN")?.let {
                    setAdsNativeGreetingAppl(adRepository.preferences, it)
                }
                inputData.getString("KEY_AD_DUA_LESSONS_UNIT_APPLOVIN")?.let {
                    adRepository.preferences.setAdsNativeLessonsAppl(it)
                }
                inputData.getString("KEY_AD_QAZA_UNIT_APPLOVIN")?.let {
                    adRepository.preferences.setAdsNativeQazaAppl(it)
                }

                // AdNetwork.fromString turns the raw string into the enum. Whatever it returns for
                // an unknown string is stored as is.
                inputData.getString("KEY_AD_NETWORK")?.let {
                    setAdsNetwork(adRepository.preferences, AdNetwork.fromString(value = it))
                }

                // Percentages use -1.0f as the not-sent marker. The test is exact equality, so any
                // other float, including negatives, is stored.
                inputData.getFloat("KEY_AD_NATIVE_PERCENTAGE", -1.0f).takeIf { it != -1.0f }?.let {
                    setAdsNativePercentage(adRepository.preferences, it)
                }
                inputData.getFloat("KEY_AD_BANNER_PERCENTAGE", -1.0f).takeIf { it != -1.0f }?.let {
                    setAdsBannerPercentage(adRepository.preferences, it)
                }
                inputData.getFloat("KEY_AD_IDLE_PERCENTAGE", -1.0f).takeIf { it != -1.0f }?.let {
                    adRepository.preferences.setAdIdlePercentage(it)
                }
                // Both booleans are always written, with false as the default when the key is
                // absent.
                adRepository.preferences.setShowPromotionEnabled(
                    inputData.getBoolean("KEY_AD_SHOW_PROMOTION", false)
                )
                setAdsRequestLayout(adRepository.preferences,
                    inputData.getBoolean("KEY_AD_REQUEST_LAYOUT", false)
                )
                // The gift date and gift days are likewise always written. A job without them
                // resets both to 0.
                setMassGiftDate(adRepository.preferences,
                    inputData.getLong("KEY_PREMIUM_MASS_GIFT_DATE", 0L)
                )
                setMassGiftDays(adRepository.preferences,
                    inputData.getInt("KEY_PREMIUM_MASS_GIFT_DAYS", 0)
                )
            }
            "JOB_ADD_TO_AD_BLACK_LIST" -> {
                // The keywords arrive as one comma-separated string, and a missing key skips the
                // job.
                inputData.getString("KEY_AD_BLACK_LIST")?.let {
                    // Splitting does no trimming, so "a, b" gives "a" and " b". toSet drops
                    // duplicates, so "a,b,a" produces only two inserts.
                    val blockList = it.split(",").toSet()
                    // All inserts run in one transaction, so they commit together. If one throws,
                    // the transaction is rolled back and none of them are kept.
                    database.blockListQueries.transaction {
                        blockList.forEach {
                            database.blockListQueries.insertKeyword(
                                keyword = it
                            )
                        }
                    }
                }
            }
            "JOB_REMOVE_FROM_AD_BLACK_LIST" -> {
                // Removal parses the same key in the same way as insertion, so a list that was
                // added can be removed by sending that same string.
                inputData.getString("KEY_AD_BLACK_LIST")?.let {
                    val blockList = it.split(",").toSet()
                    database.blockListQueries.transaction {
                        blockList.forEach {
                            database.blockListQueries.deleteKeyword(
                                keyword = it
                            )
                        }
                    }
                }
            }
        }
        // Success is returned for every branch that did not throw, including branches that skipped
        // their work because input was missing.
        return Result.success()
    }
}
