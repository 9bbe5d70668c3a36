/*
 * Maps between the generated SQLDelight query classes and the app's feed, Quran, prayer and
 * subscription models. Read functions either pass the private row mappers below to generated
 * queries or run several queries and build one detail object from their results. Write functions
 * turn ObjectId values into hex text where the tables keep ids as text, and they wrap multi-row
 * writes in transaction so the rows commit or roll back together. Two functions expose queries as
 * coroutine flows, which emit again when the query is notified of a change and map on
 * Dispatchers.Default. Detail save functions write the parent row first and then its child rows,
 * all in the same transaction.
 */
package app.db

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import app.cash.sqldelight.coroutines.mapToOneOrNull
import app.settings.Prayer
import alredor.core.ObjectId
import alredor.database.model.ChannelInfoData
import alredor.database.model.PollOptionData
import alredor.database.model.TextEntityData
import alredor.database.model.UserReactionData
import time.Timestamp
import feed.Entry
import feed.FeedDocumentData
import feed.FeedPollData
import feed.FeedQuestionData
import feed.FeedUserPostData
import feed.PhotoAdData
import feed.QuranBookDetailData
import feed.QuranReciterDetailData
import feed.ScheduleStatus
import feed.SyncState
import feed.WidgetType
import kotlinx.coroutines.Dispatchers
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.minutes

// The feed tables keep ids as text; these build the feed entries from their rows.
private fun toDocumentData(
    _id: ObjectId, deleted: Boolean, channelId: String, channelInfo: ChannelInfoData, language: String,
    content: String, entities: List<TextEntityData>, photoId: String?, viewCount: Long,
    reactions: List<UserReactionData>, reactionByMe: String?, isAd: Boolean, moderated: Boolean,
    createdAt: Timestamp, modifiedAt: Timestamp?,
) = FeedDocumentData(
    _id, deleted, ObjectId(channelId), channelInfo, language, content, entities, photoId?.let(::ObjectId),
    isAd, viewCount, reactions, reactionByMe, moderated, createdAt, modifiedAt,
)

/**
 * Row mapper for polls, passed to findPollById and selectAllPolls. Its only conversion parses the
 * text channelId into an ObjectId; every other column passes through in the constructor's order.
 */
private fun toPollData(
    _id: ObjectId, deleted: Boolean, channelId: String, channelInfo: ChannelInfoData, language: String,
    title: String, multiSelect: Boolean, options: List<PollOptionData>, viewCount: Long,
    reactions: List<UserReactionData>, reactionByMe: String?, moderated: Boolean, createdAt: Timestamp,
    modifiedAt: Timestamp?,
) = FeedPollData(
    _id, deleted, ObjectId(channelId), channelInfo, language, title, multiSelect, options, viewCount,
    reactions, reactionByMe, moderated, createdAt, modifiedAt,
)

/**
 * Question mapper used by selectAllQuestions, with the same shape as the poll mapper. The numeric
 * id, subject and author columns pass through unchanged, and only channelId is parsed.
 */
private fun toQuestionData(
    _id: ObjectId, deleted: Boolean, channelId: String, channelInfo: ChannelInfoData, language: String,
    id: Long, subjectId: Long, subjectName: String, authorId: Long, authorName: String, title: String,
    question: String, answer: String, clericName: String, url: String, viewCount: Long,
    reactions: List<UserReactionData>, reactionByMe: String?, moderated: Boolean, createdAt: Timestamp,
    modifiedAt: Timestamp?,
) = FeedQuestionData(
    _id, deleted, ObjectId(channelId), channelInfo, language, id, subjectId, subjectName, authorId,
    authorName, title, question, answer, clericName, url, viewCount, reactions, reactionByMe, moderated,
    createdAt, modifiedAt,
)

/**
 * Photo ad mapper. companyPhoto and photoId are non-null text and are parsed into ObjectId, while
 * photoIds already arrives as a list of ObjectId and is passed on as is.
 */
private fun toPhotoAdData(
    _id: ObjectId, deleted: Boolean, companyName: String, companyPhoto: String, startDate: Timestamp,
    endDate: Timestamp, language: String, content: String, entities: List<TextEntityData>, photoId: String,
    clickableLink: String?, phoneNumber: String?, viewCount: Long, reactions: List<UserReactionData>,
    reactionByMe: String?, moderated: Boolean, createdAt: Timestamp, modifiedAt: Timestamp?,
    photoIds: List<ObjectId>,
) = PhotoAdData(
    _id, deleted, companyName, ObjectId(companyPhoto), startDate, endDate, language, content, entities,
    ObjectId(photoId), clickableLink, phoneNumber, viewCount, reactions, reactionByMe, moderated, createdAt,
    modifiedAt, photoIds,
)

