package alredor.shared

import alarms.prayerAlertSounds
import app.broadcast.DependencyScope
import app.broadcast.PremiumState
import app.core.support.toStateSource
import app.db.VideoLesson
import appfiles.appFiles
import appfiles.applyLocale
import appfiles.openFile
import auth.fetchAppTokens
import billing.ProductType
import billing3.ConnectionState
import catalog.fetchQuranBooks
import com.arkivanov.decompose.value.operator.map
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.core.instancekeeper.getStore
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import db.hasActiveSubscription
import db.insertBook
import db.insertMethod
import db.insertPages
import db.insertReciter
import db.insertSound
import downloads.downloadQuranBook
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
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.okio.decodeFromBufferedSource
import mapping.userToProfile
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
import alredor.shared.app.onboarding.pageCoordinatesToRows
import alredor.shared.setup.userDtoToAppUser
import network.safeApiCall
import okio.buffer
import org.koin.core.component.KoinComponent
import payments.verifyPurchase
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
import prefs.saveTokens
import services.shouldSyncSubscription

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
     * With SupervisorJob, a failed launch does not cancel the scope for later calls.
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
     * instanceKeeper keeps this store across configuration changes, so the start-up sync runs once
     * per retained instance rather than on every recreation.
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

    private val models = store.toStateSource().map(splashStateMapper)

    init {
        // Labels reach output only between create and destroy of this lifecycle.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.labels.map { labelMapper(it) } bindTo { output(it) }
        }
    }

    /** The id this device registered with; the login flow stores it under "DEVICE_ID". */
    private suspend fun deviceId(): String? = preferences.preferences.getString(key = "DEVICE_ID").first()

    @OptIn(ExperimentalSerializationApi::class)
    fun syncMainThings(methodsUpToDate: Boolean) {
        scope.launch {
            // Collect connection states up to and including the connected one
            val connection = coroutineScope {
                // The transform emits every state up to and including the first Connected one and
                // then stops collecting. last() returns that final state, so the check below is
                // still needed if the flow ends before a connection.
                billing.connectionState
                    .transformWhile { state ->
                        emit(state)
                        state !is ConnectionState.Connected
                    }
                    .last()
            }

            if (connection is ConnectionState.Connected) {
                billing.purchases.forEach { purchase ->
                    safeApiCall {
                        apiClient.verifyPurchase(purchase.products.first(), purchase.purchaseToken)
                    }
                }
            }

            // On failure, fetch fresh app tokens, store them and retry
            val books = safeApiCall { apiClient.fetchQuranBooks() }
                ?: safeApiCall {
                    val tokens = apiClient.fetchAppTokens(checkNotNull(deviceId())).data
                    // The new tokens are saved before the retried fetch is issued.
                    preferences.preferences.saveTokens(tokens.accessToken, tokens.refreshToken)
                    apiClient.fetchQuranBooks()
                }

            // A null here means both attempts failed, and the stored book data is left as it was.
            if (books != null) {
                // Replace the stored contents of each Uthmani book
                database.transaction {
                    // Each Uthmani book's contents are deleted and then reinserted inside one
                    // transaction, so the old rows stay if an insert fails.
                    books.filter { it.isUthmani() }.forEach { book ->
                        database.bookQueries.deleteContents(book.key)
                        quranBookMapper(book).contents.forEach { content ->
                            database.bookQueries.insertContent(
                                book.key,
                                content.surahNumber,
                                content.name,
                                content.verseCount,
                                content.audioUrl,
                                content.revelationPlace
                            )
                        }
                    }
                }

                database.transaction {
                    // A book whose key is still present after the reset is not inserted again.
                    database.bookQueries.resetBooks()
                    books.filter { it.isUthmani() }.forEach { book ->
                        if (database.bookQueries.selectBookById(book.key).executeAsOneOrNull() == null) {
                            database.bookQueries.insertBook(quranBookMapper(book))
                        }
                    }
                }

                // Each download runs outside the transactions, and one failing does not stop the
                // others.
                books.filter { it.isUthmani() }.forEach { book ->
                    safeApiCall { apiClient.downloadQuranBook(book.getPathContent()) }
                }
            }
            // Seed empty tables from the bundled resource files
            val db = database
            // Seeding runs only after the billing wait and the network sync, and all of it shares
            // one transaction, so an exception from any decode or insert here ends the whole
            // block.
            db.transaction {
                if (db.appContactQueries.countContacts().executeAsOne() == 0L) {
                    val contacts = json.decodeFromBufferedSource<List<AppContactData>>(openFile(appFiles.contacts).buffer())
                    contacts.forEach { contact ->
                        db.appContactQueries.insertContact(
                            contact.id,
                            contact.title,
                            contact.type,
                            contact.value,
                            contact.icon,
                            contact.link,
                            contact.position
                        )
                    }
                }

                if (db.offlineCityQueries.countCities().executeAsOne() == 0L) {
                    val cities = json.decodeFromBufferedSource<List<OfflineCityData>>(openFile(appFiles.offlineCities).buffer())
                    // Ids come from the position in the resource file, such as "offline_0" for the
                    // first city, so reordering the file changes the ids. An empty population is
                    // stored as 0.
                    cities.forEachIndexed { index, city ->
                        db.offlineCityQueries.insertCity(
                            "offline_$index",
                            city.name,
                            city.country,
                            city.region,
                            city.timezone,
                            city.latitude.toDouble(),
                            city.longitude.toDouble(),
                            if (city.population.isNotEmpty()) city.population.toLong() else 0L
                        )
                    }
                }

                // When methodsUpToDate is false, the bundled methods are inserted even if the
                // table already has rows.
                if (db.prayerMethodQueries.countMethods().executeAsOne() == 0L || !methodsUpToDate) {
                    val methods = json.decodeFromBufferedSource<List<PrayerMethodDto>>(openFile(appFiles.prayerMethods).buffer())
                    methods.forEach { method ->
                        db.prayerMethodQueries.insertMethod(prayerMethodMapper(method))
                    }
                }

                if (db.prayerSoundQueries.countSounds().executeAsOne() == 0L) {
                    val sounds = json.decodeFromBufferedSource<List<PrayerSoundDto>>(openFile(appFiles.prayerSounds).buffer())
                    sounds.forEach { sound ->
                        if (db.prayerSoundQueries.selectSoundById(sound.id).executeAsOneOrNull() == null) {
                            db.prayerSoundQueries.insertSound(prayerSoundMapper(sound))
                        }
                    }
                }

                // This only fills the table when the network sync above stored no books.
                if (db.bookQueries.countBooks().executeAsOne() == 0L) {
                    val bundledBooks = json.decodeFromBufferedSource<List<QuranBookDto>>(openFile(appFiles.quranBooks).buffer())
                    bundledBooks.filter { it.isUthmani() }.forEach { book ->
                        if (db.bookQueries.selectBookById(book.key).executeAsOneOrNull() == null) {
                            db.bookQueries.insertBook(quranBookMapper(book))
                        }
                    }
                }

                if (db.reciterQueries.countReciters().executeAsOne() == 0L) {
                    val reciters = json.decodeFromBufferedSource<List<QuranReciterDto>>(openFile(appFiles.quranReciters).buffer())
                    reciters.forEach { reciter ->
                        if (db.reciterQueries.selectReciterById(reciter.id).executeAsOneOrNull() == null) {
                            db.reciterQueries.insertReciter(quranReciterMapper(reciter))
                        }
                    }
                }

                if (db.arabicContentQueries.countAyahs().executeAsOne() == 0L) {
                    val surahs = json.decodeFromBufferedSource<List<ArabicSurahContent>>(openFile(appFiles.arabicQuran).buffer())
                    db.bookQueries.transaction {
                        surahs.forEach { surah ->
                            surah.ayahs.forEach { ayah ->
                                db.arabicContentQueries.insertAyah(surah.surahNumber, ayah.ayahNumber, ayah.text)
                            }
                        }
                    }
                }

                val surahCount = db.quranMetadataQueries.countSurahs().executeAsOne()
                val juzCount = db.quranMetadataQueries.countJuzs().executeAsOne()
                // If either table is empty, both the surah list and the juz list are inserted.
                if (surahCount == 0L || juzCount == 0L) {
                    val metadata = json.decodeFromBufferedSource<QuranMetadata>(openFile(appFiles.quranMetadata).buffer())
                    db.quranMetadataQueries.transaction {
                        metadata.surahs.forEach { surah ->
                            db.quranMetadataQueries.insertSurahInfo(surah.surahNumber, surah.name, surah.verseCount)
                        }
                        metadata.juzs.forEach { juz ->
                            db.quranMetadataQueries.insertJuzInfo(juz.juzNumber, juz.startSurah, juz.startAyah, juz.endSurah, juz.endAyah)
                        }
                    }
                }

                // One word per line
                if (db.wordQueries.countWords().executeAsOne() == 0L) {
                    // Splitting on "\n" keeps any "\r" in the words, and a trailing newline adds
                    // one empty string that is inserted as well.
                    openFile(appFiles.words).buffer().readUtf8().split("\n").forEach { word ->
                        db.wordQueries.insertWord(word)
                    }
                }
            }
        }
    }

    /** Applies the stored alarm sounds once; completion is kept under "alarm_sounds_fixed". */
    private suspend fun syncAlarmSounds() {
        // Comparing with true also treats a missing key (null) as not yet done.
        if (preferences.preferences.getBoolean("alarm_sounds_fixed").first() == true) return
        val sounds = database.prayerSoundQueries.selectAll().executeAsList()
        // Returning before the flag is written means the step is retried on the next launch while
        // no sounds or no user exist.
        if (sounds.isEmpty()) return

        val user = preferences.preferences.getUser() ?: return

        // Every sound is reset first, so a prayer whose item has a null sound keeps the reset
        // value.
        alarmManager.resetSounds()
        val alerts = user.settings.prayerAlerts
        for (item in prayerAlertSounds(alerts, sounds)) {
            if (item.sound != null) {
                alarmManager.setSound(item.prayer, item.sound.name)
            }
        }
        preferences.preferences.putBoolean("alarm_sounds_fixed", true)
    }

    /**
     * Runs the start-up sync steps in order and publishes either the loaded user
     * or [UserLoadLabel.OnUserNotFound].
     */
    private inner class SyncWorker : CoroutineExecutor<Nothing, Unit, PremiumState, PremiumMessage, UserLoadLabel>() {

        private suspend fun syncSubscription(user: AppUser) {
            if (!billing.isAvailable) return
            if (!shouldSyncSubscription(preferences, database)) return
            try {
                // Only a connect taking over 2000 ms is caught below; any other exception from
                // this block propagates out of the sync.
                withTimeout(2000L) { billing.connect() }
                // The stored subscription is cleared before querying, so it stays cleared when no
                // acknowledged purchase is found.
                preferences.preferences.clearSubscription()
                val purchases = billing.queryPurchases(ProductType.Subscription("pro"))
                // Only the first returned purchase is considered, and an unacknowledged one writes
                // nothing.
                if (purchases.isEmpty() || !purchases.first().isAcknowledged) return
                val purchase = purchases.first()
                val response = apiClient.execute { verifySubscription(purchase.purchaseToken) }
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
            val cachedUser = preferences.preferences.getUser()
            // A cached user is returned without any network call.
            if (cachedUser != null) return cachedUser

            val token = preferences.preferences.authToken.first()
            // A null and an empty token are handled alike.
            if (token.isNullOrEmpty()) {
                // Without a stored token the user can only be restored through the device id.
                val deviceId = deviceId()
                if (deviceId != null) {
                    val response = apiClient.execute { registerDevice(deviceId) } ?: return null
                    val appUser = userDtoToAppUser(response.data)
                    preferences.preferences.saveUser(appUser)
                    return appUser
                }
                return null
            }

            val response = apiClient.execute { getUser() } ?: return null
            val appUser = userDtoToAppUser(response.data)
            preferences.preferences.saveUser(appUser)
            return appUser
        }

        private suspend fun syncQuranBooks() {
            if (!preferences.preferences.isQuranDataImported()) {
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
                preferences.preferences.setQuranDataImported()
            }

            if (preferences.preferences.isQuranPagesSynced()) return
            val pagesJson = Json { ignoreUnknownKeys = true }
            val books = pagesJson.decodeFromBufferedSource<List<QuranBookDto>>(openFile(appFiles.quranBooks).buffer())
            database.transaction { books.forEach { database.quranQueries.insertBook(it) } }

            // first() throws on an empty bundled list, and only the first book's page coordinates
            // are fetched.
            val book = books.first()
            val pages = apiClient.execute { getPageCoordinates(book.id) }
            if (pages != null) {
                val rows = pages.map { pageCoordinatesToRows(ObjectId(book.id), it) }.flatten()
                // Existing pages of the book are deleted before the insert, so the rows replace
                // them rather than add to them.
                database.quranQueries.deletePages(book.id)
                database.quranQueries.insertPages(rows)
                val user = preferences.preferences.getUser()
                if (user != null) {
                    preferences.preferences.saveUser(
                        user.copy(settings = user.settings.copy(quranBookId = book.id)),
                    )
                }
            }
            preferences.preferences.setQuranPagesSynced()
        }

        private suspend fun loadAdSettings() {
            syncAlarmSounds()
            refreshAlarms()
            syncPremiumState()
            syncDuaCategories()
            syncDuaBooks()
            syncVideoLessons()
            cancelStaleAlarms()

            // Every step above runs even when no user can be loaded; the steps below need a user.
            val user = fetchUser()
            if (user == null) {
                // With no user, the app is flagged to go through first launch, setup and login
                // again.
                preferences.preferences.setFirstLaunch(true)
                preferences.preferences.setSetupRequired(true)
                preferences.preferences.setLoginRequired(true)
                publish(UserLoadLabel.OnUserNotFound)
                return
            }

            syncSubscription(user)
            // These values are read before syncQuranBooks, so they do not reflect its changes to
            // the saved user.
            val theme = preferences.preferences.getTheme()
            val fontScale = preferences.preferences.getFontScale()
            val language = preferences.preferences.getLanguage().code
            val hasSubscription = database.subscriptionQueries.hasActiveSubscription()
            val premiumGranted = preferences.preferences.isPremiumGranted()
            val adSettings = preferences.preferences.getAdLoadSettings()
            syncQuranBooks()

            applyLocale(user.locale)
            publish(
                UserLoadLabel.OnUserLoaded(
                    userToProfile(user, hasSubscription || premiumGranted),
                    language,
                    theme,
                    fontScale,
                    adSettings,
                    state().premiumContentIsAvailable,
                ),
            )
        }

        private suspend fun refreshAlarms() {
            // The reschedule runs once; the flag prevents repeats on later launches.
            if (preferences.preferences.isAlarmsRescheduled()) return
            alarmManager.rescheduleAll()
            preferences.preferences.setAlarmsRescheduled(true)
        }

        private suspend fun syncPremiumState() {
            val migrated = preferences.preferences.isQuranMigrated()
            with(database) {
                transaction {
                    // Reading progress is reset only on the first run before the migration flag is
                    // set.
                    if (!migrated) quranQueries.resetReadingProgress()
                }
            }
            preferences.preferences.setQuranPagesSynced()
            if (migrated) return
            preferences.preferences.setQuranMigrated()
        }

        private suspend fun syncDuaCategories() {
            val version = preferences.preferences.getDuaCategoriesVersion()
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
            preferences.preferences.setDuaCategoriesVersion(data.version)
        }

        private suspend fun cancelStaleAlarms() {
            if (preferences.preferences.isAlarmsCleaned()) return
            val alarms = alarmManager.scheduledAlarms()
            val alarmQueries = database.alarmQueries
            for (alarm in alarms) {
                // Every alarm currently scheduled is updated with (false, false); this happens
                // only once, guarded by the cleaned flag.
                alarmQueries.updateAlarm(false, false, alarm.id)
            }
            preferences.preferences.setAlarmsCleaned()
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

        /**
         * Copies changed bundled dua books into the database; the categories are synced by
         * syncDuaCategories. Every Throwable is caught and dropped, so a failed import leaves the
         * stored books unchanged.
         */
        private fun syncDuaBooks() {
            try {
                val db = database
                // Book writes share one transaction, so they are committed together.
                db.transaction {
                    val services = db.duaQueries.ixvoNorServices().executeAsList()
                    // A bundled book with no matching service row compares a null version, so it
                    // counts as changed and is imported.
                    val duaBooks = json.decodeFromBufferedSource<List<IxvoNorData>>(openFile(appFiles.duaBooks).buffer())
                    // Only books whose bundled version differs from the stored one are re-imported
                    duaBooks.filter { book -> services.firstOrNull { it.rowId == book.id }?.version != book.version }.takeUnless { it.isEmpty() }?.let { newBooks ->
                        val ixvoNorItems = json.decodeFromBufferedSource<List<IxvoNorContentData>>(openFile(appFiles.ixvoNorContents).buffer())
                        // The contents file is parsed only when at least one book changed. Only
                        // the changed books' items are written.
                        newBooks.forEach { book ->
                            db.duaQueries.updateIxvoNorBook(name = book.name, version = book.version, rowId = book.id)
                            // Content entries are matched to a book by id. With three bundled
                            // books and one changed, all contents are parsed but only that one
                            // book's items are written.
                            ixvoNorItems.filter { it.id == book.id }.forEach {
                                it.items.forEach { item ->
                                    db.duaQueries.updateIxvoNorBookItemItem(
                                        duaId = book.id,
                                        category = item.categoryId,
                                        rowId = item.id,
                                        name = item.title,
                                        content = item.body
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
            // per store in the executor's scope.
            scope.launch { loadAdSettings() }
        }
    }

    private sealed interface PremiumMessage {
        data object OnPremiumContentIsAvailable : PremiumMessage
    }

    private object PremiumReducer : Reducer<PremiumState, PremiumMessage> {
        override fun PremiumState.reduce(msg: PremiumMessage): PremiumState = when (msg) {
            is PremiumMessage.OnPremiumContentIsAvailable -> copy(premiumContentIsAvailable = true)
        }
    }
}
