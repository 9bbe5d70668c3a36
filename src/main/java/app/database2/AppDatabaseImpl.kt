/*
 * Builds the app's SQLite database access layer on one SqlDriver and defines its schema.
 * AppDatabaseImpl takes the driver and a set of column adapters and builds each queries object
 * from that driver plus the adapters for its tables, so every queries object shares one connection
 * and the transactions of TransacterImpl. The nested Schema either creates the version-16 schema
 * in one pass through create, or upgrades an older file through migrate. migrate walks the
 * numbered steps in migrateFrom and runs AfterVersion callbacks between them. A table change
 * therefore needs an edit in create and a new migration step, or fresh installs and upgraded
 * installs end up with different schemas.
 */
package app.database2

import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import app.cash.sqldelight.TransacterImpl
import app.db.AdEvent
import app.db.AlarmQueries
import app.db.AppContact
import app.db.AppContactQueries
import app.db.AppDatabase
import app.db.AppUserAdapter
import app.db.AppUserQueries
import app.db.ArabicContent
import app.db.ArabicContentQueries
import app.db.AyahCoordinate
import app.db.AyahTiming
import app.db.BlockListQueries
import app.db.BookQueries
import app.db.ChannelEntityAdapters
import app.db.ChannelPhotoAdapters
import app.db.ChannelPostAdapter
import app.db.ChannelRecordAdapters
import app.db.ChapterJuz
import app.db.ChapterSurah
import app.db.CompanyRecordAdapters
import app.db.IxvoNor
import app.db.DuaItem
import app.db.DuaQueries
import app.db.ExcuseChecker
import app.db.ExtraDevicePermissionQueries
import app.db.BookInfo
import app.db.FeedReaction
import app.db.FeedView
import app.db.GreetingPhoto
import app.db.GreetingQueries
import app.db.GreetingText
import app.db.NameSortAdapters
import app.db.NotificationWidgetLogQueries
import app.db.OfflineCityQueries
import app.db.PrayerChecker
import app.db.PrayerCheckerQueries
import app.db.PrayerMethod
import app.db.PrayerMethodQueries
import app.db.PrayerSound
import app.db.PrayerSoundQueries
import app.db.PrayerTimeAdapter
import app.db.QueryHistory
import app.db.QueryHistoryQueries
import app.db.QuranBook
import app.db.QuranBookmark
import app.db.QuranBookmarkQueries
import app.db.QuranChapter
import app.db.QuranJuz
import app.db.QuranMetadataQueries
import app.db.QuranPage
import app.db.QuranQueries
import app.db.QuranReciter
import app.db.QuranSize
import app.db.ReciterQueries
import app.db.ReciterSurah
import app.db.Subscription
import app.db.SubscriptionQueries
import app.db.UserPhotoAdapters
import app.db.UserPhotoQueries
import app.db.UserPlaceQueries
import app.db.UserRecordAdapters
import app.db.VideoLesson
import app.db.VideoLessonQueries
import app.db.VotedPollOption
import app.db.WidgetColumnAdapters
import app.db.WordQueries

/**
 * Each constructor adapter converts between Kotlin column types and SQLite storage for one or more
 * tables, and is handed only to the queries objects that read those tables. A queries object that
 * gets several adapters takes them in its own constructor's parameter order. Because every queries
 * object is built from the same driver, a write through one is visible to the others and can join
 * a transaction opened through this TransacterImpl.
 */
