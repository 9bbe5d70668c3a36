/*
 * Runs the app's start-up sequence through an MVIKotlin store and then a longer background sync
 * with the server and bundled resources. The store's bootstrapper triggers SyncWorker once, which
 * runs one-time local steps in a set order, loads the user, checks the subscription and publishes
 * a label; init forwards each label through labelMapper to output. After the label, syncMainThings
 * runs in the component's own scope: it verifies purchases, replaces Quran books from the server
 * and seeds every empty table from bundled JSON. Preference flags record which one-time steps have
 * finished so later launches skip them, and PremiumReducer holds the only state change.
 */
package alredor.shared

import alertsettings.alertSoundsMapper
import app.broadcast.DependencyScope
import app.broadcast.PremiumState
import app.core.support.toStateSource
import app.db.VideoLesson
import app.resources.readRawResource
import app.resources.setAppLanguage
import app.resources2.MainResources
import app.auth.fetchAppTokens
import app.auth.registerDevice
import billing3.ProductType
import billing3.ConnectionState
import app.quran.loader.fetchQuranBooks
import com.arkivanov.decompose.value.operator.map
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.core.instancekeeper.getStore
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import app.prefs.hasActiveSubscription
import app.db.saveBookDetail
import app.db.saveChannelRecord
import app.db.saveMethod
import app.db.saveReciterDetail
import app.db.replaceCoordinates
import app.quran.loader.loadPageCoordinates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.okio.decodeFromBufferedSource
import app.mapping.profileFromUser
import alredor.api.main.contact.AppContactData
import alredor.api.main.prayer.PrayerMethodDto
import alredor.api.main.prayer.PrayerSoundDto
import alredor.api.main.quran.QuranBookDto
import alredor.api.main.quran.QuranReciterDto
import alredor.core.AppUser
import alredor.core.ObjectId
import alredor.resources.ArabicSurahContent
import alredor.resources.DuaCategoryListData
import alredor.resources.IxvoNorContentData
import alredor.resources.IxvoNorData
import alredor.resources.OfflineCityData
import alredor.resources.QuranMetadata
import alredor.resources.VideoLessonData
import alredor.shared.setup.UserDtoToAppUserMapper
import app.user.fetchUserMe
import okio.buffer
import org.koin.core.component.KoinComponent
import billing2.verifyPurchase
import app.prefs.getAccessToken
import app.prefs.clearSubscription
import app.prefs.buildLoadSettings
import app.prefs.getLastDuaCategoryVersion
import app.prefs.getAppTextZoom
import app.prefs.getLanguage
import app.prefs.getAppTheme
import app.prefs.getAppUser
import app.prefs.isAlarmsCleaned
import app.prefs.isAlarmsRescheduled
import app.prefs.isWithinTimeWindow
import app.prefs.isQuranBookFix202204
import app.prefs.isQuranMigrated
import app.prefs.isPrayerMethodsFixed
import app.prefs.setPrayerMethodsFix202209
import app.prefs.isQuranBookFix202205
import app.prefs.setAppUser
import app.prefs.setAlarmsCleaned
import app.prefs.setAlarmsRescheduled
import app.prefs.setLastDuaCategoryVersion
import app.prefs.setFirstLaunch
import app.prefs.setLoginRequired
import app.prefs.setQuranBookFix202204
import app.prefs.setQuranMigrated
import app.prefs.setQuranBookFix202205
import app.prefs.setSetupRequired
import app.prefs.saveTokens
import app.prefs.shouldSyncSubscription

/**
 * The splash component and app-level background sync. Its store imports bundled Quran, dua and
 * video lesson data, fetches the user and publishes the result as a label, which reaches output
 * as a UserEvent. syncMainThings syncs purchases and Quran books with the server, then seeds empty
 * local tables from the bundled resources.
 */
