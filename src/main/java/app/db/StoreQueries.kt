package app.db

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import app.cash.sqldelight.coroutines.mapToOneOrNull
import app.settings.Prayer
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

// Looks the id up in the document, poll and photo ad tables, in that order.
fun BookInfo.findById(id: String): Entry? {
    var entity: Entry? = findDocumentById(id, ::FeedDocumentData).executeAsOneOrNull()

    if (entity == null) {
        entity = findPollById(id, ::FeedPollData).executeAsOneOrNull()
    }

    if (entity == null) {
        entity = findPhotoAdById(id, ::PhotoAdData).executeAsOneOrNull()
    }

    return entity
}

/**
 * executeAsOne fails when no book row has this id. The child lists may be empty.
 */
fun BookQueries.findByIdDetail(id: String): QuranBookDetailData {
    val book = findBookById(id).executeAsOne()
    val pageSizes = selectSizesOf(id).executeAsList()
    val juzes = selectJuzesOf(id).executeAsList()
    val chapters = selectChaptersOf(id).executeAsList()
    val pages = selectPagesOf(id).executeAsList()
    return QuranBookDetailData(
        objectId = book.bookId,
        name = book.name,
        description = book.description,
        rtl = book.isRtl,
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

fun ReciterQueries.findByIdDetail(id: String): QuranReciterDetailData {
    // Fails when no reciter row has this id.
    val reciter = findById(id).executeAsOne()
    val surah = selectSurahOf(id).executeAsList()
    return QuranReciterDetailData(
        objectId = reciter.id,
        name = reciter.name,
        path = reciter.path,
        sortOrder = reciter.sortOrder,
        basmala = reciter.isBasmala,
        createdAt = reciter.createdAt,
        modifiedAt = reciter.modifiedAt,
        photos = reciter.photo,
        surahs = surah
    )
}

/**
 * Emits null while no subscription row exists. Mapping runs on Dispatchers.Default.
 */
fun SubscriptionQueries.observeFirstRecord() =
    findLastSubscription().asFlow().mapToOneOrNull(Dispatchers.Default)

/**
 * The window is fixed when the flow is built, from now plus 5 minutes to now plus 1 day. Re-runs
 * triggered by table changes keep these same bounds; they do not move with the clock.
 */
fun PrayerCheckerQueries.observeRecentRecords() = Clock.System.now().let { now ->
    statusesBetween(
        dateNew = now.plus(1.days),
        dateOld = now.plus(5.minutes)
    ).asFlow().mapToList(Dispatchers.Default)
}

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
 * Inserts only, inside one transaction: a failing row discards the whole batch. An empty list
 * writes nothing.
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
 * Inserts only, inside one transaction: a failing row discards the whole batch. An empty list
 * writes nothing.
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
 * The book and its child rows commit together, or none do. Each child list is deleted before it is
 * reinserted, so the stored rows match the given lists exactly. An empty list leaves no rows of
 * that kind for the book.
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
                startingAyah = it.startingAyah,
                endingSurah = it.endingSurah,
                endingAyah = it.endingAyah
            )
        }
    }
}

fun ReciterQueries.saveReciterDetail(reciter: QuranReciterDetailData) {
    transaction {
        insertReciter(
            _id = reciter._id,
            name = reciter.name,
            path = reciter.path,
            sortOrder = reciter.sortOrder,
            basmala = reciter.basmala,
            photos = reciter.photos,
            createdAt = reciter.createdAt,
            modifiedAt = reciter.modifiedAt
        )
        // Surah rows are only inserted here. None are removed first.
        reciter.surahs.forEach { timing ->
            insertReciterSurah(
                reciterId = reciter._id,
                starting = timing.starting,
                ending = timing.ending
            )
        }
    }
}

/**
 * Exact, case-sensitive match on "ALL".
 */
fun PrayerMethod.isAllSelected(): Boolean = countries.contains("ALL")

/**
 * True only for a non-null subscription whose expireTime is more than three days after now. With
 * expireTime at now plus 4 days it is true; at now plus 2 days, or with no subscription, it is
 * false.
 */
val Subscription?.isStale: Boolean
    get() = this?.takeIf {
        it.expireTime > Clock.System.now().plus(3.days)
    } != null

