package alredor.shared

import alarms.prayerAlertSounds
import appfiles.appFiles
import appfiles.applyLocale
import appfiles.openFile
import billing.ProductType
import com.arkivanov.decompose.value.operator.map
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import app.broadcast.ComponentContext as AppComponentContext
import component.AppState
import app.db.VideoLesson
import db.hasActiveSubscription
import db.insertPages
import db.insertReciter
import flows.mapFlow
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.okio.decodeFromBufferedSource
import mapping.userToProfile
import alredor.api.main.quran.QuranBookDto
import alredor.api.main.quran.QuranReciterDto
import alredor.core.AppUser
import alredor.core.ObjectId
import alredor.resources.DuaCategoryListData
import alredor.resources.VideoLessonData
import alredor.shared.app.onboarding.pageCoordinatesToRows
import alredor.shared.setup.userDtoToAppUser
import mvi.asValue
import mvi.getStore
import okio.buffer
import org.koin.core.component.KoinComponent
import preferences.authToken
import preferences.clearSubscription
import preferences.getAdLoadSettings
import preferences.getDuaCategoriesVersion
import preferences.getFontScale
import preferences.getLanguage
import preferences.getTheme
import preferences.getUser
import preferences.isAlarmsCleaned
import preferences.isAlarmsRescheduled
import preferences.isPremiumGranted
import preferences.isQuranDataImported
import preferences.isQuranMigrated
import preferences.isQuranPagesSynced
import preferences.saveUser
import preferences.setAlarmsCleaned
import preferences.setAlarmsRescheduled
import preferences.setDuaCategoriesVersion
import preferences.setFirstLaunch
import preferences.setLoginRequired
import preferences.setQuranDataImported
import preferences.setQuranMigrated
import preferences.setQuranPagesSynced
import preferences.setSetupRequired
import services.shouldSyncSubscription

/**
 * App-level background sync.
 * Imports bundled Quran, dua and video lesson data, fetches the user
 * and publishes the result as a label.
 */
