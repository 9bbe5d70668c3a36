/*
 * Defines the closed set of user actions a screen can emit as one sealed interface. Members
 * without data are singleton data objects, and members with data are data classes holding the
 * entries, identifiers or strings a handler needs. Being sealed, its implementations all sit in
 * this module and package.
 */
package app.event

import app.db.DuaItem
import app.db.PrayerChecker
import app.permission.extra.DeviceExtraPermission
import feed.Entry
import feed.FeedPollData
import feed.ScheduledEntry
import feed.TimedEntry
import feed.UserPostData
import alredor.core.ObjectId
import alredor.database.model.PollOptionData

/**
 * Adding a member breaks any exhaustive when over this type until the new case is handled.
 */
internal sealed interface ScreenEvent {
    data object OnLoadMoreFeedItems : ScreenEvent
    data object OnStartProVersion : ScreenEvent
    data object OnShareApp : ScreenEvent
    data object OnAddUserPost : ScreenEvent
    data object OnOpenContactPromotion : ScreenEvent
    data object OnClickUserSexSelection : ScreenEvent
    data object OnRecalculatePrayerTimes : ScreenEvent
    /**
     * Data class equality compares payloads, so two events with equal fields are equal.
     */
    data class OnShareUserPost(val userPost: UserPostData) : ScreenEvent
    data class OnGoToGreetingEdit(val greetingPhotoId: ObjectId) : ScreenEvent
    data class OnShareItem(val feedItem: ScheduledEntry) : ScreenEvent
    data class OnViewItem(val feedItem: Entry) : ScreenEvent
    data class OnViewFeedItem(val feedId: ObjectId) : ScreenEvent
    data class OnFinishExuseState(val id: Long) : ScreenEvent
    data class OnReactToItem(val feedItem: Entry) : ScreenEvent
    data class OnOpenExtraPermission(val permission: DeviceExtraPermission) : ScreenEvent
    data class OnMarkExtraPermissionDone(val permission: DeviceExtraPermission) : ScreenEvent
    data class OnMarkPrayerDone(val item: PrayerChecker) : ScreenEvent

    data class OnViewMissedPrayers(val prayerChecker: PrayerChecker) : ScreenEvent

    data class OnViewDua(val duaItem: DuaItem) : ScreenEvent

    data class OnSelectPollOption(val feedItem: FeedPollData, val option: PollOptionData) : ScreenEvent

    /**
     * Ad events pass the whole TimedEntry with the number or link, while the feed events below
     * pass only the feed's ObjectId.
     */
    data class OnCallAdPhoneNumber(val adItem: TimedEntry, val phoneNumber: String) : ScreenEvent
    data class OnOpenAdLink(val adItem: TimedEntry, val clickableLink: String) : ScreenEvent
    data class OnClickFeedLink(val feedId: ObjectId, val link: String) : ScreenEvent
    data class OnClickFeedPhone(val feedId: ObjectId, val phone: String) : ScreenEvent

    data object OpenStartUpdate : ScreenEvent
    data object OpenFinishUpdate : ScreenEvent
    data object OpenNotificationsEnableSettings : ScreenEvent
}