fun SubscriptionQueries.isStaleRecord(): Boolean = findLastSubscription()
    .executeAsOneOrNull()
    .isStale

fun BookInfo.findAllSorted(): List<Entry> {
    val documents = selectAllDocuments(::FeedDocumentData).executeAsList()
    val questions = selectAllQuestions(::FeedQuestionData).executeAsList()
    val polls = selectAllPolls(::FeedPollData).executeAsList()
    // At most one ad is used. A null result leaves the feed without one.
    val photoAd = selectRandomPhotoAd(
        Clock.System.now(),
        ::PhotoAdData
    ).executeAsOneOrNull()

    val feed = documents + questions + polls
    // The sort is stable, so entries with equal titles keep the document, question, poll order
    // from the concatenation.
    var result = feed.sortedByDescending { it.title }
    // the photo ad goes first
    if (photoAd != null) result = listOf(photoAd) + result
    return result
}

/**
 * Int to Long widening never changes the value.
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
 * Int to Long widening never changes the value.
 */
fun ReciterQueries.selectRangeDurationOf(
    reciterId: String,
    surahId: Int,
    ayahId: Int,
    durationMs: Int,
    deduckMs: Int
) = selectRangeDurationOf(
    reciterId = reciterId,
    surah = surahId.toLong(),
    ayah = ayahId.toLong(),
    timestamp = durationMs.toLong(),
    timestamp_ = deduckMs.toLong()
)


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
 * Every upsert runs in one transaction, so one failing record rolls back the whole list. An entry
 * of a type not matched below writes nothing.
 */
fun BookInfo.replaceAllRecords(list: List<Entry>) {
    transaction {
        list.forEach { record ->
            when (record) {
                is FeedUserPostData -> {
                    // The main post is written first, then each post in toBeReviewed, all through
                    // the same document upsert keyed by postId.
                    listOf(record.post).plus(record.toBeReviewed).forEach { post ->
                        upsertUserPostDocument(
                            deleted = post.deleted,
                            channelId = post.channelId,
                            channelInfo = post.channelInfo,
                            language = post.language,
                            content = post.content,
                            entities = post.entities,
                            photoId = post.photoId,
                            viewCount = post.viewCount,
                            reactionList = post.reactions,
                            reactionByMe = post.reactionByMe,
                            moderated = post.moderated,
                            createdAt = post.createdAt,
                            modifiedAt = post.modifiedAt,
                            objectId = post.postId
                        )
                    }
                }
                is FeedDocumentData -> upsertFeedDocument(
                    record.isRepeating,
                    record.channelId,
                    record.channelInfo,
                    record.label,
                    record.content,
                    record.entities,
                    record.photoId,
                    record.timestamp,
                    record.days,
                    record.note,
                    record.isAd,
                    record.isEnabled,
                    record.start,
                    record.end,
                    record.title
                )
                is FeedQuestionData -> upsertFeedQuestion(
                    record.isRepeating,
                    record.channelId,
                    record.channelInfo,
                    record.label,
                    record.questionId,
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
                    record.title
                )
                is FeedPollData -> upsertFeedPoll(
                    record.isRepeating,
                    record.channelId,
                    record.channelInfo,
                    record.label,
                    record.title2,
                    record.isMultiSelect,
                    record.options,
                    record.timestamp,
                    record.days,
                    record.note,
                    record.isEnabled,
                    record.start,
                    record.end,
                    record.title
                )
                is PhotoAdData -> upsertPhotoAd(
                    record.isRepeating,
                    record.companyName,
                    record.companyPhoto,
                    record.startDate,
                    record.endDate,
                    record.label,
                    record.content,
                    record.entities,
                    record.photoId,
                    record.clickableLink,
                    record.phoneNumber,
                    record.timestamp,
                    record.days,
                    record.note,
                    record.isEnabled,
                    record.start,
                    record.end,
                    record.photoIds,
                    record.title
                )
            }
        }
    }
}

fun PrayerSoundQueries.replaceMethods(methods: List<PrayerSound>) {
    // One transaction for the batch. If any insert fails, none of the methods are kept.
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
