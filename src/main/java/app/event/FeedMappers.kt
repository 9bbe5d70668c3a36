/*
 * Adapts the home feed's data for display and interaction: it turns screen state into the view
 * model, raw screen events into home events and feed entries into list items, and builds the feed
 * component. It also selects overdue prayers, picks which Hijri date applies now, and builds share
 * text from a prayer calculation. The mappers are stateless lambdas. The helpers read the system
 * clock directly, so their results depend on when they are called.
 */
package app.event

import app.db.PrayerChecker
import alertsettings.CalcState
import alertsettings.PrayerCalculation
import app.mapping.textEntityMapper
import app.resources.getPrayerFullText
import app.resources.strings
import app.settings.ObligationType
import app.settings.formatTime
import app.broadcast.ComponentContext
import feed.Entry
import feed.FeedDocumentData
import feed.FeedPollData
import feed.FeedQuestionData
import feed.FeedUserPostData
import feed.PhotoAdData
import feed.ScheduledEntry
import feed.TaskStatus
import feed.UserPostData
import app.event.HomeView.HomeEvent
import app.event.HomeView.HomeModel
import app.event.HomeView.StateProvider
import hijri.HijriDate
import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import alredor.api.main.feed.FeedDto
import alredor.api.main.feed.FeedDto.AdDto
import alredor.api.main.feed.FeedDto.ChannelDto
import alredor.api.main.feed.FeedDto.DocumentDto
import alredor.api.main.feed.FeedDto.FeedUserPostDto
import alredor.api.main.feed.FeedDto.PhotoAdDto
import alredor.api.main.feed.FeedDto.PollDto
import alredor.api.main.feed.FeedDto.QuestionDto
import alredor.api.main.feed.UserPostDto
import alredor.core.UserPlace
import alredor.database.model.ChannelInfoData
import alredor.database.model.PollOptionData
import alredor.database.model.TextEntityData
import alredor.database.model.UserReactionData
import prayer.PrayerTimes
import prayer.PrayerTimesExtended

/**
 * Copies each state field into the model as it is, except promotion availability, which is true
 * whenever a promotion contact is present, whatever its contents.
 */
internal val prayerCardMapper: (State) -> HomeModel = { state ->
    HomeModel(
        user = state.user,
        hasExcuse = state.hasExcuse,
        places = state.places,
        calculation = state.calculation,
        feedList = state.feedList,
        isLoadingMore = state.isLoadingMore,
        canLoadMore = state.canLoadMore,
        isNotificationsDisabled = state.isNotificationsDisabled,
        isPromotionAvailable = state.promotionContact != null,
        isPremiumAccount = state.isPremiumAccount,
        showProVersionHint = state.showProVersionHint,
        updateAvailableStatus = state.updateAvailableStatus
    )
}

/**
 * Each screen event maps to the home event of the same name, carrying over its payload. Because
 * the when is used as a value with no else branch, a new screen event kind will not compile until
 * it gets a branch here.
 */
internal val actionMapper: (ScreenEvent2) -> HomeEvent = { event ->
    when (event) {
        is ScreenEvent2.OnViewItem -> HomeEvent.OnViewItem(event.feedItem)
        is ScreenEvent2.OnViewMissedPrayers -> HomeEvent.OnViewMissedPrayers(event.date)
        is ScreenEvent2.OnStartProVersion -> HomeEvent.OnStartProVersion
        is ScreenEvent2.OnViewDua -> HomeEvent.OnViewDua(event.duaItem)
        is ScreenEvent2.OnGoToGreetingEdit -> HomeEvent.OnGoToGreetingEdit(event.greetingPhotoId)
        is ScreenEvent2.OnGoToUserSexSelection -> HomeEvent.OnGoToUserSexSelection
    }
}

/**
 * Every Entry kind needs a branch here: any other kind throws.
 */
internal val contentItemMapper: (Entry) -> FeedListItem = { entry ->
    when (entry) {
        is ScheduledEntry -> FeedItem(entry)
        is PhotoAdData -> AppAdItem(entry)
        is FeedUserPostData -> UserPostItem(entry)
        else -> throw NoWhenBranchMatchedException()
    }
}

/**
 * The component is created with the given context and dependencies and is returned only as a
 * HomeView.
 */
internal fun createComponent(
    componentContext: ComponentContext,
    dependencies: StateProvider
): HomeView = FeedComponent(componentContext, dependencies)

internal fun pendingItems(list: List<PrayerChecker>) = list.filterAndSortPending()

/**
 * Empty input gives an empty list.
 */
private fun List<PrayerChecker>.filterAndSortPending(): List<PrayerChecker> {
    // Keeps only obligatory prayers whose time has already passed and whose status is Pending or
    // Missed. The current instant is read again for each element.
    return this.filter {
        // Sorts newest time first, and breaks ties by higher prayer ordinal first. For example,
        // two entries with equal times and ordinals 1 and 3 come out as 3, then 1.
        it.prayer.type == ObligationType.ObligatoryType && it.time < Clock.System.now()
                && (it.status == TaskStatus.Pending || it.status == TaskStatus.Missed)
    }
        .sortedWith(compareByDescending<PrayerChecker> { it.time }
            .thenByDescending { it.prayer.ordinal })
}


/**
 * While the calculation is still loading there is no date, so the result is null.
 */
fun CalcState.selectAlarmTime(): HijriDate? = when (this) {
    CalcState.Loading -> null
    is CalcState.Calculated -> {
        // Once the current instant is past the extended prayer times' snapshot, the next Hijri
        // date applies instead of the current one.
        if (Clock.System.now() > (calculation.prayerTimes as PrayerTimesExtended).snapshot())
            calculation.nextHijriDate
        else
            calculation.hijriDate
    }
}

/**
 * Passes the calculation's place, date and prayer times, along with the caller's time zone, to the
 * shared text builder.
 */
fun PrayerCalculation.shareText(timeZone: TimeZone): String =
    buildShareText(place, date, timeZone, prayerTimes)
