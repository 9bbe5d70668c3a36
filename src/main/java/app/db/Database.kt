/*
 * Connects the SQLDelight tables in AppDatabase to the converters that turn Kotlin field types
 * into stored columns. The shared converter instances are built once at file level and reused by
 * many tables. createDatabase builds one adapter holder per table from them and passes each holder
 * by name to AppDatabase.create. createDefaultDatabase runs that same path over the driver that
 * createInMemoryMainDatabase returns. Several local names differ from the table they feed, so the
 * create call is the place to check which holder goes where.
 */
package app.db

import app.cash.sqldelight.adapter.primitive.FloatColumnAdapter
import app.cash.sqldelight.EnumColumnAdapter
import app.cash.sqldelight.adapter.primitive.IntColumnAdapter
import app.cash.sqldelight.db.SqlDriver
import app.db.converter.AdhanSoundTypeConverter
import app.db.converter.ChannelInfoDataConverter
import app.db.converter.LocaleStringConverter
import app.db.converter.LongIdConverter
import app.db.converter.ObjectIdConverter
import app.db.converter.ObjectIdListConverter
import app.db.converter.PollOptionListConverter
import app.db.converter.PrayerAdjustmentsConverter
import app.db.converter.PrayerAlgorithmConverter
import app.db.converter.StringListConverter
import app.db.converter.TextEntityListConverter
import app.db.converter.UserReactionListConverter
import app.settings.Prayer
import app.settings.RevelationPlace
import feed.CycleType
import feed.EventType
import feed.PostType
import feed.ScheduleStatus
import feed.SyncState
import feed.TaskStatus
import feed.TextSlot
import feed.WidgetType

/**
 * Holds an ObjectIdConverter, shared by the ObjectId-to-ByteArray slots below, such as each
 * _idAdapter.
 */
private val textAdapter = ObjectIdConverter()

/**
 * Holds an ObjectIdListConverter. Only CompanyRecordAdapters and QuranReciterAdapter receive it.
 */
private val localeStringAdapter = ObjectIdListConverter()

/**
 * Holds a LongIdConverter, which fills the Timestamp-to-Long slots such as createdAtAdapter and
 * modifiedAtAdapter.
 */
private val stringListAdapter = LongIdConverter()

/**
 * Holds a StringListConverter, used where a List<String> column is stored as a String, for example
 * PrayerMethodAdapter's countriesAdapter.
 */
private val algorithmAdapter = StringListConverter()

/**
 * Holds a LocaleStringConverter for LocaleString-to-String slots, such as PrayerMethodAdapter's
 * nameAdapter.
 */
private val countriesAdapter = LocaleStringConverter()

/**
 * Holds a PrayerAlgorithmConverter. Only PrayerMethodAdapter's algorithmAdapter receives it.
 */
private val booleanAdapter = PrayerAlgorithmConverter()

/**
 * Holds a PrayerAdjustmentsConverter. Only PrayerMethodAdapter's adjustmentsAdapter receives it.
 */
private val doubleAdapter = PrayerAdjustmentsConverter()

/**
 * Holds an AdhanSoundTypeConverter. PrayerSoundAdapters is its only user.
 */
private val instantAdapter = AdhanSoundTypeConverter()

/**
 * SQLDelight's IntColumnAdapter maps Kotlin Int to the Long that SQLite integers are read as. It
 * fills Int slots such as ChapterSurah's number and ayahCount.
 */
private val nullableInstantAdapter = IntColumnAdapter

/**
 * SQLDelight's FloatColumnAdapter maps Float to Double. AyahTimingAdapters and VideoLessonAdapters
 * take it as their last argument.
 */
private val nullableStringAdapter = FloatColumnAdapter

/**
 * Builds each table's column adapters and hands them to AppDatabase.create. Most lists are
 * positional, so their order must follow each adapter class's constructor.
 */