internal class AppSyncComponent(
    componentContext: DependencyScope,
    dependencies: UserStateContract.Dependencies,
) : UserStateContract,
    KoinComponent,
    DependencyScope by componentContext,
    UserStateContract.Dependencies by dependencies {

    /**
     * Component-owned scope on the Default dispatcher, used only by syncMainThings. The
     * SupervisorJob keeps one failed child coroutine from cancelling the others. Nothing shown
     * cancels this scope, so a sync started here can outlive the executor's scope.
     */
    val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    /**
     * Unknown keys and lenient syntax in the bundled files are accepted, so extra fields do not
     * break decoding.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
    }

    /**
     * instanceKeeper keeps one store per component instance, so the bootstrapper, and with it the
     * whole start-up sequence, runs once rather than again on each recreation of the component.
     */
    private val store: Store<Nothing, PremiumState, UserLoadLabel> = instanceKeeper.getStore {
        object : Store<Nothing, PremiumState, UserLoadLabel> by storeFactory.create(
            name = "AppSyncStore",
            initialState = PremiumState(),
            bootstrapper = SimpleBootstrapper(Unit),
            executorFactory = { SyncWorker() },
            reducer = PremiumReducer,
        ) {}
    }

    /**
     * View models come from the store state through splashStateMapper. The only state field the
     * reducer changes is premiumContentIsAvailable.
     */
    private val models = store.toStateSource().map { splashStateMapper(it) }

    init {
        // While the lifecycle lies between create and destroy, each label is mapped by labelMapper
        // and passed to output. The OnUserLoaded and OnUserNotFound labels reach the caller only
        // this way.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.labels.map { labelMapper(it) } bindTo { output(it) }
        }
    }

    /** The id this device registered with; the login flow stores it under "DEVICE_ID". */
    private suspend fun deviceId(): String? = preferences.preferences.getString(key = "DEVICE_ID").first()

    /**
     * Three stages run in order inside one coroutine: purchase verification when billing connects,
     * replacement of the stored Quran books from the server, then seeding of empty tables from
     * bundled resources. methodsUpToDate false forces the bundled prayer methods to be written
     * again even when that table already has rows.
     */
    @OptIn(ExperimentalSerializationApi::class)
    fun syncMainThings(methodsUpToDate: Boolean) {
        scope.launch {
            // Collect connection states up to and including the connected one, for at most 2000 ms
            // (as syncSubscription waits), so the seeding below also runs where billing never connects
            val connection = withTimeoutOrNull(2000L) {
                // transformWhile passes each state on and completes right after the first
                // Connected, so last() returns Connected. Otherwise the 2000 ms timeout returns
                // null and only the purchase stage is skipped.
                billing.connectionState
                    .transformWhile { state ->
                        emit(state)
                        state !is ConnectionState.Connected
                    }
                    .last()
            }

            // Every subscription purchase is sent for verification on its own guarded call, so one
            // failure does not stop the rest. The responses are dropped; only syncSubscription
            // stores a result.
            if (connection is ConnectionState.Connected) {
                billing.queryPurchases(ProductType.SubsType.Subscription("pro")).forEach { purchase ->
                    errorHandler.executeSafely {
                        // Only the first SKU of each purchase is sent.
                        apiClient.verifyPurchase(purchase.skus.first(), purchase.purchaseToken)
                    }
                }
            }

            // On failure, fetch fresh app tokens, store them and retry
            val books = errorHandler.executeSafely { apiClient.fetchQuranBooks() }
                ?: errorHandler.executeSafely {
                    // checkNotNull throws when no device id is stored. The ?: above only tries
                    // this path when the first call gave null, so books ends up null when both
                    // calls fail.
                    val tokens = apiClient.fetchAppTokens(checkNotNull(deviceId())).result
                    preferences.preferences.saveTokens(tokens.refreshToken, tokens.accessToken)
                    apiClient.fetchQuranBooks()
                }

            // With no book list the stored books and coordinates are left as they are, and the
            // seeding below still runs.
            if (books != null) {
                database.transaction {
                    // The stored books are replaced by the enabled ones the server lists;
                    // saveBookDetail deletes and reinserts each book's sizes, juzes, chapters and
                    // pages, all inside this one transaction, so the old rows stay if an insert
                    // fails.
                    database.bookQueries.deleteAllBooks()
                    // deleteAllBooks just ran, so findById finds only a book saved earlier in this
                    // same loop. A server list holding the same id twice therefore saves it once,
                    // and disabled books are left out.
                    books.filter { it.enabled }.forEach { book ->
                        if (database.bookQueries.findById(book._id.toHexString()).executeAsOneOrNull() == null) {
                            database.bookQueries.saveBookDetail(quranBookMapper(book))
                        }
                    }
                }

                // Each download of a book's page coordinates runs outside the transaction, and one
                // failing does not stop the others.
                books.filter { it.enabled }.forEach { book ->
                    val pages = errorHandler.executeSafely { apiClient.loadPageCoordinates(book.path) }
                    // Old coordinates are deleted only after the new ones arrived, so a failed
                    // download keeps the book's previous coordinates. Each page maps to a list of
                    // rows, which flatten joins into one list.
                    if (pages != null) {
                        database.bookQueries.deleteAyahCoordinatesOfBook(book._id.toHexString())
                        database.bookQueries.replaceCoordinates(pages.map { pageCoordinatesToRows(book._id, it) }.flatten())
                    }
                }
            }
            // Seed empty tables from the bundled resource files
            val db = database
            // All seeding shares one transaction. Each table is filled only when its count is
            // zero, so a table that already has some rows is not topped up.
            db.transaction {
                if (db.appContactQueries.count().executeAsOne() == 0L) {
                    val contacts = json.decodeFromBufferedSource<List<AppContactData>>(MainResources.contacts.readRawResource().buffer())
                    contacts.forEach { contact ->
                        db.appContactQueries.insert(
                            contact._id,
                            contact.type,
                            contact.subType,
                            contact.value,
                            contact.createdAt,
                            contact.modifiedAt,
                            contact.deleted
                        )
                    }
                }

                // City ids come from the list position. The third city, for example, gets
                // "offline_2", so the ids hold only while the bundled order stays the same. An
                // empty population string is stored as 0.
                if (db.offlineCityQueries.count4().executeAsOne() == 0L) {
                    val cities = json.decodeFromBufferedSource<List<OfflineCityData>>(MainResources.offlineCities.readRawResource().buffer())
                    cities.forEachIndexed { index, city ->
                        db.offlineCityQueries.insert(
                            "offline_$index",
                            city.city,
                            city.admin_name,
                            city.country,
                            city.iso2,
                            city.lat.toDouble(),
                            city.lng.toDouble(),
                            if (city.population.isNotEmpty()) city.population.toLong() else 0L
                        )
                    }
                }

                // Every bundled method is saved whenever the table is empty or the prayer-methods
                // flag was unset at start-up, whether or not the row already exists.
                if (db.prayerMethodQueries.createCountQuery().executeAsOne() == 0L || !methodsUpToDate) {
                    val methods = json.decodeFromBufferedSource<List<PrayerMethodDto>>(MainResources.prayerMethods.readRawResource().buffer())
                    methods.forEach { method ->
                        db.prayerMethodQueries.saveChannelRecord(prayerMethodMapper(method))
                    }
                }

                if (db.prayerSoundQueries.count().executeAsOne() == 0L) {
                    val sounds = json.decodeFromBufferedSource<List<PrayerSoundDto>>(MainResources.prayerSounds.readRawResource().buffer())
                    sounds.forEach { sound ->
                        if (db.prayerSoundQueries.findById(sound._id).executeAsOneOrNull() == null) {
                            db.prayerSoundQueries.saveMethod(prayerSoundMapper(sound))
                        }
                    }
                }

                // The bundled books are used only when the server stage left the table empty, for
                // example when both book fetches failed.
                if (db.bookQueries.count().executeAsOne() == 0L) {
                    val bundledBooks = json.decodeFromBufferedSource<List<QuranBookDto>>(MainResources.quranBooks.readRawResource().buffer())
                    bundledBooks.filter { it.enabled }.forEach { book ->
                        if (db.bookQueries.findById(book._id.toHexString()).executeAsOneOrNull() == null) {
                            db.bookQueries.saveBookDetail(quranBookMapper(book))
                        }
                    }
                }

                // Only reciters whose id is not stored yet are saved, so ids repeated in the
                // bundled list are saved once.
                if (db.reciterQueries.countReciters().executeAsOne() == 0L) {
                    val reciters = json.decodeFromBufferedSource<List<QuranReciterDto>>(MainResources.quranReciters.readRawResource().buffer())
                    reciters.forEach { reciter ->
                        if (db.reciterQueries.findById(reciter._id).executeAsOneOrNull() == null) {
                            db.reciterQueries.saveReciterDetail(quranReciterMapper(reciter))
                        }
                    }
                }

                // The Arabic text is written surah by surah, one row per ayah, in a nested
                // transaction inside the seeding transaction.
                if (db.arabicContentQueries.count().executeAsOne() == 0L) {
                    val surahs = json.decodeFromBufferedSource<List<ArabicSurahContent>>(MainResources.arabicQuran.readRawResource().buffer())
                    db.bookQueries.transaction {
                        surahs.forEach { surah ->
                            surah.ayahs.forEach { ayah ->
                                db.arabicContentQueries.replaceContent(surah.surahNumber, ayah.ayahNumber, ayah.text)
                            }
                        }
                    }
                }

                val surahCount = db.quranMetadataQueries.countSurahChapters().executeAsOne()
                val juzCount = db.quranMetadataQueries.countJuzChapters().executeAsOne()
                // Both lists are loaded again when either chapter table is empty, so a database
                // with surahs but no juzes gets the whole metadata file.
                if (surahCount == 0L || juzCount == 0L) {
                    val metadata = json.decodeFromBufferedSource<QuranMetadata>(MainResources.quranMetadata.readRawResource().buffer())
                    db.quranMetadataQueries.transaction {
                        metadata.surahList.forEach { surah ->
                            db.quranMetadataQueries.insertSurahChapter(surah.number, surah.ayahCount, surah.origin)
                        }
                        metadata.juzList.forEach { juz ->
                            db.quranMetadataQueries.insertJuzChapter(juz.number, juz.surahStart, juz.ayahStart, juz.surahEnd, juz.ayahEnd)
                        }
                    }
                }

                // One word per line
                if (db.wordQueries.countWords().executeAsOne() == 0L) {
                    // The file is split only on "\n", so every piece between newlines, including
                    // an empty one, becomes a row.
                    MainResources.words.readRawResource().buffer().readUtf8().split("\n").forEach { word ->
                        db.wordQueries.insertWord(word)
                    }
                }
            }
            // The bundled prayer methods are now stored, so later launches insert them only into
            // an empty table.
            setPrayerMethodsFix202209(preferences.preferences)
        }
    }

    /** Applies the stored alarm sounds once; completion is kept under "alarm_sounds_fixed". */
    private suspend fun syncAlarmSounds() {
        // A missing key reads as not true, so the step runs until the flag is stored.
        if (preferences.preferences.getBoolean("alarm_sounds_fixed").first() == true) return
        val sounds = database.prayerSoundQueries.selectAll().executeAsList()
        // With no stored sounds or no user the method returns without storing the flag, so it
        // tries again on the next start.
        if (sounds.isEmpty()) return

        val user = getAppUser(preferences.preferences) ?: return

        // The sound folder is made sure first; a prayer whose item has a null sound keeps the
        // file it already has.
        mediaService.readPosition()
        val alerts = user.settings.prayerAlerts
        // alertSoundsMapper pairs the user's prayer alerts with the stored sounds. Only items with
        // a sound send a request, using the item's time and the sound's file name.
        for (item in alertSoundsMapper(alerts, sounds)) {
            if (item.sound != null) {
                mediaService.sendRequest(item.time, item.sound.filename)
            }
        }
        preferences.preferences.setBoolean("alarm_sounds_fixed", true)
    }

    /**
     * Runs the start-up sync steps in order and publishes either the loaded user
     * or [UserLoadLabel.OnUserNotFound].
     */
    private inner class SyncWorker : CoroutineExecutor<Nothing, Unit, PremiumState, PremiumMessage, UserLoadLabel>() {

        /**
         * Refreshes the stored subscription from billing and the server. Success dispatches
         * OnPremiumContentIsAvailable, which loadAdSettings then reads from the state.
         */
        private suspend fun syncSubscription(user: AppUser) {
            if (!billing.isPlayServicesAvailable()) return
            if (!shouldSyncSubscription(preferences, database)) return
            try {
                // Waits up to 2000 ms for billing to connect. On timeout the exception is caught
                // below and nothing stored is changed.
                withTimeout(2000L) { billing.connectionState.first { it is ConnectionState.Connected } }
                // The stored subscription is cleared before the query, so when there is no
                // acknowledged purchase or verification fails it stays cleared.
                preferences.preferences.clearSubscription()
                val purchases = billing.queryPurchases(ProductType.SubsType.Subscription("pro"))
                // Only the first purchase is checked; a list whose first entry is not acknowledged
                // ends the sync even if a later entry is.
                if (purchases.isEmpty() || !purchases.first().isAcknowledged) return
                val purchase = purchases.first()
                val response = errorHandler.executeSafely { apiClient.verifyPurchase(purchase.skus.first(), purchase.purchaseToken) }
                if (response != null) {
                    val purchasedAt = Instant.fromEpochMilliseconds(purchase.time)
                    // response.result is read as epoch milliseconds of the expiry.
                    val expiresAt = Instant.fromEpochMilliseconds(response.result)
                    // The row keeps the purchase and expiry times, with the sync time taken from
                    // the system clock; the last column is written as null.
                    database.subscriptionQueries.insertOrReplaceSubscription(
                        user.id,
                        purchase.orderId,
                        purchasedAt,
                        purchase.purchaseToken,
                        expiresAt,
                        Clock.System.now(),
                        null,
                    )
                    dispatch(PremiumMessage.OnPremiumContentIsAvailable)
                }
            } catch (e: TimeoutCancellationException) {
                e.printStackTrace()
            }
        }

        /**
         * Returns the cached user first. Otherwise it uses the stored access token with
         * fetchUserMe, or, when there is no token, registers the stored device id. A user fetched
         * from the server is cached before it is returned, and null means none of these paths gave
         * a user.
         */
        private suspend fun fetchUser(): AppUser? {
            val cachedUser = getAppUser(preferences.preferences)
            if (cachedUser != null) return cachedUser

            val token = preferences.preferences.getAccessToken().first()
            if (token.isNullOrEmpty()) {
                // Without a stored token the user can only be restored through the device id.
                val deviceId = deviceId()
                if (deviceId != null) {
                    // A failed registration returns null, the same as having no device id.
                    val response = errorHandler.executeSafely { apiClient.registerDevice(deviceId) } ?: return null
                    val appUser = UserDtoToAppUserMapper(response.result)
                    preferences.preferences.setAppUser(appUser)
                    return appUser
                }
                return null
            }

            val response = errorHandler.executeSafely { fetchUserMe(apiClient) } ?: return null
            val appUser = UserDtoToAppUserMapper(response.result)
            preferences.preferences.setAppUser(appUser)
            return appUser
        }

        /**
         * Runs two one-time steps, each guarded by its own preference flag. The first adds bundled
         * books and reciters that are missing. The second adds the books again, downloads the
         * first bundled book's page coordinates and makes that book the user's selected book.
         */
        private suspend fun syncQuranBooks() {
            if (!isQuranBookFix202204(preferences.preferences)) {
                val books = json.decodeFromBufferedSource<List<QuranBookDto>>(MainResources.quranBooks.readRawResource().buffer())
                // insertBook is a plain INSERT, so a book the start-up seeding or the server sync
                // already stored is skipped rather than failing the whole sync.
                database.transaction {
                    books.filter { database.bookQueries.findById(it._id.toHexString()).executeAsOneOrNull() == null }
                        .forEach { database.bookQueries.saveBookDetail(quranBookMapper(it)) }
                }
                val reciters =
                    json.decodeFromBufferedSource<List<QuranReciterDto>>(MainResources.quranReciters.readRawResource().buffer())
                for (reciter in reciters) {
                    if (database.reciterQueries.findById(reciter._id).executeAsOneOrNull() == null) {
                        database.reciterQueries.saveReciterDetail(quranReciterMapper(reciter))
                    }
                }
                // Stored only after both loops finished, so an exception before this point repeats
                // the step on the next start.
                setQuranBookFix202204(preferences.preferences)
            }

            if (isQuranBookFix202205(preferences.preferences)) return
            // This decoder accepts unknown keys but, unlike the shared json, not lenient syntax.
            val pagesJson = Json { ignoreUnknownKeys = true }
            val books = pagesJson.decodeFromBufferedSource<List<QuranBookDto>>(MainResources.quranBooks.readRawResource().buffer())
            // insertBook is a plain INSERT, so a book the start-up seeding or the server sync
            // already stored is skipped rather than failing the whole sync.
            database.transaction {
                books.filter { database.bookQueries.findById(it._id.toHexString()).executeAsOneOrNull() == null }
                    .forEach { database.bookQueries.saveBookDetail(quranBookMapper(it)) }
            }

            // The coordinates and the selected book come only from the first entry of the bundled
            // list.
            val book = books.first()
            val bookId = book._id.toHexString()
            val pages = errorHandler.executeSafely { apiClient.loadPageCoordinates(book.path) }
            if (pages != null) {
                val rows = pages.map { pageCoordinatesToRows(book._id, it) }.flatten()
                // Old coordinates are removed only when the download succeeded, so the previous
                // coordinates stay otherwise.
                database.bookQueries.deleteAyahCoordinatesOfBook(bookId)
                database.bookQueries.replaceCoordinates(rows)
                // The user's selected book is changed only when a cached user exists and the
                // coordinates arrived.
                val user = getAppUser(preferences.preferences)
                if (user != null) {
                    preferences.preferences.setAppUser(
                        user.copy(settings = user.settings.copy(quranBookId = bookId)),
                    )
                }
            }
            // The flag is stored even when the download failed, so the download is not tried again
            // by this step.
            setQuranBookFix202205(preferences.preferences)
        }

        /**
         * Runs the local one-time steps first, so they run even when no user can be loaded. Then
         * it loads the user and either marks the app for first launch, setup and login and
         * publishes OnUserNotFound, or syncs the subscription and the Quran books and publishes
         * OnUserLoaded.
         */
        private suspend fun loadAdSettings() {
            syncAlarmSounds()
            refreshAlarms()
            syncPremiumState()
            syncDuaCategories()
            syncDuaBooks()
            syncVideoLessons()
            cancelStaleAlarms()

            val user = fetchUser()
            // With no user, syncSubscription and syncQuranBooks do not run on this start.
            if (user == null) {
                preferences.preferences.setFirstLaunch(true)
                preferences.preferences.setSetupRequired(true)
                preferences.preferences.setLoginRequired(true)
                publish(UserLoadLabel.OnUserNotFound)
                return
            }

            // Must run before the label is built: its dispatch is what can make
            // state().premiumContentIsAvailable true below.
            syncSubscription(user)
            val theme = preferences.preferences.getAppTheme()
            val fontScale = preferences.preferences.getAppTextZoom()
            val language = preferences.preferences.getLanguage()
            val hasSubscription = database.subscriptionQueries.hasActiveSubscription()
            // The profile counts as premium when either an active subscription is stored or this
            // time-window check passes.
            val premiumGranted = isWithinTimeWindow(preferences.preferences)
            val adSettings = buildLoadSettings(preferences.preferences)
            syncQuranBooks()

            // The language comes from the user object, while the label carries the language read
            // from preferences.
            setAppLanguage(user.language.name)
            publish(
                UserLoadLabel.OnUserLoaded(
                    profileFromUser(user, hasSubscription || premiumGranted),
                    language,
                    theme,
                    fontScale,
                    adSettings,
                    state().premiumContentIsAvailable,
                ),
            )
        }

        /**
         * The alarms are rescheduled once; the flag stored after the call keeps later starts from
         * repeating it.
         */
        private suspend fun refreshAlarms() {
            if (preferences.preferences.isAlarmsRescheduled()) return
            mediaService.rescheduleAlarms()
            preferences.preferences.setAlarmsRescheduled(true)
        }

        /**
         * Despite its name, clears the Quran reading progress once and then records the migration
         * flag.
         */
        private suspend fun syncPremiumState() {
            val migrated = preferences.preferences.isQuranMigrated()
            with(database) {
                transaction {
                    // The migrated flag is read before the transaction, so on the first run the
                    // reset happens before the flag is written.
                    if (!migrated) quranQueries.resetReadingProgress()
                }
            }
            if (migrated) return
            preferences.preferences.setQuranMigrated()
        }

        private suspend fun syncDuaCategories() {
            val version = getLastDuaCategoryVersion(preferences.preferences)
            val data = json.decodeFromBufferedSource<DuaCategoryListData>(MainResources.duaCategories.readRawResource().buffer())
            // Nothing changes when the stored version equals the bundled one. A null version means
            // the categories were never imported.
            if (version != null && version == data.version) return
            with(database) {
                transaction {
                    // Existing categories are deleted only when an older version was stored. For
                    // example, stored 3 and bundled 4 deletes them, upserts the bundled list and
                    // stores 4.
                    if (version != null) duaQueries.deleteAll()
                    data.items.forEach { duaQueries.upsertCategory(it.name, it.sortOrder, it.icon, it.color, it.id) }
                }
            }
            setLastDuaCategoryVersion(preferences.preferences, data.version)
        }

        /**
         * Each scheduled alarm has both of its flags set to false in one pass, and the flag stored
         * afterwards keeps later starts from repeating it.
         */
        private suspend fun cancelStaleAlarms() {
            if (preferences.preferences.isAlarmsCleaned()) return
            val alarmQueries = database.alarmQueries
            val alarms = alarmQueries.selectScheduled().executeAsList()
            for (alarm in alarms) {
                alarmQueries.updateAlarm(false, false, alarm.id)
            }
            preferences.preferences.setAlarmsCleaned()
        }

        /** Inserts new or changed bundled video lessons and removes the ones no longer bundled. */
        private fun syncVideoLessons() {
            // A lesson is written when it is new or its version differs, and a stored lesson is
            // deleted when its id is no longer bundled. Example: stored A v1 and B v1, bundled A
            // v2 and C v1 gives writes of A and C and a delete of B.
            val savedLessons = database.videoLessonQueries.getAllVideoLessons().executeAsList()
            val lessons = json.decodeFromBufferedSource<List<VideoLessonData>>(MainResources.videoLessons.readRawResource().buffer())
            val toInsert = ArrayList<VideoLessonData>()
            val toDelete = ArrayList<VideoLesson>()
            if (savedLessons.isNotEmpty()) {
                for (lesson in lessons) {
                    val saved = savedLessons.firstOrNull { it.id == lesson.id }
                    // A stored lesson with the same id and version is skipped.
                    if (saved != null && saved.version == lesson.version) continue
                    toInsert.add(lesson)
                }
                for (saved in savedLessons) {
                    if (lessons.firstOrNull { it.id == saved.id } == null) {
                        toDelete.add(saved)
                    }
                }
            } else {
                // With nothing stored, every bundled lesson is written.
                toInsert.addAll(lessons)
            }

            val queries = database.videoLessonQueries
            for (lesson in toInsert) {
                // Every part of a written lesson is written as well, keyed by the lesson id and
                // the part id.
                queries.updateLesson(lesson.name, lesson.languages, lesson.version, lesson.sortOrder, lesson.id)
                for (part in lesson.lessons) {
                    queries.updateLessonPart(lesson.id, part.title, part.size, part.duration, part.id)
                }
            }
            for (saved in toDelete) {
                queries.deleteLesson(saved.id)
            }
        }

        /**
         * Copies changed bundled dua books into the database; the categories are synced by
         * syncDuaCategories. Every Throwable is caught and dropped, so a failed import leaves the
         * stored books unchanged.
         */
        private fun syncDuaBooks() {
            // A missing stored book compares as null, so it is always imported. A book with a
            // different stored version has its book row and all of its items upserted from the
            // bundled contents.
            try {
                val db = database
                // Book writes share one transaction, so they are committed together.
                db.transaction {
                    val services = db.duaQueries.selectBooks().executeAsList()
                    val duaBooks = json.decodeFromBufferedSource<List<IxvoNorData>>(MainResources.duaBooks.readRawResource().buffer())
                    // Only books whose bundled version differs from the stored one are re-imported
                    duaBooks.filter { book -> services.firstOrNull { it.rowid == book.id }?.version != book.version }.takeUnless { it.isEmpty() }?.let { newBooks ->
                        val ixvoNorItems = json.decodeFromBufferedSource<List<IxvoNorContentData>>(MainResources.ixvoNorContents.readRawResource().buffer())
                        newBooks.forEach { book ->
                            db.duaQueries.upsertBook(name = book.name, version = book.version, rowId = book.id)
                            // Items are matched to a book by the content entry's id equal to the
                            // book id.
                            ixvoNorItems.filter { it.id == book.id }.forEach {
                                it.items.forEach { item ->
                                    db.duaQueries.upsertItem(
                                        bookId = book.id,
                                        categoryId = item.categoryId,
                                        itemId = item.id,
                                        title = item.title,
                                        body = item.body
                                    )
                                }
                            }
                        }
                    }
                }
            } catch (ignored: Throwable) {
            }
        }

        override fun executeAction(action: Unit) {
            // The bootstrapper dispatches the single Unit action, so the whole sequence runs once
            // per store in the executor's scope. The server sync and the seeding of empty tables
            // start after it, so the label is not held up by the billing wait syncMainThings
            // begins with. The flag is read first: the published label may close the splash and
            // cancel this scope at the next suspension, and the sync must still start.
            scope.launch {
                val methodsUpToDate = isPrayerMethodsFixed(preferences.preferences)
                loadAdSettings()
                syncMainThings(methodsUpToDate)
            }
        }
    }

    private sealed interface PremiumMessage {
        /**
         * The only message. Nothing in the reducer sets the flag back to false, so once true it
         * stays true for the store's lifetime.
         */
        data object OnPremiumContentIsAvailable : PremiumMessage
    }

    private object PremiumReducer : Reducer<PremiumState, PremiumMessage> {
        /**
         * Sets premiumContentIsAvailable; the state is read once in loadAdSettings when the
         * OnUserLoaded label is built.
         */
        override fun PremiumState.reduce(msg: PremiumMessage): PremiumState = when (msg) {
            is PremiumMessage.OnPremiumContentIsAvailable -> copy(premiumContentIsAvailable = true)
        }
    }
}