internal class AppDatabaseImpl(
  driver: SqlDriver,
  adEventAdapter: AdEvent.AdEventAdapters,
  appContactAdapter: AppContact.AppContactAdapter,
  appUserAdapter: AppUserAdapter,
  arabicContentAdapter: ArabicContent.ArabicContentAdapter,
  ayahCoordinateAdapter: AyahCoordinate.AyahCoordinateAdapters,
  ayahTimingAdapter: AyahTiming.AyahTimingAdapters,
  chapterJuzAdapter: ChapterJuz.ChapterJuzAdapters,
  chapterSurahAdapter: ChapterSurah.ChapterSurahAdapter,
  ixvoNorAdapter: IxvoNor.IxvoNorAdapters,
  duaCategoryAdapter: NameSortAdapters,
  duaItemAdapter: DuaItem.DuaItemAdapters,
  excuseCheckerAdapter: ExcuseChecker.Adapter,
  feedDocumentAdapter: ChannelPhotoAdapters,
  feedPollAdapter: ChannelRecordAdapters,
  feedQuestionAdapter: ChannelEntityAdapters,
  feedReactionAdapter: FeedReaction.FeedReactionAdapters,
  feedViewAdapter: FeedView.FeedViewAdapter,
  greetingPhotoAdapter: GreetingPhoto.GreetingPhotoAdapter,
  greetingTextAdapter: GreetingText.Adapter,
  notificationLogAdapter: PrayerTimeAdapter,
  photoAdAdapter: CompanyRecordAdapters,
  prayerCheckerAdapter: PrayerChecker.PrayerCheckerAdapters,
  prayerMethodAdapter: PrayerMethod.PrayerMethodAdapter,
  prayerSoundAdapter: PrayerSound.PrayerSoundAdapters,
  queryHistoryAdapter: QueryHistory.QueryHistoryAdapters,
  quranBookAdapter: QuranBook.QuranBookAdapters,
  quranBookmarkAdapter: QuranBookmark.Adapter,
  quranChapterAdapter: QuranChapter.Adapters,
  quranJuzAdapter: QuranJuz.QuranJuzAdapters,
  quranPageAdapter: QuranPage.QuranPageAdapter,
  quranReciterAdapter: QuranReciter.QuranReciterAdapter,
  quranSizeAdapter: QuranSize.Adapter,
  reciterSurahAdapter: ReciterSurah.Adapter,
  subscriptionAdapter: Subscription.SubscriptionAdapter,
  userPhotoAdapter: UserPhotoAdapters,
  userPlaceAdapter: UserRecordAdapters,
  userPostDocumentAdapter: ChannelPostAdapter,
  videoLessonAdapter: VideoLesson.VideoLessonAdapters,
  votedPollOptionAdapter: VotedPollOption.VotedPollOptionAdapters,
  widgetLogAdapter: WidgetColumnAdapters,
) : TransacterImpl(driver), AppDatabase {
  // BlockList has only a TEXT column, so its queries object needs no adapter.
  override val blockListQueries: BlockListQueries = BlockListQueries(driver)

  override val appContactQueries: AppContactQueries = AppContactQueries(driver, appContactAdapter)

  // Private rather than an override, so this queries object is not reachable through the
  // AppDatabase interface; the same holds for userPhotoQueries and userPlaceQueries.
  private val appUserQueries: AppUserQueries = AppUserQueries(driver, appUserAdapter)

  override val arabicContentQueries: ArabicContentQueries = ArabicContentQueries(driver,
      arabicContentAdapter)

  override val extraDevicePermissionQueries: ExtraDevicePermissionQueries =
      ExtraDevicePermissionQueries(driver)

  // DuaQueries receives three adapters: one for IxvoNor, one for DuaCategory (typed
  // NameSortAdapters) and one for DuaItem, matching the three tables created together in migration
  // step 5.
  override val duaQueries: DuaQueries = DuaQueries(driver, ixvoNorAdapter, duaCategoryAdapter,
      duaItemAdapter)

  // This single queries object receives nine adapters, one per feed-related table (FeedDocument,
  // UserPostDocument, FeedQuestion, FeedPoll, PhotoAd, VotedPollOption, FeedView, FeedReaction,
  // AdEvent), passed in the order its constructor declares.
  override val feedQueries: BookInfo = BookInfo(driver, feedDocumentAdapter,
      userPostDocumentAdapter, feedQuestionAdapter, feedPollAdapter, photoAdAdapter,
      votedPollOptionAdapter, feedViewAdapter, feedReactionAdapter, adEventAdapter)

  override val greetingQueries: GreetingQueries = GreetingQueries(driver, greetingTextAdapter,
      greetingPhotoAdapter)

  // One queries object serves both NotificationLog and WidgetLog, so it takes one adapter for each
  // table.
  override val notificationWidgetLogQueries: NotificationWidgetLogQueries =
      NotificationWidgetLogQueries(driver, notificationLogAdapter, widgetLogAdapter)

  override val offlineCityQueries: OfflineCityQueries = OfflineCityQueries(driver)

  // PrayerChecker and ExcuseChecker are read through the same queries object, so it needs both
  // adapters.
  override val prayerCheckerQueries: PrayerCheckerQueries = PrayerCheckerQueries(driver,
      prayerCheckerAdapter, excuseCheckerAdapter)

  override val prayerMethodQueries: PrayerMethodQueries = PrayerMethodQueries(driver,
      prayerMethodAdapter)

  override val prayerSoundQueries: PrayerSoundQueries = PrayerSoundQueries(driver,
      prayerSoundAdapter)

  override val queryHistoryQueries: QueryHistoryQueries = QueryHistoryQueries(driver,
      queryHistoryAdapter)

  // BookQueries covers QuranBook and the five tables that reference it by bookId, so it takes six
  // adapters.
  override val bookQueries: BookQueries = BookQueries(driver, quranSizeAdapter, quranJuzAdapter,
      quranChapterAdapter, quranPageAdapter, ayahCoordinateAdapter, quranBookAdapter)

  override val quranBookmarkQueries: QuranBookmarkQueries = QuranBookmarkQueries(driver,
      quranBookmarkAdapter)

  // ChapterSurah and ChapterJuz are static lookup tables keyed by a unique number (see their
  // unique indexes in create).
  override val quranMetadataQueries: QuranMetadataQueries = QuranMetadataQueries(driver,
      chapterSurahAdapter, chapterJuzAdapter)

  // Reciter queries span QuranReciter and its two child tables ReciterSurah and AyahTiming, which
  // cascade on reciter deletion.
  override val reciterQueries: ReciterQueries = ReciterQueries(driver, reciterSurahAdapter,
      ayahTimingAdapter, quranReciterAdapter)

  override val subscriptionQueries: SubscriptionQueries = SubscriptionQueries(driver,
      subscriptionAdapter)

  private val userPhotoQueries: UserPhotoQueries = UserPhotoQueries(driver, userPhotoAdapter)

  private val userPlaceQueries: UserPlaceQueries = UserPlaceQueries(driver, userPlaceAdapter)

  override val videoLessonQueries: VideoLessonQueries = VideoLessonQueries(driver,
      videoLessonAdapter)

  // Word, Alarm and the Quran queries object take no adapter because their columns map to built-in
  // SQLite types.
  override val wordQueries: WordQueries = WordQueries(driver)

  override val alarmQueries: AlarmQueries = AlarmQueries(driver)

  override val quranQueries: QuranQueries = QuranQueries(driver)

  // Schema is the object SQLDelight drivers use to open this database: create for an empty file,
  // migrate when the stored version is lower than version.
  public object Schema : SqlSchema<QueryResult.Value<Unit>> {
    // Must stay one above the highest step in migrateFrom. Step k moves a file from version k to
    // k+1, and the last step is 15, so a fully migrated file is at 16. Adding a step 16 means
    // raising this to 17.
    override val version: Long
      get() = 16

    // Builds every table, view, index and trigger of the current version directly, without running
    // any migration step. Each execute call passes a null identifier, so the statement is not
    // cached, and 0 bound parameters. The DDL runs in sequence, so an error in one statement
    // leaves the earlier objects already created.
    override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
      // No primary key or unique constraint, so the same keyword can be stored more than once. The
      // index created later is non-unique.
      driver.execute(null, """
          |CREATE TABLE BlockList(
          |    keyword TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      // Keyed by a BLOB _id. The deleted column keeps removed rows as flagged rows instead of
      // deleting them, and the unique index on (type, subType) allows only one contact per pair.
      driver.execute(null, """
          |CREATE TABLE AppContact (
          |    _id BLOB NOT NULL PRIMARY KEY,
          |    type TEXT NOT NULL,
          |    subType TEXT NOT NULL,
          |    content TEXT NOT NULL,
          |    createdAt INTEGER NOT NULL,
          |    modifiedAt INTEGER,
          |    deleted INTEGER NOT NULL
          |)
          """.trimMargin(), 0)
      // modifiedAtClient is set by AppUserTrigger after any update, so callers do not have to
      // write it themselves.
      driver.execute(null, """
          |CREATE TABLE AppUser (
          |    _id BLOB NOT NULL PRIMARY KEY,
          |    name TEXT NOT NULL,
          |    about TEXT,
          |    role TEXT NOT NULL,
          |    language TEXT NOT NULL,
          |    userId TEXT NOT NULL,
          |    autoGenerated INTEGER NOT NULL,
          |    moderated INTEGER NOT NULL,
          |    photo BLOB,
          |    createdAt INTEGER NOT NULL,
          |    modifiedAt INTEGER,
          |    modifiedAtClient INTEGER
          |)
          """.trimMargin(), 0)
      // Rows are identified by (surah, ayah). The unique index created later rejects a second row
      // for the same pair.
      driver.execute(null, """
          |CREATE TABLE ArabicContent(
          |    surah INTEGER NOT NULL,
          |    ayah INTEGER NOT NULL,
          |    content TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      // One row per permissionId. opened and fulfilled are stored as INTEGER because SQLite has no
      // boolean type.
      driver.execute(null, """
          |CREATE TABLE ExtraDevicePermission (
          |    permissionId TEXT NOT NULL PRIMARY KEY,
          |    opened INTEGER NOT NULL,
          |    fulfilled INTEGER NOT NULL
          |)
          """.trimMargin(), 0)
      // Declaring rowid as INTEGER PRIMARY KEY makes it the table's own rowid. DuaItem.bookId
      // references this column.
      driver.execute(null, """
          |CREATE TABLE IxvoNor(
          |    rowid INTEGER PRIMARY KEY,
          |    name TEXT NOT NULL,
          |    version TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      // rowid is again the INTEGER PRIMARY KEY rowid alias and is what DuaItem.categoryId
      // references. sortOrder is an INTEGER here, while other tables use REAL.
      driver.execute(null, """
          |CREATE TABLE DuaCategory (
          |    rowid INTEGER PRIMARY KEY,
          |    name TEXT NOT NULL,
          |    sortOrder INTEGER NOT NULL,
          |    icon TEXT NOT NULL,
          |    color TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      // Deleting an IxvoNor or DuaCategory row cascades to its items, but SQLite enforces foreign
      // keys only when the connection enables them. createdAt may be inserted as NULL because
      // DuaItemInsertTrigger fills it in.
      driver.execute(null, """
          |CREATE TABLE DuaItem(
          |    bookId INTEGER NOT NULL,
          |    categoryId INTEGER NOT NULL,
          |    itemId INTEGER NOT NULL,
          |    title TEXT NOT NULL,
          |    body TEXT NOT NULL,
          |    createdAt INTEGER,
          |    FOREIGN KEY (bookId) REFERENCES IxvoNor(rowid) ON DELETE CASCADE,
          |    FOREIGN KEY (categoryId) REFERENCES DuaCategory(rowid) ON DELETE CASCADE
          |)
          """.trimMargin(), 0)
      // One feed post. reactions holds text for all reactions and reactionByMe is NULL when the
      // current user has not reacted. deleted is kept as a flag so synced rows stay addressable.
      driver.execute(null, """
          |CREATE TABLE FeedDocument (
          |    _id BLOB NOT NULL PRIMARY KEY,
          |    deleted INTEGER NOT NULL,
          |    channelId BLOB NOT NULL,
          |    channelInfo TEXT NOT NULL,
          |    language TEXT NOT NULL,
          |    content TEXT NOT NULL,
          |    entities TEXT NOT NULL,
          |    photoId BLOB,
          |    isAd INTEGER NOT NULL,
          |    viewCount INTEGER NOT NULL,
          |    reactions TEXT NOT NULL,
          |    reactionByMe TEXT,
          |    moderated INTEGER NOT NULL,
          |    createdAt INTEGER NOT NULL,
          |    modifiedAt INTEGER
          |)
          """.trimMargin(), 0)
      // Poll posts keep their options as a single TEXT column. The options a user picked are
      // recorded separately in VotedPollOption.
      driver.execute(null, """
          |CREATE TABLE FeedPoll (
          |    _id BLOB NOT NULL PRIMARY KEY,
          |    deleted INTEGER NOT NULL,
          |    channelId BLOB NOT NULL,
          |    channelInfo TEXT NOT NULL,
          |    language TEXT NOT NULL,
          |    title TEXT NOT NULL,
          |    multiSelect INTEGER NOT NULL,
          |    options TEXT NOT NULL,
          |    viewCount INTEGER NOT NULL,
          |    reactions TEXT NOT NULL,
          |    reactionByMe TEXT,
          |    moderated INTEGER NOT NULL,
          |    createdAt INTEGER NOT NULL,
          |    modifiedAt INTEGER
          |)
          """.trimMargin(), 0)
      // Has no key, so several view records can exist for one feedId. duration is stored per
      // record.
      driver.execute(null, """
          |CREATE TABLE FeedView(
          |    feedId BLOB NOT NULL,
          |    duration INTEGER NOT NULL,
          |    createdAt INTEGER NOT NULL,
          |    modifiedAt INTEGER
          |)
          """.trimMargin(), 0)
      // reaction is nullable, so a row can record that a reaction was cleared, with its own
      // timestamps.
      driver.execute(null, """
          |CREATE TABLE FeedReaction(
          |    feedId BLOB NOT NULL,
          |    reaction TEXT,
          |    createdAt INTEGER NOT NULL,
          |    modifiedAt INTEGER
          |)
          """.trimMargin(), 0)
      // No key or index: the same (feedId, optionUniqueId) pair can be inserted more than once
      // unless the caller checks first.
      driver.execute(null, """
          |CREATE TABLE VotedPollOption(
          |    feedId BLOB NOT NULL,
          |    optionUniqueId BLOB NOT NULL
          |)
          """.trimMargin(), 0)
      // photoIds defaults to the text '[]' so rows created before the column existed read as an
      // empty list. Migration step 13 adds the same column with the same default.
      driver.execute(null, """
          |CREATE TABLE PhotoAd (
          |    _id BLOB NOT NULL PRIMARY KEY,
          |    deleted INTEGER NOT NULL,
          |    companyName TEXT NOT NULL,
          |    companyPhoto BLOB NOT NULL,
          |    startDate INTEGER NOT NULL,
          |    endDate INTEGER NOT NULL,
          |    language TEXT NOT NULL,
          |    content TEXT NOT NULL,
          |    entities TEXT NOT NULL,
          |    photoId BLOB NOT NULL,
          |    clickableLink TEXT,
          |    phoneNumber TEXT,
          |    viewCount INTEGER NOT NULL,
          |    reactions TEXT NOT NULL,
          |    reactionByMe TEXT,
          |    moderated INTEGER NOT NULL,
          |    createdAt INTEGER NOT NULL,
          |    modifiedAt INTEGER,
          |    photoIds TEXT NOT NULL DEFAULT '[]'
          |)
          """.trimMargin(), 0)
      // Event rows per ad, with no key. adId is a BLOB like PhotoAd._id, but no foreign key ties
      // them.
      driver.execute(null, """
          |CREATE TABLE AdEvent(
          |    adId BLOB NOT NULL,
          |    eventType TEXT NOT NULL,
          |    clientToken TEXT NOT NULL,
          |    dataValue TEXT NOT NULL,
          |    createdAt INTEGER NOT NULL,
          |    modifiedAt INTEGER
          |)
          """.trimMargin(), 0)
      // Same columns as FeedDocument minus isAd, so ads cannot appear in this table.
      driver.execute(null, """
          |CREATE TABLE UserPostDocument (
          |    _id BLOB NOT NULL PRIMARY KEY,
          |    deleted INTEGER NOT NULL,
          |    channelId BLOB NOT NULL,
          |    channelInfo TEXT NOT NULL,
          |    language TEXT NOT NULL,
          |    content TEXT NOT NULL,
          |    entities TEXT NOT NULL,
          |    photoId BLOB,
          |    viewCount INTEGER NOT NULL,
          |    reactions TEXT NOT NULL,
          |    reactionByMe TEXT,
          |    moderated INTEGER NOT NULL,
          |    createdAt INTEGER NOT NULL,
          |    modifiedAt INTEGER
          |)
          """.trimMargin(), 0)
      // Besides the BLOB _id it carries a separate INTEGER id plus subject, author and cleric
      // fields describing a question and its answer.
      driver.execute(null, """
          |CREATE TABLE FeedQuestion (
          |    _id BLOB NOT NULL PRIMARY KEY,
          |    deleted INTEGER NOT NULL,
          |    channelId BLOB NOT NULL,
          |    channelInfo TEXT NOT NULL,
          |    language TEXT NOT NULL,
          |    id INTEGER NOT NULL,
          |    subjectId INTEGER NOT NULL,
          |    subjectName TEXT NOT NULL,
          |    authorId INTEGER NOT NULL,
          |    authorName TEXT NOT NULL,
          |    title TEXT NOT NULL,
          |    question TEXT NOT NULL,
          |    answer TEXT NOT NULL,
          |    clericName TEXT NOT NULL,
          |    url TEXT NOT NULL,
          |    viewCount INTEGER NOT NULL,
          |    reactions TEXT NOT NULL,
          |    reactionByMe TEXT,
          |    moderated INTEGER NOT NULL,
          |    createdAt INTEGER NOT NULL,
          |    modifiedAt INTEGER
          |)
          """.trimMargin(), 0)
      // Filtered by tagId, textType and forPremium, each of which gets its own index below.
      driver.execute(null, """
          |CREATE TABLE GreetingText (
          |    _id BLOB NOT NULL PRIMARY KEY,
          |    content TEXT NOT NULL,
          |    entities TEXT NOT NULL,
          |    language TEXT NOT NULL,
          |    tagId BLOB NOT NULL,
          |    textType TEXT NOT NULL,
          |    forPremium INTEGER NOT NULL,
          |    deleted INTEGER NOT NULL,
          |    moderated INTEGER NOT NULL,
          |    createdAt INTEGER NOT NULL,
          |    modifiedAt INTEGER
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE GreetingPhoto (
          |    _id BLOB NOT NULL PRIMARY KEY,
          |    photoId BLOB NOT NULL,
          |    forPremium INTEGER NOT NULL,
          |    deleted INTEGER NOT NULL,
          |    moderated INTEGER NOT NULL,
          |    createdAt INTEGER NOT NULL,
          |    modifiedAt INTEGER
          |)
          """.trimMargin(), 0)
      // AUTOINCREMENT keeps ids from being reused after deletes. The unique index on (year, month,
      // day, prayer) allows one log row per prayer per calendar day.
      driver.execute(null, """
          |CREATE TABLE NotificationLog (
          |    id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
          |    year INTEGER NOT NULL,
          |    month INTEGER NOT NULL,
          |    day INTEGER NOT NULL,
          |    prayer TEXT NOT NULL,
          |    time INTEGER NOT NULL,
          |    status TEXT NOT NULL,
          |    createdAt INTEGER NOT NULL,
          |    modifiedAt INTEGER
          |)
          """.trimMargin(), 0)
      // Unlike NotificationLog there is no unique index, so repeated entries for the same widget
      // and time are all kept.
      driver.execute(null, """
          |CREATE TABLE WidgetLog (
          |    id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
          |    widget TEXT NOT NULL,
          |    time INTEGER NOT NULL,
          |    timeStr TEXT NOT NULL,
          |    status TEXT NOT NULL,
          |    createdAt INTEGER NOT NULL,
          |    modifiedAt INTEGER
          |)
          """.trimMargin(), 0)
      // Keyed by a TEXT id. population is nullable, and name has a non-unique index for lookups.
      driver.execute(null, """
          |CREATE TABLE OfflineCity (
          |    id TEXT NOT NULL PRIMARY KEY,
          |    name TEXT NOT NULL,
          |    adminArea TEXT NOT NULL,
          |    country TEXT NOT NULL,
          |    countryCode TEXT NOT NULL,
          |    latitude REAL NOT NULL,
          |    longitude REAL NOT NULL,
          |    population INTEGER
          |)
          """.trimMargin(), 0)
      // One row per (year, month, day, prayer), enforced by PrayerCheckerUniqueIndex. time has its
      // own index for range queries.
      driver.execute(null, """
          |CREATE TABLE PrayerChecker(
          |    year INTEGER NOT NULL,
          |    month INTEGER NOT NULL,
          |    day INTEGER NOT NULL,
          |    prayer TEXT NOT NULL,
          |    time INTEGER NOT NULL,
          |    status TEXT NOT NULL,
          |    createdAt INTEGER NOT NULL,
          |    modifiedAt INTEGER
          |)
          """.trimMargin(), 0)
      // endTime is NULL while a period is still open. The index on (startTime, endTime) supports
      // range lookups.
      driver.execute(null, """
          |CREATE TABLE ExcuseChecker(
          |    id INTEGER PRIMARY KEY AUTOINCREMENT,
          |    startTime INTEGER NOT NULL,
          |    endTime INTEGER,
          |    remindInDays INTEGER NOT NULL,
          |    state TEXT NOT NULL,
          |    createdAt INTEGER NOT NULL,
          |    modifiedAt INTEGER
          |)
          """.trimMargin(), 0)
      // nameId is UNIQUE alongside the BLOB primary key. adjustments is nullable because migration
      // step 6 adds it to existing tables without a default.
      driver.execute(null, """
          |CREATE TABLE PrayerMethod(
          |    _id BLOB NOT NULL PRIMARY KEY,
          |    name TEXT NOT NULL,
          |    nameId TEXT NOT NULL UNIQUE,
          |    algorithm TEXT NOT NULL,
          |    countries TEXT NOT NULL,
          |    enabled INTEGER NOT NULL,
          |    sortOrder REAL NOT NULL,
          |    createdAt INTEGER NOT NULL,
          |    modifiedAt INTEGER,
          |    userDefined INTEGER NOT NULL,
          |    adjustments TEXT
          |)
          """.trimMargin(), 0)
      // filename is UNIQUE, so two sounds cannot point at the same file.
      driver.execute(null, """
          |CREATE TABLE PrayerSound(
          |    _id BLOB NOT NULL PRIMARY KEY,
          |    name TEXT NOT NULL,
          |    filename TEXT NOT NULL UNIQUE,
          |    soundType TEXT NOT NULL,
          |    sortOrder REAL NOT NULL,
          |    createdAt INTEGER NOT NULL,
          |    modifiedAt INTEGER
          |)
          """.trimMargin(), 0)
      // The unique index on (query, source) stops the same query from being stored twice for one
      // source.
      driver.execute(null, """
          |CREATE TABLE QueryHistory (
          |    query TEXT NOT NULL,
          |    source TEXT NOT NULL,
          |    createdAt INTEGER NOT NULL,
          |    modifiedAt INTEGER
          |)
          """.trimMargin(), 0)
      // path is UNIQUE. Deleting a book cascades to QuranJuz, QuranChapter, QuranSize, QuranPage
      // and AyahCoordinate when foreign keys are enabled.
      driver.execute(null, """
          |CREATE TABLE QuranBook (
          |    _id BLOB NOT NULL PRIMARY KEY,
          |    name TEXT NOT NULL,
          |    description TEXT NOT NULL,
          |    rtl INTEGER NOT NULL,
          |    path TEXT NOT NULL UNIQUE,
          |    pageCount INTEGER NOT NULL,
          |    pageOffset INTEGER NOT NULL,
          |    coverOffset INTEGER NOT NULL,
          |    fileNameLength INTEGER NOT NULL,
          |    fileExt TEXT NOT NULL,
          |    createdAt INTEGER NOT NULL,
          |    modifiedAt INTEGER
          |)
          """.trimMargin(), 0)
      // Maps each juz of a book to a page. It has no uniqueness constraint, so duplicates are not
      // rejected.
      driver.execute(null, """
          |CREATE TABLE QuranJuz (
          |    bookId  BLOB NOT NULL,
          |    juz INTEGER NOT NULL,
          |    page INTEGER NOT NULL,
          |    FOREIGN KEY (bookId) REFERENCES QuranBook(_id) ON DELETE CASCADE
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE QuranChapter (
          |    bookId  BLOB NOT NULL,
          |    surah INTEGER NOT NULL,
          |    page INTEGER NOT NULL,
          |    FOREIGN KEY (bookId) REFERENCES QuranBook(_id) ON DELETE CASCADE
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE QuranSize (
          |    bookId  BLOB NOT NULL,
          |    path TEXT NOT NULL,
          |    name TEXT NOT NULL,
          |    width INTEGER NOT NULL,
          |    height INTEGER NOT NULL,
          |    size TEXT NOT NULL,
          |    FOREIGN KEY (bookId) REFERENCES QuranBook(_id) ON DELETE CASCADE
          |)
          """.trimMargin(), 0)
      // Each page row records the surah and ayah where the page starts and ends. Column names are
      // used by generated queries exactly as spelled.
      driver.execute(null, """
          |CREATE TABLE QuranPage (
          |    bookId  BLOB NOT NULL,
          |    page INTEGER NOT NULL,
          |    startingSurah INTEGER NOT NULL,
          |    startngAyah INTEGER NOT NULL,
          |    endingSurah INTEGER NOT NULL,
          |    endingAyah INTEGER NOT NULL,
          |    FOREIGN KEY (bookId) REFERENCES QuranBook(_id) ON DELETE CASCADE
          |)
          """.trimMargin(), 0)
      // One row per rectangle of an ayah on a page: line and part split an ayah that spans several
      // lines. It is indexed on page and on surah.
      driver.execute(null, """
          |CREATE TABLE AyahCoordinate (
          |    bookId  BLOB NOT NULL,
          |    page INTEGER NOT NULL,
          |    surah INTEGER NOT NULL,
          |    ayah INTEGER NOT NULL,
          |    line INTEGER NOT NULL,
          |    part INTEGER NOT NULL,
          |    posX INTEGER NOT NULL,
          |    posY INTEGER NOT NULL,
          |    width INTEGER NOT NULL,
          |    height INTEGER NOT NULL,
          |    FOREIGN KEY (bookId) REFERENCES QuranBook(_id) ON DELETE CASCADE
          |)
          """.trimMargin(), 0)
      // Bookmarks point at (surah, ayah) without a key, so the same ayah can be bookmarked twice.
      driver.execute(null, """
          |CREATE TABLE QuranBookmark (
          |    surah INTEGER NOT NULL,
          |    ayah INTEGER NOT NULL,
          |    createdAt INTEGER NOT NULL,
          |    modifiedAt INTEGER
          |)
          """.trimMargin(), 0)
      // Static reference data. The unique index on number below allows one row per surah.
      driver.execute(null, """
          |CREATE TABLE ChapterSurah (
          |    number INTEGER NOT NULL,
          |    ayahCount INTEGER NOT NULL,
          |    origin TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      // Each juz row gives its start and end as (surah, ayah) pairs. number is unique through
      // ChapterJuzIndex.
      driver.execute(null, """
          |CREATE TABLE ChapterJuz (
          |    number INTEGER NOT NULL,
          |    surahStart INTEGER NOT NULL,
          |    ayahStart INTEGER NOT NULL,
          |    surahEnd INTEGER NOT NULL,
          |    ayahEnd INTEGER NOT NULL
          |)
          """.trimMargin(), 0)
      // path is UNIQUE. ReciterSurah and AyahTiming rows reference _id and are removed with their
      // reciter when foreign keys are enabled.
      driver.execute(null, """
          |CREATE TABLE QuranReciter (
          |    _id BLOB NOT NULL PRIMARY KEY,
          |    name TEXT NOT NULL,
          |    path TEXT NOT NULL UNIQUE,
          |    sortOrder REAL NOT NULL,
          |    basmala INTEGER NOT NULL,
          |    photos TEXT NOT NULL,
          |    createdAt INTEGER NOT NULL,
          |    modifiedAt INTEGER
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE ReciterSurah(
          |    reciterId BLOB NOT NULL,
          |    starting INTEGER NOT NULL,
          |    ending INTEGER NOT NULL,
          |    FOREIGN KEY (reciterId) REFERENCES QuranReciter(_id) ON DELETE CASCADE
          |)
          """.trimMargin(), 0)
      // timestamp is REAL, so positions can carry fractions of a unit.
      driver.execute(null, """
          |CREATE TABLE AyahTiming(
          |    reciterId BLOB NOT NULL,
          |    surah INTEGER NOT NULL,
          |    ayah INTEGER NOT NULL,
          |    timestamp REAL NOT NULL,
          |    FOREIGN KEY (reciterId) REFERENCES QuranReciter(_id) ON DELETE CASCADE
          |)
          """.trimMargin(), 0)
      // The unique index on (orderId, purchaseToken) rejects re-inserting the same purchase.
      // userId and purchaseTime have plain indexes for lookups.
      driver.execute(null, """
          |CREATE TABLE Subscription (
          |    id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
          |    userId BLOB NOT NULL,
          |    orderId TEXT NOT NULL,
          |    purchaseToken TEXT NOT NULL,
          |    purchaseTime INTEGER NOT NULL,
          |    expireTime INTEGER NOT NULL,
          |    createdAt INTEGER NOT NULL,
          |    modifiedAt INTEGER,
          |    modifiedAtClient INTEGER
          |)
          """.trimMargin(), 0)
      // The foreign key has no ON DELETE action, so SQLite rejects deleting an AppUser that still
      // has photos when foreign keys are enabled. modifiedAtClient is set by UserPhotoTrigger.
      driver.execute(null, """
          |CREATE TABLE UserPhoto (
          |    _id BLOB NOT NULL PRIMARY KEY,
          |    userId BLOB NOT NULL,
          |    photoId BLOB NOT NULL,
          |    createdAt INTEGER,
          |    modifiedAt INTEGER,
          |    modifiedAtClient INTEGER,
          |    FOREIGN KEY (userId) REFERENCES AppUser(_id)
          |)
          """.trimMargin(), 0)
      // Same ownership rule as UserPhoto: rows reference AppUser(_id) with no cascade. gmtOffset
      // is nullable and modifiedAtClient is maintained by UserPlaceTrigger.
      driver.execute(null, """
          |CREATE TABLE UserPlace(
          |    _id BLOB NOT NULL PRIMARY KEY,
          |    userId BLOB NOT NULL,
          |    name TEXT NOT NULL,
          |    country TEXT NOT NULL,
          |    countryCode TEXT NOT NULL,
          |    latitude REAL NOT NULL,
          |    longitude REAL NOT NULL,
          |    gmtOffset INTEGER,
          |    createdAt INTEGER NOT NULL,
          |    modifiedAt INTEGER,
          |    modifiedAtClient INTEGER,
          |    FOREIGN KEY (userId) REFERENCES AppUser(_id)
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE VideoLesson(
          |    id TEXT NOT NULL PRIMARY KEY,
          |    name TEXT NOT NULL,
          |    languages TEXT NOT NULL,
          |    version INTEGER NOT NULL,
          |    sortOrder REAL NOT NULL
          |)
          """.trimMargin(), 0)
      // Parts belong to a lesson through lessonId and are removed with it when foreign keys are
      // enabled. lessonId is indexed below.
      driver.execute(null, """
          |CREATE TABLE VideoLessonPart(
          |    id TEXT NOT NULL PRIMARY KEY,
          |    lessonId TEXT NOT NULL,
          |    title TEXT NOT NULL,
          |    size TEXT NOT NULL,
          |    duration TEXT NOT NULL,
          |    FOREIGN KEY (lessonId) REFERENCES VideoLesson(id) ON DELETE CASCADE
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE Word(
          |    word TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE Alarm(
          |    id INTEGER NOT NULL PRIMARY KEY,
          |    enabled INTEGER NOT NULL,
          |    scheduled INTEGER NOT NULL
          |)
          """.trimMargin(), 0)
      // At most one row per bookId because bookId is the primary key. It is TEXT and has no
      // foreign key to QuranBook.
      driver.execute(null, """
          |CREATE TABLE QuranReadingProgress(
          |    bookId TEXT NOT NULL PRIMARY KEY,
          |    page INTEGER NOT NULL
          |)
          """.trimMargin(), 0)
      // Yields the current time in milliseconds. '%s' gives whole epoch seconds. '%f' gives
      // seconds with a fraction, and because * and % bind equally left to right, ('%f' * 1000) %
      // 1000 keeps only the milliseconds. For example, with '%s' = 100 and '%f' = '40.250', the
      // result is 100000 + (40250 % 1000) = 100250.
      driver.execute(null, """
          |CREATE VIEW CurrentTime AS
          |SELECT strftime('%s', 'now') * 1000 + strftime('%f', 'now') * 1000 % 1000
          """.trimMargin(), 0)
      // A plain index, not a unique one. It only speeds keyword lookups and does not stop
      // duplicates.
      driver.execute(null, "CREATE INDEX KeywordUnique ON BlockList(keyword)", 0)
      // Inserting a second AppContact with an existing (type, subType) pair violates this index.
      driver.execute(null,
          "CREATE UNIQUE INDEX AppContactTypeSubTypeIndex ON AppContact(type, subType)", 0)
      // After any update of an AppUser row, this stamps that row's modifiedAtClient with the same
      // millisecond expression as CurrentTime. The trigger's own UPDATE does not fire it again
      // because SQLite leaves recursive triggers off by default.
      driver.execute(null, """
          |CREATE TRIGGER AppUserTrigger
          |AFTER UPDATE ON AppUser
          |BEGIN
          |UPDATE AppUser
          |SET modifiedAtClient = strftime('%s', 'now') * 1000 + strftime('%f', 'now') * 1000 % 1000
          |WHERE _id = new._id;
          |END
          """.trimMargin(), 0)
      // Separate single-column indexes on surah and on ayah, plus the unique (surah, ayah) index,
      // let queries filter on either column alone.
      driver.execute(null, "CREATE INDEX ArabicContentSurahIndex ON ArabicContent(surah)", 0)
      driver.execute(null, "CREATE INDEX ArabicContentAyahIndex ON ArabicContent(ayah)", 0)
      driver.execute(null,
          "CREATE UNIQUE INDEX ArabicContentSurahAyahIndex ON ArabicContent(surah, ayah)", 0)
      // Fills createdAt only when the inserted row left it NULL, reading the time from the
      // CurrentTime view. An explicit createdAt on insert is kept as given.
      driver.execute(null, """
          |CREATE TRIGGER DuaItemInsertTrigger
          |AFTER INSERT ON DuaItem
          |BEGIN
          |UPDATE DuaItem
          |SET createdAt = (SELECT * FROM CurrentTime)
          |WHERE rowid = new.rowid AND new.createdAt IS NULL;
          |END
          """.trimMargin(), 0)
      // Makes (bookId, categoryId, itemId) the natural key of DuaItem. Inserting the same triple
      // twice fails.
      driver.execute(null,
          "CREATE UNIQUE INDEX DuaItemUniqueRecord ON DuaItem(bookId, categoryId, itemId)", 0)
      driver.execute(null, "CREATE INDEX GreetingTextTagId ON GreetingText(tagId)", 0)
      driver.execute(null, "CREATE INDEX GreetingTextTextType ON GreetingText(textType)", 0)
      driver.execute(null, "CREATE INDEX GreetingTextForPremium ON GreetingText(forPremium)", 0)
      driver.execute(null, "CREATE INDEX GreetingPhotoForPremium ON GreetingText(forPremium)", 0)
      // One notification log row per prayer per day. A second insert for the same day and prayer
      // violates this index.
      driver.execute(null,
          "CREATE UNIQUE INDEX NotificationLogUniqueIndex ON NotificationLog(year, month, day, prayer)",
          0)
      driver.execute(null, "CREATE INDEX OfflineCityNameIndex ON OfflineCity(name)", 0)
      // The same one-row-per-prayer-per-day rule as NotificationLog, applied to PrayerChecker.
      driver.execute(null,
          "CREATE UNIQUE INDEX PrayerCheckerUniqueIndex ON PrayerChecker(year, month, day, prayer)",
          0)
      driver.execute(null, "CREATE INDEX PrayerCheckerIndex ON PrayerChecker(time)", 0)
      driver.execute(null, "CREATE INDEX ExcuseCheckerIndex ON ExcuseChecker(startTime, endTime)",
          0)
      // Together with the table's lack of a key, this index is what makes (query, source) unique.
      driver.execute(null, "CREATE UNIQUE INDEX QueryHistoryIndex ON QueryHistory(query, source)", 0)
      driver.execute(null, "CREATE INDEX AyahCoordinatePageIndex ON AyahCoordinate(page)", 0)
      driver.execute(null, "CREATE INDEX AyahCoordinateSurahIndex ON AyahCoordinate(surah)", 0)
      // number identifies a surah or juz, so each lookup table holds at most one row per number.
      driver.execute(null, "CREATE UNIQUE INDEX ChapterSurahIndex ON ChapterSurah(number)", 0)
      driver.execute(null, "CREATE UNIQUE INDEX ChapterJuzIndex ON ChapterJuz(number)", 0)
      driver.execute(null, "CREATE INDEX SubscriptionUserId ON Subscription(userId)", 0)
      driver.execute(null, "CREATE INDEX SubscriptionPurchaseTime ON Subscription(purchaseTime)", 0)
      // The same order with the same purchase token can be stored only once.
      driver.execute(null,
          "CREATE UNIQUE INDEX SubscriptionOrderIdpurchaseToken ON Subscription(orderId, purchaseToken)",
          0)
      // Unlike AppUserTrigger, this stamps whole seconds times 1000, so the value always ends in
      // 000 milliseconds. UserPlaceTrigger below does the same.
      driver.execute(null, """
          |CREATE TRIGGER UserPhotoTrigger
          |AFTER UPDATE ON UserPhoto
          |BEGIN
          |UPDATE UserPhoto
          |SET modifiedAtClient = strftime('%s', 'now') * 1000
          |WHERE _id = new._id;
          |END
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TRIGGER UserPlaceTrigger
          |AFTER UPDATE ON UserPlace
          |BEGIN
          |UPDATE UserPlace
          |SET modifiedAtClient = strftime('%s', 'now') * 1000
          |WHERE _id = new._id;
          |END
          """.trimMargin(), 0)
      // Supports fetching a lesson's parts by lessonId, which has no index of its own from the
      // foreign key.
      driver.execute(null, "CREATE INDEX VideoLessonPartLessonId ON VideoLessonPart(lessonId)", 0)
      // QueryResult.Unit is the synchronous completed result that SqlSchema expects from create.
      return QueryResult.Unit
    }

    // Upgrades a database from oldVersion to newVersion and runs each AfterVersion callback once
    // the schema has reached the version just past the callback's afterVersion. Only callbacks
    // with oldVersion ≤ afterVersion < newVersion run, in ascending order. For example, old 10,
    // new 16, and one callback at 12: migrateFrom(10, 13) runs steps 10, 11 and 12, then the
    // callback runs, then migrateFrom(13, 16) runs steps 13, 14 and 15.
    override fun migrate(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
      vararg callbacks: AfterVersion,
    ): QueryResult.Value<Unit> {
      // Tracks the version the file has reached so far, so each migrateFrom call starts where the
      // previous one stopped.
      var lastVersion = oldVersion

      // Runs the schema steps up to each callback's version before invoking that callback.
      callbacks.filter { it.afterVersion in oldVersion until newVersion }
          .sortedBy { it.afterVersion }
          .forEach { callback ->
            migrateFrom(driver, oldVersion = lastVersion, newVersion = callback.afterVersion + 1)
            // The callback receives the same driver and sees the tables created by every step up
            // to its afterVersion.
            callback.block(driver)
            // Moves the starting point past the callback's version, so no step runs twice.
            lastVersion = callback.afterVersion + 1
          }

      // Runs the remaining steps after the last callback. With no callbacks this covers the whole
      // range; it is skipped when the last callback already reached newVersion.
      if (lastVersion < newVersion) {
        migrateFrom(driver, lastVersion, newVersion)
      }
      return QueryResult.Unit
    }

    // Each block is step k and runs when oldVersion ≤ k < newVersion, moving the schema from
    // version k to k+1. For example, migrateFrom(3, 5) runs steps 3 and 4 only. Steps run in
    // ascending order inside one call, and later steps rely on objects created by earlier ones.
    private fun migrateFrom(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
    ): QueryResult.Value<Unit> {
      // Step 1 creates the first PrayerChecker layout, without createdAt or modifiedAt.
      if (oldVersion <= 1 && newVersion > 1) {
        driver.execute(null, """
            |CREATE TABLE PrayerChecker(
            |    year INTEGER NOT NULL,
            |    month INTEGER NOT NULL,
            |    day INTEGER NOT NULL,
            |    prayer TEXT NOT NULL,
            |    time INTEGER NOT NULL,
            |    status TEXT NOT NULL
            |)
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE UNIQUE INDEX PrayerCheckerUniqueIndex ON PrayerChecker(year, month, day, prayer)
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE INDEX PrayerCheckerIndex ON PrayerChecker(time)
            """.trimMargin(), 0)
      }
      // Step 2 drops PrayerChecker and recreates it with timestamp columns. Every row stored under
      // the old layout is discarded, and both indexes are recreated because DROP TABLE removes
      // them too.
      if (oldVersion <= 2 && newVersion > 2) {
        driver.execute(null, "DROP TABLE PrayerChecker", 0)
        driver.execute(null, """
            |CREATE TABLE PrayerChecker(
            |    year INTEGER NOT NULL,
            |    month INTEGER NOT NULL,
            |    day INTEGER NOT NULL,
            |    prayer TEXT NOT NULL,
            |    time INTEGER NOT NULL,
            |    status TEXT NOT NULL,
            |    createdAt INTEGER NOT NULL,
            |    modifiedAt INTEGER
            |)
            """.trimMargin(), 0)
        driver.execute(null,
            "CREATE UNIQUE INDEX PrayerCheckerUniqueIndex ON PrayerChecker(year, month, day, prayer)",
            0)
        driver.execute(null, "CREATE INDEX PrayerCheckerIndex ON PrayerChecker(time)", 0)
      }
      // Step 3 adds PhotoAd, AdEvent and QuranBookmark. PhotoAd is created without photoIds, which
      // step 13 adds later.
      if (oldVersion <= 3 && newVersion > 3) {
        driver.execute(null, """
            |CREATE TABLE PhotoAd (
            |    _id BLOB NOT NULL PRIMARY KEY,
            |    deleted INTEGER NOT NULL,
            |    companyName TEXT NOT NULL,
            |    companyPhoto BLOB NOT NULL,
            |    startDate INTEGER NOT NULL,
            |    endDate INTEGER NOT NULL,
            |    language TEXT NOT NULL,
            |    content TEXT NOT NULL,
            |    entities TEXT NOT NULL,
            |    photoId BLOB NOT NULL,
            |    clickableLink TEXT,
            |    phoneNumber TEXT,
            |    viewCount INTEGER NOT NULL,
            |    reactions TEXT NOT NULL,
            |    reactionByMe TEXT,
            |    moderated INTEGER NOT NULL,
            |    createdAt INTEGER NOT NULL,
            |    modifiedAt INTEGER
            |)
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE TABLE AdEvent(
            |    adId BLOB NOT NULL,
            |    eventType TEXT NOT NULL,
            |    clientToken TEXT NOT NULL,
            |    dataValue TEXT NOT NULL,
            |    createdAt INTEGER NOT NULL,
            |    modifiedAt INTEGER
            |)
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE TABLE QuranBookmark (
            |    surah INTEGER NOT NULL,
            |    ayah INTEGER NOT NULL,
            |    createdAt INTEGER NOT NULL,
            |    modifiedAt INTEGER
            |)
            """.trimMargin(), 0)
      }
      // Step 4 adds ExtraDevicePermission.
      if (oldVersion <= 4 && newVersion > 4) {
        driver.execute(null, """
            |CREATE TABLE ExtraDevicePermission (
            |    permissionId TEXT NOT NULL PRIMARY KEY,
            |    opened INTEGER NOT NULL,
            |    fulfilled INTEGER NOT NULL
            |)
            """.trimMargin(), 0)
      }
      // Step 5 creates the CurrentTime view first because DuaItemInsertTrigger, created later in
      // this step, reads the time from it.
      if (oldVersion <= 5 && newVersion > 5) {
        driver.execute(null, """
            |CREATE VIEW CurrentTime AS
            |SELECT strftime('%s', 'now') * 1000 + strftime('%f', 'now') * 1000 % 1000
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE TABLE IxvoNor(
            |    rowid INTEGER PRIMARY KEY,
            |    name TEXT NOT NULL,
            |    version TEXT NOT NULL
            |)
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE TABLE DuaCategory (
            |    rowid INTEGER PRIMARY KEY,
            |    name TEXT NOT NULL,
            |    sortOrder INTEGER NOT NULL,
            |    icon TEXT NOT NULL,
            |    color TEXT NOT NULL
            |)
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE TABLE DuaItem(
            |    bookId INTEGER NOT NULL,
            |    categoryId INTEGER NOT NULL,
            |    itemId INTEGER NOT NULL,
            |    title TEXT NOT NULL,
            |    body TEXT NOT NULL,
            |    createdAt INTEGER,
            |    FOREIGN KEY (bookId) REFERENCES IxvoNor(rowid) ON DELETE CASCADE,
            |    FOREIGN KEY (categoryId) REFERENCES DuaCategory(rowid) ON DELETE CASCADE
            |)
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE TRIGGER DuaItemInsertTrigger
            |AFTER INSERT ON DuaItem
            |BEGIN
            |UPDATE DuaItem
            |SET createdAt = (SELECT * FROM CurrentTime)
            |WHERE rowid = new.rowid AND new.createdAt IS NULL;
            |END
            """.trimMargin(), 0)
        driver.execute(null,
            "CREATE UNIQUE INDEX DuaItemUniqueRecord ON DuaItem(bookId, categoryId, itemId)",
            0)
      }
      // Step 6 adds the nullable adjustments column. Existing PrayerMethod rows read NULL for it,
      // and the step expects PrayerMethod to exist already.
      if (oldVersion <= 6 && newVersion > 6) {
        driver.execute(null, "ALTER TABLE PrayerMethod ADD COLUMN adjustments TEXT", 0)
      }
      // Step 7 adds Subscription with the same three indexes that create builds.
      if (oldVersion <= 7 && newVersion > 7) {
        driver.execute(null, """
            |CREATE TABLE Subscription (
            |    id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
            |    userId BLOB NOT NULL,
            |    orderId TEXT NOT NULL,
            |    purchaseToken TEXT NOT NULL,
            |    purchaseTime INTEGER NOT NULL,
            |    expireTime INTEGER NOT NULL,
            |    createdAt INTEGER NOT NULL,
            |    modifiedAt INTEGER,
            |    modifiedAtClient INTEGER
            |)
            """.trimMargin(), 0)
        driver.execute(null, "CREATE INDEX SubscriptionUserId ON Subscription(userId)", 0)
        driver.execute(null, "CREATE INDEX SubscriptionPurchaseTime ON Subscription(purchaseTime)", 0)
        driver.execute(null,
            "CREATE UNIQUE INDEX SubscriptionOrderIdpurchaseToken ON Subscription(orderId, purchaseToken)",
            0)
      }
      // Step 8 adds NotificationLog with its one-row-per-prayer-per-day unique index.
      if (oldVersion <= 8 && newVersion > 8) {
        driver.execute(null, """
            |CREATE TABLE NotificationLog (
            |    id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
            |    year INTEGER NOT NULL,
            |    month INTEGER NOT NULL,
            |    day INTEGER NOT NULL,
            |    prayer TEXT NOT NULL,
            |    time INTEGER NOT NULL,
            |    status TEXT NOT NULL,
            |    createdAt INTEGER NOT NULL,
            |    modifiedAt INTEGER
            |)
            """.trimMargin(), 0)
        driver.execute(null,
            "CREATE UNIQUE INDEX NotificationLogUniqueIndex ON NotificationLog(year, month, day, prayer)",
            0)
      }
      // Step 9 adds GreetingText and GreetingPhoto together with the same index statements that
      // create uses.
      if (oldVersion <= 9 && newVersion > 9) {
        driver.execute(null, """
            |CREATE TABLE GreetingText (
            |    _id BLOB NOT NULL PRIMARY KEY,
            |    content TEXT NOT NULL,
            |    entities TEXT NOT NULL,
            |    language TEXT NOT NULL,
            |    tagId BLOB NOT NULL,
            |    textType TEXT NOT NULL,
            |    forPremium INTEGER NOT NULL,
            |    deleted INTEGER NOT NULL,
            |    moderated INTEGER NOT NULL,
            |    createdAt INTEGER NOT NULL,
            |    modifiedAt INTEGER
            |)
            """.trimMargin(), 0)
        driver.execute(null, "CREATE INDEX GreetingTextTagId ON GreetingText(tagId)", 0)
        driver.execute(null, "CREATE INDEX GreetingTextTextType ON GreetingText(textType)", 0)
        driver.execute(null, "CREATE INDEX GreetingTextForPremium ON GreetingText(forPremium)", 0)
        driver.execute(null, """
            |CREATE TABLE GreetingPhoto (
            |    _id BLOB NOT NULL PRIMARY KEY,
            |    photoId BLOB NOT NULL,
            |    forPremium INTEGER NOT NULL,
            |    deleted INTEGER NOT NULL,
            |    moderated INTEGER NOT NULL,
            |    createdAt INTEGER NOT NULL,
            |    modifiedAt INTEGER
            |)
            """.trimMargin(), 0)
        driver.execute(null, "CREATE INDEX GreetingPhotoForPremium ON GreetingText(forPremium)", 0)
      }
      // Step 10 adds WidgetLog, which has no indexes.
      if (oldVersion <= 10 && newVersion > 10) {
        driver.execute(null, """
            |CREATE TABLE WidgetLog (
            |    id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
            |    widget TEXT NOT NULL,
            |    time INTEGER NOT NULL,
            |    timeStr TEXT NOT NULL,
            |    status TEXT NOT NULL,
            |    createdAt INTEGER NOT NULL,
            |    modifiedAt INTEGER
            |)
            """.trimMargin(), 0)
      }
      // Step 11 adds VideoLesson before VideoLessonPart, whose foreign key points at it, and then
      // indexes lessonId.
      if (oldVersion <= 11 && newVersion > 11) {
        driver.execute(null, """
            |CREATE TABLE VideoLesson(
            |    id TEXT NOT NULL PRIMARY KEY,
            |    name TEXT NOT NULL,
            |    languages TEXT NOT NULL,
            |    version INTEGER NOT NULL,
            |    sortOrder REAL NOT NULL
            |)
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE TABLE VideoLessonPart(
            |    id TEXT NOT NULL PRIMARY KEY,
            |    lessonId TEXT NOT NULL,
            |    title TEXT NOT NULL,
            |    size TEXT NOT NULL,
            |    duration TEXT NOT NULL,
            |    FOREIGN KEY (lessonId) REFERENCES VideoLesson(id) ON DELETE CASCADE
            |)
            """.trimMargin(), 0)
        driver.execute(null, "CREATE INDEX VideoLessonPartLessonId ON VideoLessonPart(lessonId)", 0)
      }
      // Step 12 adds ExcuseChecker and its (startTime, endTime) index.
      if (oldVersion <= 12 && newVersion > 12) {
        driver.execute(null, """
            |CREATE TABLE ExcuseChecker(
            |    id INTEGER PRIMARY KEY AUTOINCREMENT,
            |    startTime INTEGER NOT NULL,
            |    endTime INTEGER,
            |    remindInDays INTEGER NOT NULL,
            |    state TEXT NOT NULL,
            |    createdAt INTEGER NOT NULL,
            |    modifiedAt INTEGER
            |)
            """.trimMargin(), 0)
        driver.execute(null, "CREATE INDEX ExcuseCheckerIndex ON ExcuseChecker(startTime, endTime)",
            0)
      }
      // Step 13 adds photoIds to PhotoAd. SQLite allows adding a NOT NULL column only with a
      // non-null default, and existing rows get '[]'.
      if (oldVersion <= 13 && newVersion > 13) {
        driver.execute(null, "ALTER TABLE PhotoAd ADD COLUMN photoIds TEXT NOT NULL DEFAULT '[]'", 0)
      }
      // Step 14 adds BlockList with its non-unique keyword index.
      if (oldVersion <= 14 && newVersion > 14) {
        driver.execute(null, """
            |CREATE TABLE BlockList(
            |    keyword TEXT NOT NULL
            |)
            """.trimMargin(), 0)
        driver.execute(null, "CREATE INDEX KeywordUnique ON BlockList(keyword)", 0)
      }
      // Step 15, the last step, brings the file to version 16. It adds UserPostDocument,
      // FeedQuestion and QueryHistory, the last of these with its unique (query, source) index.
      if (oldVersion <= 15 && newVersion > 15) {
        driver.execute(null, """
            |CREATE TABLE UserPostDocument (
            |    _id BLOB NOT NULL PRIMARY KEY,
            |    deleted INTEGER NOT NULL,
            |    channelId BLOB NOT NULL,
            |    channelInfo TEXT NOT NULL,
            |    language TEXT NOT NULL,
            |    content TEXT NOT NULL,
            |    entities TEXT NOT NULL,
            |    photoId BLOB,
            |    viewCount INTEGER NOT NULL,
            |    reactions TEXT NOT NULL,
            |    reactionByMe TEXT,
            |    moderated INTEGER NOT NULL,
            |    createdAt INTEGER NOT NULL,
            |    modifiedAt INTEGER
            |)
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE TABLE FeedQuestion (
            |    _id BLOB NOT NULL PRIMARY KEY,
            |    deleted INTEGER NOT NULL,
            |    channelId BLOB NOT NULL,
            |    channelInfo TEXT NOT NULL,
            |    language TEXT NOT NULL,
            |    id INTEGER NOT NULL,
            |    subjectId INTEGER NOT NULL,
            |    subjectName TEXT NOT NULL,
            |    authorId INTEGER NOT NULL,
            |    authorName TEXT NOT NULL,
            |    title TEXT NOT NULL,
            |    question TEXT NOT NULL,
            |    answer TEXT NOT NULL,
            |    clericName TEXT NOT NULL,
            |    url TEXT NOT NULL,
            |    viewCount INTEGER NOT NULL,
            |    reactions TEXT NOT NULL,
            |    reactionByMe TEXT,
            |    moderated INTEGER NOT NULL,
            |    createdAt INTEGER NOT NULL,
            |    modifiedAt INTEGER
            |)
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE TABLE QueryHistory (
            |    query TEXT NOT NULL,
            |    source TEXT NOT NULL,
            |    createdAt INTEGER NOT NULL,
            |    modifiedAt INTEGER
            |)
            """.trimMargin(), 0)
        driver.execute(null, "CREATE UNIQUE INDEX QueryHistoryIndex ON QueryHistory(query, source)",
            0)
      }
      // Returned after all applicable steps have run. A range containing no step numbers changes
      // nothing.
      return QueryResult.Unit
    }
  }
}