class AppSyncComponent(
    componentContext: AppComponentContext,
    dependencies: AppSync.Dependencies,
) : AppSync,
    KoinComponent,
    AppComponentContext by componentContext,
    AppSync.Dependencies by dependencies {

    /**
     * instanceKeeper keeps this store across configuration changes, so the start-up sync runs once
     * per retained instance rather than on every recreation.
     */
    private val store = instanceKeeper.getStore {
        object : Store<Nothing, AppState, AppSyncLabel> by storeFactory.create(
            name = "AppSyncStore",
            initialState = AppState(),
            bootstrapper = SimpleBootstrapper(Unit),
            executorFactory = { SyncWorker() },
            reducer = PremiumReducerImpl,
        ) {}
    }

    private val models = store.asValue().map(stateToModel)

    init {
        // Labels reach output only between create and destroy of this lifecycle.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.labels.mapFlow(labelToOutput) bindTo output
        }
    }

    /**
     * Unknown keys in the bundled files are ignored, so extra fields do not break decoding.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /** Applies the stored alarm sounds once; completion is kept under "alarm_sounds_fixed". */
    private suspend fun syncAlarmSounds() {
        // Comparing with true also treats a missing key (null) as not yet done.
        if (settings.preferences.getBoolean("alarm_sounds_fixed").first() == true) return
        val sounds = database.prayerSoundQueries.selectAll().executeAsList()
        // Returning before the flag is written means the step is retried on the next launch while
        // no sounds or no user exist.
        if (sounds.isEmpty()) return

        val user = settings.preferences.getUser() ?: return

        // Every sound is reset first, so a prayer whose item has a null sound keeps the reset
        // value.
        alarmManager.resetSounds()
        val alerts = user.settings.prayerAlerts
        for (item in prayerAlertSounds(alerts, sounds)) {
            if (item.sound != null) {
                alarmManager.setSound(item.prayer, item.sound.name)
            }
        }
        settings.preferences.putBoolean("alarm_sounds_fixed", true)
    }

    /**
     * Runs the start-up sync steps in order and publishes either the loaded user
     * or [AppSyncLabel.UserNotFound].
     */
    private inner class SyncWorker : CoroutineExecutor<Nothing, Unit, AppState, PremiumMessage, AppSyncLabel>() {

        private suspend fun syncSubscription(user: AppUser) {
            if (!billing.isAvailable) return
            if (!shouldSyncSubscription(settings, database)) return
            try {
                // Only a connect taking over 2000 ms is caught below; any other exception from
                // this block propagates out of the sync.
                withTimeout(2000L) { billing.connect() }
                // The stored subscription is cleared before querying, so it stays cleared when no
                // acknowledged purchase is found.
                settings.preferences.clearSubscription()
                val purchases = billing.queryPurchases(ProductType.Subscription("pro"))
                // Only the first returned purchase is considered, and an unacknowledged one writes
                // nothing.
                if (purchases.isEmpty() || !purchases.first().isAcknowledged) return
                val purchase = purchases.first()
                val response = api.execute { verifySubscription(purchase.purchaseToken) }
                if (response != null) {
                    val purchasedAt = Instant.fromEpochMilliseconds(purchase.purchaseTime)
                    // response.data is read as epoch milliseconds of the expiry.
                    val expiresAt = Instant.fromEpochMilliseconds(response.data)
                    database.subscriptionQueries.insert(
                        user.id,
                        purchase.productId,
                        purchasedAt,
                        purchase.purchaseToken,
                        expiresAt,
                        Clock.System.now(),
                        null,
                    )
                    // This must run before the label is published, because UserLoaded reads
                    // isPremiumContentAvailable from state().
                    dispatch(PremiumMessage.OnPremiumContentIsAvailable)
                }
            } catch (e: TimeoutCancellationException) {
                e.printStackTrace()
            }
        }

        private suspend fun fetchUser(): AppUser? {
            val cachedUser = settings.preferences.getUser()
            // A cached user is returned without any network call.
            if (cachedUser != null) return cachedUser

            val token = settings.preferences.authToken.first()
            // A null and an empty token are handled alike.
            if (token.isNullOrEmpty()) {
                // Without a stored token the user can only be restored through the device id.
                if (deviceId != null) {
                    val response = api.execute { registerDevice(deviceId) } ?: return null
                    val appUser = userDtoToAppUser(response.data)
                    settings.preferences.saveUser(appUser)
                    return appUser
                }
                return null
            }

            val response = api.execute { getUser() } ?: return null
            val appUser = userDtoToAppUser(response.data)
            settings.preferences.saveUser(appUser)
            return appUser
        }

        private suspend fun syncQuranBooks() {
            if (!settings.preferences.isQuranDataImported()) {
                val books = json.decodeFromBufferedSource<List<QuranBookDto>>(openFile(appFiles.quranBooks).buffer())
                database.transaction { books.forEach { database.quranQueries.insertBook(it) } }
                val reciters =
                    json.decodeFromBufferedSource<List<QuranReciterDto>>(openFile(appFiles.quranReciters).buffer())
                for (reciter in reciters) {
                    // Reciters whose id already exists are left as they are rather than updated.
                    if (database.reciterQueries.selectById(reciter.id).executeAsOneOrNull() == null) {
                        database.reciterQueries.insertReciter(reciterDtoToEntity(reciter))
                    }
                }
                settings.preferences.setQuranDataImported()
            }

            if (settings.preferences.isQuranPagesSynced()) return
            val pagesJson = Json { ignoreUnknownKeys = true }
            val books = pagesJson.decodeFromBufferedSource<List<QuranBookDto>>(openFile(appFiles.quranBooks).buffer())
            database.transaction { books.forEach { database.quranQueries.insertBook(it) } }

            // first() throws on an empty bundled list, and only the first book's page coordinates
            // are fetched.
            val book = books.first()
            val pages = api.execute { getPageCoordinates(book.id) }
            if (pages != null) {
                val rows = pages.map { pageCoordinatesToRows(ObjectId(book.id), it) }.flatten()
                // Existing pages of the book are deleted before the insert, so the rows replace
                // them rather than add to them.
                database.quranQueries.deletePages(book.id)
                database.quranQueries.insertPages(rows)
                val user = settings.preferences.getUser()
                if (user != null) {
                    settings.preferences.saveUser(
                        user.copy(settings = user.settings.copy(quranBookId = book.id)),
                    )
                }
            }
            settings.preferences.setQuranPagesSynced()
        }

        private suspend fun loadAdSettings() {
            syncAlarmSounds()
            refreshAlarms()
            syncPremiumState()
            syncDuaCategories()
            syncVideoLessons()
            cancelStaleAlarms()

            // Every step above runs even when no user can be loaded; the steps below need a user.
            val user = fetchUser()
            if (user == null) {
                // With no user, the app is flagged to go through first launch, setup and login
                // again.
                settings.preferences.setFirstLaunch(true)
                settings.preferences.setSetupRequired(true)
                settings.preferences.setLoginRequired(true)
                publish(AppSyncLabel.UserNotFound)
                return
            }

            syncSubscription(user)
            // These values are read before syncQuranBooks, so they do not reflect its changes to
            // the saved user.
            val theme = settings.preferences.getTheme()
            val fontScale = settings.preferences.getFontScale()
            val language = settings.preferences.getLanguage().code
            val hasSubscription = database.subscriptionQueries.hasActiveSubscription()
            val premiumGranted = settings.preferences.isPremiumGranted()
            val adSettings = settings.preferences.getAdLoadSettings()
            syncQuranBooks()

            applyLocale(user.locale)
            publish(
                AppSyncLabel.UserLoaded(
                    userToProfile(user, hasSubscription || premiumGranted),
                    language,
                    theme,
                    fontScale,
                    adSettings,
                    state().isPremiumContentAvailable,
                ),
            )
        }

        private suspend fun refreshAlarms() {
            // The reschedule runs once; the flag prevents repeats on later launches.
            if (settings.preferences.isAlarmsRescheduled()) return
            alarmManager.rescheduleAll()
            settings.preferences.setAlarmsRescheduled(true)
        }

        private suspend fun syncPremiumState() {
            val migrated = settings.preferences.isQuranMigrated()
            with(database) {
                transaction {
                    // Reading progress is reset only on the first run before the migration flag is
                    // set.
                    if (!migrated) quranQueries.resetReadingProgress()
                }
            }
            settings.preferences.setQuranPagesSynced()
            if (migrated) return
            settings.preferences.setQuranMigrated()
        }

        private suspend fun syncDuaCategories() {
            val version = settings.preferences.getDuaCategoriesVersion()
            val data = json.decodeFromBufferedSource<DuaCategoryListData>(openFile(appFiles.duaCategories).buffer())
            // When the stored version equals the bundled one, nothing is rewritten; a null version
            // means the first import.
            if (version != null && version == data.version) return
            with(database) {
                transaction {
                    // On first import the table is not cleared; on a version change the delete and
                    // insert share one transaction.
                    if (version != null) duaQueries.deleteAll()
                    duaQueries.insertAll(data)
                }
            }
            settings.preferences.setDuaCategoriesVersion(data.version)
        }

        private suspend fun cancelStaleAlarms() {
            if (settings.preferences.isAlarmsCleaned()) return
            val alarms = alarmManager.scheduledAlarms()
            val alarmQueries = database.alarmQueries
            for (alarm in alarms) {
                // Every alarm currently scheduled is updated with (false, false); this happens
                // only once, guarded by the cleaned flag.
                alarmQueries.updateAlarm(false, false, alarm.id)
            }
            settings.preferences.setAlarmsCleaned()
        }

        /** Inserts new or changed bundled video lessons and removes the ones no longer bundled. */
        private fun syncVideoLessons() {
            val savedLessons = database.videoLessonQueries.selectAll().executeAsList()
            val lessons = json.decodeFromBufferedSource<List<VideoLessonData>>(openFile(appFiles.videoLessons).buffer())
            val toInsert = ArrayList<VideoLessonData>()
            val toDelete = ArrayList<VideoLesson>()
            // With an empty table every bundled lesson is inserted and nothing is deleted.
            if (savedLessons.isNotEmpty()) {
                for (lesson in lessons) {
                    val saved = savedLessons.firstOrNull { it.id == lesson.id }
                    // A lesson is skipped only when its id is saved with the same version; new ids
                    // and changed versions are inserted.
                    if (saved != null && saved.version == lesson.version) continue
                    toInsert.add(lesson)
                }
                for (saved in savedLessons) {
                    // Saved lessons whose id no longer appears in the bundled file are deleted.
                    if (lessons.firstOrNull { it.id == saved.id } == null) {
                        toDelete.add(saved)
                    }
                }
            } else {
                toInsert.addAll(lessons)
            }

            val queries = database.videoLessonQueries
            for (lesson in toInsert) {
                queries.insertLesson(lesson.title, lesson.description, lesson.version, lesson.url, lesson.id)
                for (part in lesson.parts) {
                    queries.insertPart(lesson.id, part.title, part.description, part.url, part.duration)
                }
            }
            for (saved in toDelete) {
                queries.deleteLesson(saved.id)
            }
        }

        override fun executeAction(action: Unit) {
            // The bootstrapper dispatches the single Unit action, so the whole sequence runs once
            // per store in the executor's scope.
            scope.launch { loadAdSettings() }
        }
    }

    private sealed interface PremiumMessage {
        data object OnPremiumContentIsAvailable : PremiumMessage
    }

    private object PremiumReducerImpl : Reducer<AppState, PremiumMessage> {
        override fun AppState.reduce(msg: PremiumMessage): AppState = when (msg) {
            is PremiumMessage.OnPremiumContentIsAvailable -> copy(isPremiumContentAvailable = true)
        }
    }
}
