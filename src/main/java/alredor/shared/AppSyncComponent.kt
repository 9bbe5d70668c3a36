package alredor.shared

import assets.files
import assets.openResource
import assets.readResourceText
import auth.fetchAppTokens
import billing.BillingManager
import billing3.ConnectionState
import catalog.fetchQuranBooks
import app.db.AppDatabase
import db.insertBook
import db.insertMethod
import db.insertReciter
import db.insertSound
import downloads.downloadQuranBook
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.launch
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.okio.decodeFromBufferedSource
import alredor.api.main.contact.AppContactData
import alredor.api.main.prayer.PrayerMethodDto
import alredor.api.main.prayer.PrayerSoundDto
import alredor.api.main.quran.QuranBookDto
import alredor.api.main.quran.QuranReciterDto
import alredor.resources.ArabicSurahContent
import alredor.resources.OfflineCityData
import alredor.resources.QuranMetadata
import app.measure.ApiClient
import network.safeApiCall
import okio.buffer
import payments.verifyPurchase
import app.prefs.PrefsStore
import prefs.saveTokens

/**
 * Syncs purchases and Quran books with the server, then seeds empty local tables from the bundled
 * resources.
 */
class AppSyncComponent(
    val apiClient: ApiClient,
    val database: AppDatabase,
    val prefsStore: PrefsStore,
    val billingManager: BillingManager,
    val deviceId: String
) {
    
    /**
     * With SupervisorJob, a failed launch does not cancel the scope for later calls.
     */
    val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    private lateinit var json: Json

    @OptIn(ExperimentalSerializationApi::class)
    fun syncMainThings(methodsUpToDate: Boolean) {
        scope.launch {
            // Collect connection states up to and including the connected one
            val connection = coroutineScope {
                // The transform emits every state up to and including the first Connected one and
                // then stops collecting. last() returns that final state, so the check below is
                // still needed if the flow ends before a connection.
                billingManager.connectionState
                    .transformWhile { state ->
                        emit(state)
                        state !is ConnectionState.Connected
                    }
                    .last()
            }

            if (connection is ConnectionState.Connected) {
                billingManager.purchases.forEach { purchase ->
                    safeApiCall {
                        apiClient.verifyPurchase(purchase.products.first(), purchase.purchaseToken)
                    }
                }
            }

            // On failure, fetch fresh app tokens, store them and retry
            val books = safeApiCall { apiClient.fetchQuranBooks() }
                ?: safeApiCall {
                    val tokens = apiClient.fetchAppTokens(deviceId).data
                    // The new tokens are saved before the retried fetch is issued.
                    prefsStore.settings.saveTokens(tokens.accessToken, tokens.refreshToken)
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

            // The json field is assigned here, before its first use below. Unknown keys and
            // lenient syntax in the bundled files are accepted.
            json = Json {
                ignoreUnknownKeys = true
                isLenient = true
            }

            // Seed empty tables from the bundled resource files
            val db = database
            // Seeding runs only after the billing wait and the network sync, and all of it shares
            // one transaction, so an exception from any decode or insert here ends the whole
            // block.
            db.transaction {
                if (db.appContactQueries.countContacts().executeAsOne() == 0L) {
                    val contacts = json.decodeFromBufferedSource<List<AppContactData>>(openResource(files.contacts).buffer())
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
                    val cities = json.decodeFromBufferedSource<List<OfflineCityData>>(openResource(files.offlineCities).buffer())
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
                    val methods = json.decodeFromBufferedSource<List<PrayerMethodDto>>(openResource(files.prayerMethods).buffer())
                    methods.forEach { method ->
                        db.prayerMethodQueries.insertMethod(prayerMethodMapper(method))
                    }
                }

                if (db.prayerSoundQueries.countSounds().executeAsOne() == 0L) {
                    val sounds = json.decodeFromBufferedSource<List<PrayerSoundDto>>(openResource(files.prayerSounds).buffer())
                    sounds.forEach { sound ->
                        if (db.prayerSoundQueries.selectSoundById(sound.id).executeAsOneOrNull() == null) {
                            db.prayerSoundQueries.insertSound(prayerSoundMapper(sound))
                        }
                    }
                }

                // This only fills the table when the network sync above stored no books.
                if (db.bookQueries.countBooks().executeAsOne() == 0L) {
                    val bundledBooks = json.decodeFromBufferedSource<List<QuranBookDto>>(openResource(files.quranBooks).buffer())
                    bundledBooks.filter { it.isUthmani() }.forEach { book ->
                        if (db.bookQueries.selectBookById(book.key).executeAsOneOrNull() == null) {
                            db.bookQueries.insertBook(quranBookMapper(book))
                        }
                    }
                }

                if (db.reciterQueries.countReciters().executeAsOne() == 0L) {
                    val reciters = json.decodeFromBufferedSource<List<QuranReciterDto>>(openResource(files.quranReciters).buffer())
                    reciters.forEach { reciter ->
                        if (db.reciterQueries.selectReciterById(reciter.id).executeAsOneOrNull() == null) {
                            db.reciterQueries.insertReciter(quranReciterMapper(reciter))
                        }
                    }
                }

                if (db.arabicContentQueries.countAyahs().executeAsOne() == 0L) {
                    val surahs = json.decodeFromBufferedSource<List<ArabicSurahContent>>(openResource(files.arabicQuran).buffer())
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
                    val metadata = json.decodeFromBufferedSource<QuranMetadata>(openResource(files.quranMetadata).buffer())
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
                    readResourceText(files.words).split("\n").forEach { word ->
                        db.wordQueries.insertWord(word)
                    }
                }
            }
        }
    }
}
