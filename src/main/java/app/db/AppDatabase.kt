/*
 * Declares the database entry point. An AppDatabase exposes one read-only query object per area of
 * the app and inherits transaction support from Transacter. Its companion builds instances without
 * exposing the implementing class, because both the schema and the factory go through extension
 * functions on AppDatabase::class imported from app.database2. A caller first gets a SqlDriver and
 * then calls create with it and every column adapter. After that, it reaches tables only through
 * the query properties, and it can group those calls inside a transaction.
 */
package app.db

import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import app.database2.databaseSchema
import app.database2.newDatabase

/**
 * Because this interface extends Transacter, code holding an AppDatabase can wrap calls on several
 * of the query properties in a transaction or transactionWithResult block. An exception thrown
 * inside that block rolls back all of those calls together.
 */
interface AppDatabase : Transacter {
  /**
   * Every query property is a val, so callers can read these objects but not replace them. Whether
   * each access returns the same instance depends on the implementation that newDatabase supplies.
   */
  val offlineCityQueries: OfflineCityQueries
  val subscriptionQueries: SubscriptionQueries
  val prayerSoundQueries: PrayerSoundQueries
  val greetingQueries: GreetingQueries
  val arabicContentQueries: ArabicContentQueries
  val quranBookmarkQueries: QuranBookmarkQueries
  val bookQueries: BookQueries
  val duaQueries: DuaQueries
  val extraDevicePermissionQueries: ExtraDevicePermissionQueries
  val prayerMethodQueries: PrayerMethodQueries
  val prayerCheckerQueries: PrayerCheckerQueries
  val blockListQueries: BlockListQueries
  val reciterQueries: ReciterQueries
  val appContactQueries: AppContactQueries
  val videoLessonQueries: VideoLessonQueries
  val queryHistoryQueries: QueryHistoryQueries
  val quranMetadataQueries: QuranMetadataQueries
  val notificationWidgetLogQueries: NotificationWidgetLogQueries
  val feedQueries: BookInfo
  val wordQueries: WordQueries
  val alarmQueries: AlarmQueries
  val quranQueries: QuranQueries

