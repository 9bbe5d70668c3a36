/*
 * Runs as a background WorkManager job that imports past prayer-check history once and uploads
 * locally stored feed engagement to the server. It reads an access token, the four engagement
 * tables, the app user and today's local date. It then builds one SyncRequest and posts it. After
 * a successful post it updates the sync flag and clears the engagement tables. Any failure ends
 * the job as a failure with a short "message" string in its output data.
 */
package alredor.scheduler

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters
import app.db.AppDatabase
import kotlinx.coroutines.flow.first
import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn
import kotlinx.datetime.toLocalDateTime
import alredor.jobs.userMapper
import alredor.api.main.feed.FeedPollVoteRequest
import alredor.api.main.feed.FeedReactionRequest
import alredor.api.main.feed.FeedViewRequest
import alredor.api.main.sync.AdEventSyncRequest
import alredor.api.main.sync.SyncRequest
import app.measure.ApiClient
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.privolia.fetchPrayerCheckerData
import app.privolia.postSync
import app.prefs.Preferences
import app.prefs.getAccessToken
import app.prefs.setFcmTokenMustBeSynced
import app.prefs.getFcmToken
import app.prefs.isUserDataCheckerInit
import app.prefs.isFcmTokenMustBeSynced
import app.prefs.getAppUser
import app.prefs.recordSyncAttempt
import app.prefs.setUserDataCheckerInit
import app.settings.Prayer
import app.settings.ObligationType
import feed.TaskStatus

class SyncWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params), KoinComponent {
    /**
     * Each of these three fields is resolved through Koin on first use, not when the worker is
     * built.
     */
    private val preferences: Preferences by inject()
    private val database: AppDatabase by inject()
    private val apiClient: ApiClient by inject()

    override suspend fun doWork(): Result {
        // Only the first value of the token flow is used; with no token the job fails at once,
        // before any sync attempt is recorded.
        val accessToken = preferences.dataStore.getAccessToken().first() ?: return Result.failure(
            Data.Builder().putString(
                "message",
                "no_access_token"
            ).build()
        )

        val isSyncEnabled = preferences.dataStore.isFcmTokenMustBeSynced()

        // These four lists are read once here, and this snapshot is what gets sent.
        val feedViews = database.feedQueries.selectAllFeedView().executeAsList()
        val feedReactions = database.feedQueries.selectAllFeedReaction().executeAsList()
        val feedPollVotes = database.feedQueries.selectAllFeedPollVotes().executeAsList()
        val adEvents = database.feedQueries.selectAllAdEvent().executeAsList()
        val user = getAppUser(preferences.dataStore)
        // This is the device's local calendar date; it is the cutoff for which imported days are
        // stored.
        val now = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).date

        // The flag is set only when the server returns a non-empty list, so an empty result leaves
        // the import to be tried again on the next run.
        if (!isUserDataCheckerInit(preferences.dataStore)) {
            val prayerChecks = fetchPrayerCheckerData(apiClient).result
            if (prayerChecks.isNotEmpty()) {
                val allPrayers = listOf(
                    Prayer.Fajr,
                    Prayer.Duha,
                    Prayer.Dhuhr,
                    Prayer.Asr,
                    Prayer.Maghrib,
                    Prayer.Isha,
                    Prayer.Tahajjud,
                    Prayer.Fasting,
                )
                val prayerCheckerQueries = database.prayerCheckerQueries
                // Rows are written inside one transaction. A date part that is not a number makes
                // toInt throw, which leaves doWork.
                prayerCheckerQueries.transaction {
                    prayerChecks.forEach { data ->
                        val parts = data.date.split("-").map { it.toInt() }
                        val y = parts[0]
                        val m = parts[1]
                        val d = parts[2]
                        val taskDate = LocalDate(y, m, d)
                        // Only days before today are stored; today's and future entries are
                        // skipped.
                        if (taskDate >= now) return@forEach
                        // Each bit of the value marks one prayer as done, lowest bit first
                        var value = data.value
                        allPrayers.forEach { prayer ->
                            val status = if ((value and 1) == 1) TaskStatus.Done else TaskStatus.Missed
                            value = value shr 1
                            // A missed prayer is stored only for obligatory prayers. For example,
                            // value 5 (binary 101) marks Fajr and Dhuhr Done and Duha Missed, and
                            // Duha's row is written only if its type is ObligatoryType.
                            if (status == TaskStatus.Missed && prayer.type != ObligationType.ObligatoryType) return@forEach
                            // The row's time is the start of that day in the device zone, while
                            // createdAt and modifiedAt share the current instant.
                            val instantDate = taskDate.atStartOfDayIn(TimeZone.currentSystemDefault())
                            val timestamp = Clock.System.now()
                            prayerCheckerQueries.insertPrayerChecker(
                                year = y,
                                month = m,
                                day = d,
                                prayer = prayer,
                                time = instantDate,
                                status = status,
                                createdAt = timestamp,
                                modifiedAt = timestamp,
                            )
                        }
                    }
                }
                setUserDataCheckerInit(preferences.dataStore)
            }
        }

        // The attempt is recorded before the empty check, so runs with nothing to send still
        // count.
        preferences.dataStore.recordSyncAttempt()

        // The job succeeds without a network call only when the flag is false and all four tables
        // are empty.
        if (!isSyncEnabled && feedViews.isEmpty() && feedReactions.isEmpty() && feedPollVotes.isEmpty() && adEvents.isEmpty()) {
            return Result.success(
                Data.Builder().putString(
                    "message",
                    "no_data_to_sync"
                ).build()
            )
        }

        val fcmToken = getFcmToken(preferences.dataStore)

        val syncRequest = SyncRequest(
            fmcToken = fcmToken,
            user = user?.let { userMapper(it) },
            feedViews = feedViews.map { view ->
                FeedViewRequest(
                    feedId = view.feedId,
                    duration = view.duration
                )
            },
            feedReactions = feedReactions.map { reaction ->
                FeedReactionRequest(
                    feedId = reaction.feedId,
                    reaction = reaction.reaction
                )
            },
            feedPollVotes = feedPollVotes.map { vote ->
                FeedPollVoteRequest(
                    feedId = vote.feedId,
                    optionId = vote.optionUniqueId
                )
            },
            adEvents = adEvents.map { event ->
                AdEventSyncRequest(
                    adId = event.adId,
                    clientToken = event.clientToken,
                    event = event.eventType.value,
                    data = event.dataValue
                )
            }
        )

        // The flag is updated and the tables are cleared only after postSync returns. Any thrown
        // error keeps the local rows for a later run.
        return try {
            postSync(apiClient, syncRequest)
            setFcmTokenMustBeSynced(preferences.dataStore)
            database.feedQueries.deleteEngagementTables()
            Result.success(Data.Builder().putString("message", "success").build())
        } catch (e: Throwable) {
            Result.failure(Data.Builder().putString("message", "sync_error").build())
        }
    }
}
