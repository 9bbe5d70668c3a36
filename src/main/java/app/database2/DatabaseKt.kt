/*
 * Exposes two extension functions on the AppDatabase class reference: one returns the generated
 * schema and the other builds a database instance. The schema accessor hands back
 * AppDatabaseImpl.Schema, which SQLDelight uses through a driver to create or migrate storage.
 * newDatabase takes that driver plus one adapter object for each named entry and passes them,
 * unchanged and in the same order, to the AppDatabaseImpl constructor. No state is kept here, and
 * every call yields a new database object over the given driver.
 */
package app.database2

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import app.db.AdEvent
import app.db.AppContact
import app.db.AppDatabase
import app.db.AppUserAdapter
import app.db.ArabicContent
import app.db.AyahCoordinate
import app.db.AyahTiming
import app.db.ChannelEntityAdapters
import app.db.ChannelPhotoAdapters
import app.db.ChannelPostAdapter
import app.db.ChannelRecordAdapters
import app.db.ChapterJuz
import app.db.ChapterSurah
import app.db.CompanyRecordAdapters
import app.db.IxvoNor
import app.db.DuaItem
import app.db.ExcuseChecker
import app.db.FeedReaction
import app.db.FeedView
import app.db.GreetingPhoto
import app.db.GreetingText
import app.db.NameSortAdapters
import app.db.PrayerChecker
import app.db.PrayerMethod
import app.db.PrayerSound
import app.db.PrayerTimeAdapter
import app.db.QueryHistory
import app.db.QuranBook
import app.db.QuranBookmark
import app.db.QuranChapter
import app.db.QuranJuz
import app.db.QuranPage
import app.db.QuranReciter
import app.db.QuranSize
import app.db.ReciterSurah
import app.db.Subscription
import app.db.UserPhotoAdapters
import app.db.UserRecordAdapters
import app.db.VideoLesson
import app.db.VotedPollOption
import app.db.WidgetColumnAdapters
import kotlin.reflect.KClass

/**
 * The receiver is the class reference itself, so this is called as
 * AppDatabase::class.databaseSchema(). The QueryResult.Value result type is SQLDelight's
 * synchronous form, so schema operations run directly through the driver and need no suspension.
 */
fun KClass<AppDatabase>.databaseSchema(): SqlSchema<QueryResult.Value<Unit>> = AppDatabaseImpl.Schema

/**
 * Every argument is forwarded by position, so this parameter list and the argument list below must
 * both follow the AppDatabaseImpl constructor's order; adding or removing an adapter means editing
 * both places. Parameter names do not always echo their types, as with DuaCategoryAdapter taking
 * NameSortAdapters or NotificationLogAdapter taking PrayerTimeAdapter, so supply each adapter by
 * its declared type. Nothing is checked or defaulted here, and the driver and adapters are handed
 * over exactly as given.
 */
fun KClass<AppDatabase>.newDatabase(
    driver: SqlDriver,
    AdEventAdapter: AdEvent.AdEventAdapters,
    AppContactAdapter: AppContact.AppContactAdapter,
    AppUserAdapter: AppUserAdapter,
    ArabicContentAdapter: ArabicContent.ArabicContentAdapter,
    AyahCoordinateAdapter: AyahCoordinate.AyahCoordinateAdapters,
    AyahTimingAdapter: AyahTiming.AyahTimingAdapters,
    ChapterJuzAdapter: ChapterJuz.ChapterJuzAdapters,
    ChapterSurahAdapter: ChapterSurah.ChapterSurahAdapter,
    IxvoNorAdapter: IxvoNor.IxvoNorAdapters,
    DuaCategoryAdapter: NameSortAdapters,
    DuaItemAdapter: DuaItem.DuaItemAdapters,
    ExcuseCheckerAdapter: ExcuseChecker.Adapter,
    FeedDocumentAdapter: ChannelPhotoAdapters,
    FeedPollAdapter: ChannelRecordAdapters,
    FeedQuestionAdapter: ChannelEntityAdapters,
    FeedReactionAdapter: FeedReaction.FeedReactionAdapters,
    FeedViewAdapter: FeedView.FeedViewAdapter,
    GreetingPhotoAdapter: GreetingPhoto.GreetingPhotoAdapter,
    GreetingTextAdapter: GreetingText.Adapter,
    NotificationLogAdapter: PrayerTimeAdapter,
    PhotoAdAdapter: CompanyRecordAdapters,
    PrayerCheckerAdapter: PrayerChecker.PrayerCheckerAdapters,
    PrayerMethodAdapter: PrayerMethod.PrayerMethodAdapter,
    PrayerSoundAdapter: PrayerSound.PrayerSoundAdapters,
    QueryHistoryAdapter: QueryHistory.QueryHistoryAdapters,
    QuranBookAdapter: QuranBook.QuranBookAdapters,
    QuranBookmarkAdapter: QuranBookmark.Adapter,
    QuranChapterAdapter: QuranChapter.Adapters,
    QuranJuzAdapter: QuranJuz.QuranJuzAdapters,
    QuranPageAdapter: QuranPage.QuranPageAdapter,
    QuranReciterAdapter: QuranReciter.QuranReciterAdapter,
    QuranSizeAdapter: QuranSize.Adapter,
    ReciterSurahAdapter: ReciterSurah.Adapter,
    SubscriptionAdapter: Subscription.SubscriptionAdapter,
    UserPhotoAdapter: UserPhotoAdapters,
    UserPlaceAdapter: UserRecordAdapters,
    UserPostDocumentAdapter: ChannelPostAdapter,
    VideoLessonAdapter: VideoLesson.VideoLessonAdapters,
    VotedPollOptionAdapter: VotedPollOption.VotedPollOptionAdapters,
    WidgetLogAdapter: WidgetColumnAdapters
): AppDatabase = AppDatabaseImpl(
    driver,
    AdEventAdapter,
    AppContactAdapter,
    AppUserAdapter,
    ArabicContentAdapter,
    AyahCoordinateAdapter,
    AyahTimingAdapter,
    ChapterJuzAdapter,
    ChapterSurahAdapter,
    IxvoNorAdapter,
    DuaCategoryAdapter,
    DuaItemAdapter,
    ExcuseCheckerAdapter,
    FeedDocumentAdapter,
    FeedPollAdapter,
    FeedQuestionAdapter,
    FeedReactionAdapter,
    FeedViewAdapter,
    GreetingPhotoAdapter,
    GreetingTextAdapter,
    NotificationLogAdapter,
    PhotoAdAdapter,
    PrayerCheckerAdapter,
    PrayerMethodAdapter,
    PrayerSoundAdapter,
    QueryHistoryAdapter,
    QuranBookAdapter,
    QuranBookmarkAdapter,
    QuranChapterAdapter,
    QuranJuzAdapter,
    QuranPageAdapter,
    QuranReciterAdapter,
    QuranSizeAdapter,
    ReciterSurahAdapter,
    SubscriptionAdapter,
    UserPhotoAdapter,
    UserPlaceAdapter,
    UserPostDocumentAdapter,
    VideoLessonAdapter,
    VotedPollOptionAdapter,
    WidgetLogAdapter
)