// Looks the id up in the document, poll and photo ad tables, in that order.
fun BookInfo.findById(id: String): Entry? {
    // executeAsOneOrNull gives null when there is no row and throws when there is more than one.
    // Each later lookup runs only if the earlier ones found nothing, so an id present in two
    // tables resolves to the first table checked.
    var entity: Entry? = findDocumentById(id, ::toDocumentData).executeAsOneOrNull()

    if (entity == null) {
        entity = findPollById(id, ::toPollData).executeAsOneOrNull()
    }

    if (entity == null) {
        entity = findPhotoAdById(id, ::toPhotoAdData).executeAsOneOrNull()
    }

    // The question table is not searched, so a question id comes back as null.
    return entity
}

/**
 * Builds one detail object from five queries keyed by the same text id: the book row plus its page
 * sizes, juz, chapters and pages. executeAsOne throws when the book row is missing, so the id must
 * exist. The child lists may be empty.
 */
fun BookQueries.findByIdDetail(id: String): QuranBookDetailData {
    val book = findById(id).executeAsOne()
    val pageSizes = selectSizesOf(id).executeAsList()
    val juzes = selectJuzesOf(id).executeAsList()
    val chapters = selectChaptersOf(id).executeAsList()
    val pages = selectPagesOf(id).executeAsList()
    return QuranBookDetailData(
        _id = book._id,
        name = book.name,
        description = book.description,
        rtl = book.rtl,
        path = book.path,
        pageCount = book.pageCount,
        pageOffset = book.pageOffset,
        coverOffset = book.coverOffset,
        fileNameLength = book.fileNameLength,
        fileExt = book.fileExt,
        pageSizes = pageSizes,
        juzes = juzes,
        chapters = chapters,
        pages = pages,
        createdAt = book.createdAt,
        modifiedAt = book.modifiedAt,
    )
}

/**
 * The reciter queries take an ObjectId, so the text id is parsed once for each query. Photos
 * stored as ObjectId become hex strings here, and saveReciterDetail parses them back, so the two
 * functions form a round trip.
 */
fun ReciterQueries.findByIdDetail(id: String): QuranReciterDetailData {
    val reciter = findById(ObjectId(id)).executeAsOne()
    val surah = selectSurahOf(ObjectId(id)).executeAsList()
    return QuranReciterDetailData(
        _id = reciter._id,
        name = reciter.name,
        path = reciter.path,
        sortOrder = reciter.sortOrder,
        basmala = reciter.basmala,
        createdAt = reciter.createdAt,
        modifiedAt = reciter.modifiedAt,
        photos = reciter.photos.map { it.toHexString() },
        surahs = surah
    )
}

/**
 * Emits the single row from findLastSubscription, or null when there is none, and emits again each
 * time the query is notified of a change.
 */
fun SubscriptionQueries.observeFirstRecord() =
    findLastSubscription().asFlow().mapToOneOrNull(Dispatchers.Default)

/**
 * now is read once, when the function is called, so the window stays fixed. Called at 12:00, the
 * flow keeps querying from 12:05 today to 12:00 tomorrow for as long as it is collected.
 */
fun PrayerCheckerQueries.observeRecentRecords() = Clock.System.now().let { now ->
    statusesBetween(
        start = now.plus(5.minutes),
        end = now.plus(1.days)
    ).asFlow().mapToList(Dispatchers.Default)
}

/**
 * A single insert, run outside any transaction. replaceMethods makes the same call for each item
 * inside one transaction.
 */
fun PrayerSoundQueries.saveMethod(method: PrayerSound) {
    insert(
        _id = method._id,
        name = method.name,
        filename = method.filename,
        soundType = method.soundType,
        sortOrder = method.sortOrder,
        createdAt = method.createdAt,
        modifiedAt = method.modifiedAt
    )
}

/**
 * All coordinates are inserted in one transaction, so an exception on any row rolls back the rows
 * already inserted. bookId is stored as hex text. The arguments are positional, so their order
 * must match insertAyahCoordinate's parameters.
 */
fun BookQueries.replaceCoordinates(coordinates: List<AyahCoordinate>) {
    transaction {
        coordinates.forEach { co ->
            insertAyahCoordinate(
                co.bookId.toHexString(),
                co.page,
                co.surah,
                co.ayah,
                co.line,
                co.part,
                co.posX,
                co.posY,
                co.width,
                co.height
            )
        }
    }
}

/**
 * Follows the same transaction pattern for ayah timings, but reciterId is passed through without
 * conversion. An empty list runs an empty transaction.
 */
fun ReciterQueries.replaceDurations(
    durations: List<AyahTiming>
) {
    transaction {
        durations.forEach { ayah ->
            insertAyahTiming(
                ayah.reciterId,
                ayah.surah,
                ayah.ayah,
                ayah.timestamp
            )
        }
    }
}