public fun createDatabase(driver: SqlDriver): AppDatabase {
  // The slots in order are ObjectId, EventType stored by enum name, then two Timestamp columns.
  val adEventAdapter =
      AdEvent.AdEventAdapters(textAdapter, EnumColumnAdapter<EventType>(), stringListAdapter,
      stringListAdapter)
  val appContactAdapter = AppContact.AppContactAdapter(textAdapter, stringListAdapter,
      stringListAdapter)
  val appUserAdapter = AppUserAdapter(textAdapter, algorithmAdapter, textAdapter,
      stringListAdapter, stringListAdapter, stringListAdapter)
  val arabicAdapter = ArabicContent.ArabicContentAdapter(nullableInstantAdapter,
      nullableInstantAdapter)
  // There are ten positional slots: one ObjectId, then nine Int. Because the nine Int slots share
  // a type, swapping two of them would still compile.
  val ayahCoordinateAdapter = AyahCoordinate.AyahCoordinateAdapters(textAdapter,
      nullableInstantAdapter, nullableInstantAdapter, nullableInstantAdapter,
      nullableInstantAdapter, nullableInstantAdapter, nullableInstantAdapter, nullableInstantAdapter,
      nullableInstantAdapter, nullableInstantAdapter)
  val ayahTimingAdapter = AyahTiming.AyahTimingAdapters(textAdapter, nullableInstantAdapter,
      nullableInstantAdapter, nullableStringAdapter)
  val chapterJuzAdapter = ChapterJuz.ChapterJuzAdapters(nullableInstantAdapter,
      nullableInstantAdapter, nullableInstantAdapter, nullableInstantAdapter, nullableInstantAdapter)
  // number and ayahCount take the Int adapter. origin is stored by RevelationPlace name, so
  // renaming a constant leaves rows that hold the old name undecodable.
  val chapterSurahAdapter = ChapterSurah.ChapterSurahAdapter(nullableInstantAdapter,
      nullableInstantAdapter, EnumColumnAdapter<RevelationPlace>())
  val ixvoNorAdapter = IxvoNor.IxvoNorAdapters(countriesAdapter)
  // Passed to AppDatabase.create as DuaCategoryAdapter.
  val nameSortAdapter = NameSortAdapters(countriesAdapter, nullableInstantAdapter)
  val duaItemAdapter = DuaItem.DuaItemAdapters(countriesAdapter, countriesAdapter,
      stringListAdapter)
  // CycleType is stored by enum name in the fourth slot, between the Int slot and the last two
  // Timestamp slots.
  val excuseCheckerAdapter = ExcuseChecker.Adapter(stringListAdapter, stringListAdapter,
      nullableInstantAdapter, EnumColumnAdapter<CycleType>(), stringListAdapter, stringListAdapter)
  // Feeds FeedDocumentAdapter with the same eight positional converters as channelPostAdapter
  // below.
  val channelPhotoAdapters =
      ChannelPhotoAdapters(textAdapter, textAdapter, ChannelInfoDataConverter(),
          TextEntityListConverter(), textAdapter, UserReactionListConverter(), stringListAdapter,
          stringListAdapter)
  // Feeds UserPostDocumentAdapter in ChannelPostAdapter's order: _id, channelId, channelInfo,
  // entities, photoId, reactions, createdAt, modifiedAt. The three converter classes here are
  // constructed anew rather than shared.
  val channelPostAdapter =
      app.db.ChannelPostAdapter(textAdapter, textAdapter, ChannelInfoDataConverter(),
          TextEntityListConverter(), textAdapter, UserReactionListConverter(), stringListAdapter,
          stringListAdapter)
  // Feeds FeedPollAdapter. A PollOptionListConverter takes the place the text-entity list has in
  // the two calls above, and there is no third ObjectId slot.
  val channelRecordAdapters =
      ChannelRecordAdapters(textAdapter, textAdapter, ChannelInfoDataConverter(),
          PollOptionListConverter(), UserReactionListConverter(), stringListAdapter,
          stringListAdapter)
  // Feeds FeedQuestionAdapter with six converters: two ObjectId, channel info, reactions and two
  // Timestamp.
  val channelEntityAdapter =
      ChannelEntityAdapters(textAdapter, textAdapter, ChannelInfoDataConverter(),
          UserReactionListConverter(), stringListAdapter, stringListAdapter)
  val feedReactionAdapter = FeedReaction.FeedReactionAdapters(textAdapter, stringListAdapter,
      stringListAdapter)
  val feedViewAdapter = FeedView.FeedViewAdapter(textAdapter, stringListAdapter, stringListAdapter)
  val greetingPhotoAdapter = GreetingPhoto.GreetingPhotoAdapter(textAdapter, textAdapter,
      stringListAdapter, stringListAdapter)
  // TextSlot is stored by enum name, between the second ObjectId slot and the two Timestamp slots.
  val greetingTextAdapter = GreetingText.Adapter(textAdapter, TextEntityListConverter(),
      textAdapter, EnumColumnAdapter<TextSlot>(), stringListAdapter, stringListAdapter)
  // Feeds NotificationLogAdapter. The slots are three Int, Prayer, one Timestamp, ScheduleStatus,
  // then two Timestamp.
  val prayerTimeAdapter = PrayerTimeAdapter(nullableInstantAdapter, nullableInstantAdapter,
      nullableInstantAdapter, EnumColumnAdapter<Prayer>(), stringListAdapter,
      EnumColumnAdapter<ScheduleStatus>(), stringListAdapter, stringListAdapter)

  // Feeds PhotoAdAdapter, with the ObjectId-list converter in the tenth and last slot.
  val companyRecordAdapters = CompanyRecordAdapters(textAdapter, textAdapter,
      stringListAdapter, stringListAdapter,
      TextEntityListConverter(), textAdapter, UserReactionListConverter(),
      stringListAdapter, stringListAdapter , localeStringAdapter)

  // Named arguments bind each converter to its column, so reordering PrayerCheckerAdapters'
  // parameters does not shift them.
  val prayerCheckerAdapters = PrayerChecker.PrayerCheckerAdapters(
    yearAdapter = nullableInstantAdapter,
    monthAdapter = nullableInstantAdapter,
    dayAdapter = nullableInstantAdapter,
    prayerAdapter = EnumColumnAdapter<Prayer>(),
    timeAdapter = stringListAdapter,
    statusAdapter = EnumColumnAdapter<TaskStatus>(),
    createdAtAdapter = stringListAdapter,
    modifiedAtAdapter = stringListAdapter
  )
  // Passed by name. algorithmAdapter gets the PrayerAlgorithmConverter held in booleanAdapter, and
  // countriesAdapter gets the StringListConverter held in algorithmAdapter.
  val prayerMethodAdapter = PrayerMethod.PrayerMethodAdapter(_idAdapter = textAdapter,
      nameAdapter = countriesAdapter, algorithmAdapter = booleanAdapter,
      countriesAdapter = algorithmAdapter, createdAtAdapter = stringListAdapter,
      modifiedAtAdapter = stringListAdapter, adjustmentsAdapter = doubleAdapter)
  val prayerSoundAdapter = PrayerSound.PrayerSoundAdapters(textAdapter, countriesAdapter,
      instantAdapter, stringListAdapter, stringListAdapter)
  // PostType is stored by enum name, followed by two Timestamp slots.
  val queryHistoryAdapter = QueryHistory.QueryHistoryAdapters(EnumColumnAdapter<PostType>(),
      stringListAdapter, stringListAdapter)
  // Nine slots in order: ObjectId, two LocaleString, four Int, two Timestamp.
  val quranBookAdapter = QuranBook.QuranBookAdapters(textAdapter, countriesAdapter,
      countriesAdapter, nullableInstantAdapter, nullableInstantAdapter, nullableInstantAdapter,
      nullableInstantAdapter, stringListAdapter, stringListAdapter)
  val quranBookmarkAdapter = QuranBookmark.Adapter(nullableInstantAdapter, nullableInstantAdapter,
      stringListAdapter, stringListAdapter)
  val quranChapterAdapter = QuranChapter.Adapters(textAdapter, nullableInstantAdapter,
      nullableInstantAdapter)
  val quranJuzAdapter = QuranJuz.QuranJuzAdapters(textAdapter, nullableInstantAdapter,
      nullableInstantAdapter)
  val quranPageAdapter = QuranPage.QuranPageAdapter(textAdapter, nullableInstantAdapter,
      nullableInstantAdapter, nullableInstantAdapter, nullableInstantAdapter,
      nullableInstantAdapter)
  val quranSizeAdapter = QuranSize.Adapter(textAdapter, nullableInstantAdapter,
      nullableInstantAdapter)
  val quranReciterAdapter = QuranReciter.QuranReciterAdapter(textAdapter, countriesAdapter,
      localeStringAdapter, stringListAdapter, stringListAdapter)
  val reciterSurahAdapter = ReciterSurah.Adapter(textAdapter, nullableInstantAdapter,
      nullableInstantAdapter)
  // Five Timestamp slots follow the ObjectId slot.
  val subscriptionAdapter = Subscription.SubscriptionAdapter(textAdapter, stringListAdapter,
      stringListAdapter, stringListAdapter, stringListAdapter, stringListAdapter)
  // Feeds UserPlaceAdapter. This is the same UserRecordAdapters type that UserPlaceQueries keeps.
  val userRecordAdapters = UserRecordAdapters(textAdapter, textAdapter, stringListAdapter,
      stringListAdapter, stringListAdapter)
  val userPhotoAdapters = UserPhotoAdapters(textAdapter, textAdapter, textAdapter,
      stringListAdapter, stringListAdapter, stringListAdapter)
  val votedPollOptionAdapters = VotedPollOption.VotedPollOptionAdapters(textAdapter, textAdapter)

  // A new StringListConverter is built here instead of reusing the shared instance.
  val videoLessonAdapters = VideoLesson.VideoLessonAdapters(StringListConverter(), nullableInstantAdapter, nullableStringAdapter)

  // Feeds WidgetLogAdapter. WidgetType and SyncState are stored by enum name.
  val widgetColumnAdapters = WidgetColumnAdapters(EnumColumnAdapter<WidgetType>(), stringListAdapter, EnumColumnAdapter<SyncState>(), stringListAdapter, stringListAdapter)

  // Every adapter is passed by name. Once AppDatabase.create asks for a new table's adapter, this
  // call stops compiling until that adapter is built above and passed here.
  return AppDatabase.create(
    driver = driver,
    AdEventAdapter = adEventAdapter,
    AppContactAdapter = appContactAdapter,
    AppUserAdapter = appUserAdapter,
    ArabicContentAdapter = arabicAdapter,
    AyahCoordinateAdapter = ayahCoordinateAdapter,
    AyahTimingAdapter = ayahTimingAdapter,
    ChapterJuzAdapter = chapterJuzAdapter,
    ChapterSurahAdapter = chapterSurahAdapter,
    IxvoNorAdapter = ixvoNorAdapter,
    DuaCategoryAdapter = nameSortAdapter,
    DuaItemAdapter = duaItemAdapter,
    ExcuseCheckerAdapter = excuseCheckerAdapter,
    FeedDocumentAdapter = channelPhotoAdapters,
    FeedPollAdapter = channelRecordAdapters,
    FeedQuestionAdapter = channelEntityAdapter,
    FeedReactionAdapter = feedReactionAdapter,
    FeedViewAdapter = feedViewAdapter,
    GreetingPhotoAdapter = greetingPhotoAdapter,
    GreetingTextAdapter = greetingTextAdapter,
    NotificationLogAdapter = prayerTimeAdapter,
    PhotoAdAdapter = companyRecordAdapters,
    PrayerCheckerAdapter = prayerCheckerAdapters,
    PrayerMethodAdapter = prayerMethodAdapter,
    PrayerSoundAdapter = prayerSoundAdapter,
    QueryHistoryAdapter = queryHistoryAdapter,
    QuranBookAdapter = quranBookAdapter,
    QuranBookmarkAdapter = quranBookmarkAdapter,
    QuranChapterAdapter = quranChapterAdapter,
    QuranJuzAdapter = quranJuzAdapter,
    QuranPageAdapter = quranPageAdapter,
    QuranReciterAdapter = quranReciterAdapter,
    QuranSizeAdapter = quranSizeAdapter,
    ReciterSurahAdapter = reciterSurahAdapter,
    SubscriptionAdapter = subscriptionAdapter,
    UserPhotoAdapter = userPhotoAdapters,
    UserPlaceAdapter = userRecordAdapters,
    UserPostDocumentAdapter = channelPostAdapter,
    VideoLessonAdapter = videoLessonAdapters,
    VotedPollOptionAdapter = votedPollOptionAdapters,
    WidgetLogAdapter = widgetColumnAdapters
  )
}

/**
 * Each call runs createDatabase again on the driver from createInMemoryMainDatabase; nothing here
 * caches the returned AppDatabase.
 */
public fun createDefaultDatabase(): AppDatabase =
  createDatabase(createInMemoryMainDatabase("mt.db", AppDatabase.schema))