  /**
   * Companion members are called on the type itself, as AppDatabase.schema and AppDatabase.create,
   * before any instance exists.
   */
  companion object {
    /**
     * The explicit getter runs databaseSchema() again on every read, so nothing is cached here.
     * QueryResult.Value marks a schema whose create and migrate steps return their results
     * synchronously rather than as AsyncValue.
     */
    val schema: SqlSchema<QueryResult.Value<Unit>>
      get() = AppDatabase::class.databaseSchema()

    /**
     * Forwards the driver and each adapter unchanged to newDatabase by named argument. The
     * parameter order here therefore need not match newDatabase, but each name must match one of
     * its parameters. No parameter has a default, so callers must construct every adapter, even
     * for tables they never use. Adding a table means adding a parameter here and a matching named
     * argument below.
     */
    fun create(
      driver: SqlDriver,
      AdEventAdapter: app.db.AdEvent.AdEventAdapters,
      AppContactAdapter: app.db.AppContact.AppContactAdapter,
      AppUserAdapter: app.db.AppUserAdapter,
      ArabicContentAdapter: app.db.ArabicContent.ArabicContentAdapter,
      AyahCoordinateAdapter: app.db.AyahCoordinate.AyahCoordinateAdapters,
      AyahTimingAdapter: app.db.AyahTiming.AyahTimingAdapters,
      ChapterJuzAdapter: app.db.ChapterJuz.ChapterJuzAdapters,
      ChapterSurahAdapter: app.db.ChapterSurah.ChapterSurahAdapter,
      IxvoNorAdapter: app.db.IxvoNor.IxvoNorAdapters,
      DuaCategoryAdapter: app.db.NameSortAdapters,
      DuaItemAdapter: app.db.DuaItem.DuaItemAdapters,
      ExcuseCheckerAdapter: app.db.ExcuseChecker.Adapter,
      FeedDocumentAdapter: app.db.ChannelPhotoAdapters,
      FeedPollAdapter: app.db.ChannelRecordAdapters,
      FeedQuestionAdapter: app.db.ChannelEntityAdapters,
      FeedReactionAdapter: app.db.FeedReaction.FeedReactionAdapters,
      FeedViewAdapter: app.db.FeedView.FeedViewAdapter,
      GreetingPhotoAdapter: app.db.GreetingPhoto.GreetingPhotoAdapter,
      GreetingTextAdapter: app.db.GreetingText.Adapter,
      NotificationLogAdapter: app.db.PrayerTimeAdapter,
      PhotoAdAdapter: app.db.CompanyRecordAdapters,
      PrayerCheckerAdapter: app.db.PrayerChecker.PrayerCheckerAdapters,
      PrayerMethodAdapter: app.db.PrayerMethod.PrayerMethodAdapter,
      PrayerSoundAdapter: app.db.PrayerSound.PrayerSoundAdapters,
      QueryHistoryAdapter: app.db.QueryHistory.QueryHistoryAdapters,
      QuranBookAdapter: app.db.QuranBook.QuranBookAdapters,
      QuranBookmarkAdapter: app.db.QuranBookmark.Adapter,
      QuranChapterAdapter: app.db.QuranChapter.Adapters,
      QuranJuzAdapter: app.db.QuranJuz.QuranJuzAdapters,
      QuranPageAdapter: app.db.QuranPage.QuranPageAdapter,
      QuranReciterAdapter: app.db.QuranReciter.QuranReciterAdapter,
      QuranSizeAdapter: app.db.QuranSize.Adapter,
      ReciterSurahAdapter: app.db.ReciterSurah.Adapter,
      SubscriptionAdapter: app.db.Subscription.SubscriptionAdapter,
      UserPhotoAdapter: app.db.UserPhotoAdapters,
      UserPlaceAdapter: app.db.UserRecordAdapters,
      UserPostDocumentAdapter: app.db.ChannelPostAdapter,
      VideoLessonAdapter: app.db.VideoLesson.VideoLessonAdapters,
      VotedPollOptionAdapter: app.db.VotedPollOption.VotedPollOptionAdapters,
      WidgetLogAdapter: app.db.WidgetColumnAdapters,
    ): AppDatabase = AppDatabase::class.newDatabase(
      driver = driver,
      AdEventAdapter = AdEventAdapter,
      AppContactAdapter = AppContactAdapter,
      AppUserAdapter = AppUserAdapter,
      ArabicContentAdapter = ArabicContentAdapter,
      AyahCoordinateAdapter = AyahCoordinateAdapter,
      AyahTimingAdapter = AyahTimingAdapter,
      ChapterJuzAdapter = ChapterJuzAdapter,
      ChapterSurahAdapter = ChapterSurahAdapter,
      IxvoNorAdapter = IxvoNorAdapter,
      DuaCategoryAdapter = DuaCategoryAdapter,
      DuaItemAdapter = DuaItemAdapter,
      ExcuseCheckerAdapter = ExcuseCheckerAdapter,
      FeedDocumentAdapter = FeedDocumentAdapter,
      FeedPollAdapter = FeedPollAdapter,
      FeedQuestionAdapter = FeedQuestionAdapter,
      FeedReactionAdapter = FeedReactionAdapter,
      FeedViewAdapter = FeedViewAdapter,
      GreetingPhotoAdapter = GreetingPhotoAdapter,
      GreetingTextAdapter = GreetingTextAdapter,
      NotificationLogAdapter = NotificationLogAdapter,
      PhotoAdAdapter = PhotoAdAdapter,
      PrayerCheckerAdapter = PrayerCheckerAdapter,
      PrayerMethodAdapter = PrayerMethodAdapter,
      PrayerSoundAdapter = PrayerSoundAdapter,
      QueryHistoryAdapter = QueryHistoryAdapter,
      QuranBookAdapter = QuranBookAdapter,
      QuranBookmarkAdapter = QuranBookmarkAdapter,
      QuranChapterAdapter = QuranChapterAdapter,
      QuranJuzAdapter = QuranJuzAdapter,
      QuranPageAdapter = QuranPageAdapter,
      QuranReciterAdapter = QuranReciterAdapter,
      QuranSizeAdapter = QuranSizeAdapter,
      ReciterSurahAdapter = ReciterSurahAdapter,
      SubscriptionAdapter = SubscriptionAdapter,
      UserPhotoAdapter = UserPhotoAdapter,
      UserPlaceAdapter = UserPlaceAdapter,
      UserPostDocumentAdapter = UserPostDocumentAdapter,
      VideoLessonAdapter = VideoLessonAdapter,
      VotedPollOptionAdapter = VotedPollOptionAdapter,
      WidgetLogAdapter = WidgetLogAdapter,
    )
  }
}