/**
 * Writes the book row, then clears and refills each child table in turn. Everything runs in one
 * transaction, so a failure leaves the earlier state in place.
 */
fun BookQueries.saveBookDetail(
    book: QuranBookDetailData
) {
    transaction {
        insertBook(
            _id = book._id.toHexString(),
            name = book.name,
            description = book.description,
            rtl = book.rtl,
            path = book.path,
            pageCount = book.pageCount,
            pageOffset = book.pageOffset,
            coverOffset = book.coverOffset,
            fileNameLength = book.fileNameLength,
            fileExt = book.fileExt,
            createdAt = book.createdAt,
            modifiedAt = book.modifiedAt
        )
        // The delete runs before the inserts, so saving the same book twice leaves one set of
        // sizes rather than two. An empty list leaves the book with no rows in that table.
        deleteSizesOfBook(book._id.toHexString())
        book.pageSizes.forEach {
            insertSize(
                bookId = book._id.toHexString(),
                path = it.path,
                name = it.name,
                width = it.width,
                height = it.height,
                size = it.size
            )
        }
        deleteJuzOfBook(book._id.toHexString())
        book.juzes.forEach {
            insertJuz(
                bookId = book._id.toHexString(),
                juz = it.juz,
                page = it.page
            )
        }

        deleteChaptersOfBook(book._id.toHexString())
        book.chapters.forEach {
            insertChapter(
                bookId = book._id.toHexString(),
                surah = it.surah,
                page = it.page
            )
        }

        deletePagesOfBook(book._id.toHexString())
        book.pages.forEach {
            insertPage(
                bookId = book._id.toHexString(),
                page = it.page,
                startingSurah = it.startingSurah,
                startingAyah = it.startngAyah,
                endingSurah = it.endingSurah,
                endingAyah = it.endingAyah
            )
        }
    }
}

/**
 * Inserts the reciter row and then one row per surah timing, inside a transaction. Photo hex
 * strings are parsed back to ObjectId. No delete runs before the surah inserts, so what becomes of
 * existing rows depends on insertReciterSurah's statement.
 */
fun ReciterQueries.saveReciterDetail(reciter: QuranReciterDetailData) {
    transaction {
        insertReciter(
            _id = reciter._id,
            name = reciter.name,
            path = reciter.path,
            sortOrder = reciter.sortOrder,
            basmala = reciter.basmala,
            photos = reciter.photos.map { ObjectId(it) },
            createdAt = reciter.createdAt,
            modifiedAt = reciter.modifiedAt
        )
        reciter.surahs.forEach { timing ->
            insertReciterSurah(
                reciterId = timing.reciterId,
                starting = timing.starting,
                ending = timing.ending
            )
        }
    }
}

/**
 * The default method is the one listed for "ALL" countries; exact, case-sensitive match.
 */
fun PrayerMethod.isDefault(): Boolean = countries.contains("ALL")

/**
 * True only when a subscription exists and its expireTime lies more than three days after now. For
 * example, with now on day 10, an expireTime on day 14 gives true, day 12 gives false, and a null
 * receiver gives false. The comparison is strict, so exactly three days gives false.
 */
val Subscription?.isStale: Boolean
    get() = this?.takeIf {
        it.expireTime > Clock.System.now().plus(3.days)
    } != null

/**
 * Reads the current row synchronously. When there is no row, the nullable receiver makes the
 * result false.
 */
fun SubscriptionQueries.isStaleRecord(): Boolean = findLastSubscription()
    .executeAsOneOrNull()
    .isStale

/**
 * Runs four queries. At most one photo ad is chosen, by selectRandomPhotoAd, given the current
 * instant.
 */
fun BookInfo.findAllSorted(): List<Entry> {
    val documents = selectAllDocuments(::toDocumentData).executeAsList()
    val questions = selectAllQuestions(::toQuestionData).executeAsList()
    val polls = selectAllPolls(::toPollData).executeAsList()
    val photoAd = selectRandomPhotoAd(
        Clock.System.now(),
        ::toPhotoAdData
    ).executeAsOneOrNull()

    // Documents, questions and polls are merged into one list before sorting, so the sort
    // interleaves the three types.
    val feed = documents + questions + polls
    // Sorts descending by title, so titles B, A, C become C, B, A. sortedByDescending is stable,
    // so equal titles keep the document, question, poll order from the concatenation.
    var result: List<Entry> = feed.sortedByDescending { it.title }
    // the photo ad goes first
    if (photoAd != null) result = listOf(photoAd) + result
    // The ad stays outside the sort: with the example above, the result is ad, C, B, A. Empty
    // tables with no ad give an empty list.
    return result
}

/**
 * Widens each Int argument to Long for the generated query and passes them positionally in the
 * same order.
 */
fun ArabicContentQueries.selectDurationRange(
    surahId: Int,
    ayahId: Int,
    durationMs: Int,
    deductMs: Int
) = selectRange(
    surahId.toLong(),
    ayahId.toLong(),
    durationMs.toLong(),
    deductMs.toLong()
)

/**
 * Parses reciterId into an ObjectId and widens the Ints to Long. Parameter names such as
 * startSurah do not exist on this extension, so the call resolves to the generated overload rather
 * than recursing.
 */
fun ReciterQueries.selectRangeDurationOf(
    reciterId: String,
    surahId: Int,
    ayahId: Int,
    durationMs: Int,
    deduckMs: Int
) = selectRangeDurationOf(
    reciterId = ObjectId(reciterId),
    startSurah = surahId.toLong(),
    startAyah = ayahId.toLong(),
    endSurah = durationMs.toLong(),
    endAyah = deduckMs.toLong()
)


/**
 * The fields are passed positionally with _id last, so their order must track upsert's parameter
 * list.
 */
fun PrayerMethodQueries.saveChannelRecord(method: PrayerMethod) = upsert(
    method.name,
    method.nameId,
    method.algorithm,
    method.adjustments,
    method.countries,
    method.enabled,
    method.sortOrder,
    method.createdAt,
    method.modifiedAt,
    method.userDefined,
    method._id
)

/**
 * Writes the whole list in one transaction and converts each id to hex text. Entry types that the
 * when does not match are skipped without error, because the when is used as a statement with no
 * else branch.
 */
fun BookInfo.replaceAllRecords(list: List<Entry>) {
    transaction {
        list.forEach { record ->
            when (record) {
                is FeedUserPostData -> {
                    // Writes the post and its toBeReviewed entries as separate rows, each keyed by
                    // its own postId.
                    listOf(record.post).plus(record.toBeReviewed).forEach { post ->
                        upsertUserPostDocument(
                            deleted = post.deleted,
                            channelId = post.channelId.toHexString(),
                            channelInfo = post.channelInfo,
                            language = post.language,
                            content = post.content,
                            entities = post.entities,
                            photoId = post.photoId?.toHexString(),
                            viewCount = post.viewCount,
                            reactions = post.reactions,
                            reactionByMe = post.reactionByMe,
                            moderated = post.moderated,
                            createdAt = post.createdAt,
                            modifiedAt = post.modifiedAt,
                            _id = post.postId.toHexString()
                        )
                    }
                }
                is FeedDocumentData -> upsertFeedDocument(
                    record.isRepeating,
                    record.channelId.toHexString(),
                    record.channelInfo,
                    record.label,
                    record.content,
                    record.entities,
                    record.photoId?.toHexString(),
                    record.timestamp,
                    record.days,
                    record.note,
                    record.isAd,
                    record.isEnabled,
                    record.start,
                    record.end,
                    record._id.toHexString()
                )
                is FeedQuestionData -> upsertFeedQuestion(
                    record.isRepeating,
                    record.channelId.toHexString(),
                    record.channelInfo,
                    record.label,
                    record.id,
                    record.subjectId,
                    record.subjectName,
                    record.authorId,
                    record.authorName,
                    record.titleText,
                    record.question,
                    record.answer,
                    record.clericName,
                    record.url,
                    record.timestamp,
                    record.days,
                    record.note,
                    record.isEnabled,
                    record.start,
                    record.end,
                    record._id.toHexString()
                )
                is FeedPollData -> upsertFeedPoll(
                    record.isRepeating,
                    record.channelId.toHexString(),
                    record.channelInfo,
                    record.label,
                    record.title2,
                    record.multiSelect,
                    record.options,
                    record.timestamp,
                    record.days,
                    record.note,
                    record.isEnabled,
                    record.start,
                    record.end,
                    record._id.toHexString()
                )
                is PhotoAdData -> upsertPhotoAd(
                    record.isRepeating,
                    record.companyName,
                    record.companyPhoto.toHexString(),
                    record.startDate,
                    record.endDate,
                    record.label,
                    record.content,
                    record.entities,
                    record.photoId.toHexString(),
                    record.clickableLink,
                    record.phoneNumber,
                    record.timestamp,
                    record.days,
                    record.note,
                    record.isEnabled,
                    record.start,
                    record.end,
                    record.photoIds,
                    record._id.toHexString()
                )
            }
        }
    }
}

/**
 * All sounds are inserted in one transaction, so a failure on any item rolls back the whole batch.
 */
fun PrayerSoundQueries.replaceMethods(methods: List<PrayerSound>) {
    transaction {
        methods.forEach { method ->
            insert(
                _id = method._id,
                name = method.name,
                filename = method.filename,
                soundType = method.soundType,
                sortOrder = method.sortOrder,
                createdAt = method.createdAt,
                modifiedAt = method.modifiedAt
            )
        }
    }
}
