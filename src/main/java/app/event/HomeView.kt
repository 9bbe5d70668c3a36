/*
 * Declares the home screen contract: the view reads one HomeModel snapshot from models and reports
 * user actions through methods that return nothing, covering places, prayers, the feed, ads,
 * greetings, updates and the pro version. Actions that leave the screen become HomeEvent values,
 * accepted by the Consumer that StateProvider exposes.
 */
package app.event

import app.broadcast.ComponentLifecycle
import app.db.DuaItem
import app.db.PrayerChecker
import alertsettings.CalcState
import app.permission.extra.DeviceExtraPermission
import app.shared.UpdateState
import com.badoo.reaktive.base.Consumer
import com.arkivanov.decompose.value.Value
import feed.Entry
import feed.FeedPollData
import feed.ScheduledEntry
import feed.TimedEntry
import feed.UserPostData
import alredor.core.AppUser
import alredor.core.UserPlace
import alredor.core.ObjectId
import alredor.database.model.PollOptionData
import alredor.shared.model.SerializableLocaleDate

interface HomeView : ComponentLifecycle {

  /**
   * Decompose Value holding the current HomeModel, so the screen observes whole snapshots rather
   * than single fields.
   */
  val models: Value<HomeModel>

  fun setSelectedOffset(offset: Long)
  fun refresh()
  fun openSettings()
  fun openNotifications()
  fun requestPermissions()
  fun addPlace(permission: DeviceExtraPermission)
  fun removePlace(permission: DeviceExtraPermission)
  fun showCalendarDay(day: PrayerChecker)
  fun showMissedPrayers(prayer: PrayerChecker)
  fun openAdLink(ad: TimedEntry, link: String)
  fun trackAdClick(ad: TimedEntry, link: String)

  fun openProVersion()
  fun showProVersionHint()
  fun hideProVersionHint()

  fun loadMore()
  fun refreshFeed()
  fun shareItem(item: ScheduledEntry)
  fun openDua(dua: DuaItem)
  fun openLink(link: String)
  fun openFeedItem(item: Entry)
  fun hideFeedItem(item: Entry)
  fun votePollOption(poll: FeedPollData, option: PollOptionData)

  fun showUpdateDialog()
  fun showDialog(title: String, message: String)

  fun showGreeting(greeting: String, name: String)
  fun openGreetingEdit(photoId: String)

  fun showAyahSelection(selection: UserPostData)

  fun onClickUpdate()
  fun onClickFinishUpdate()
  fun onClickAppShare()
  fun onClickContactPromotion()
  fun onClickUserSexSelection()
  fun onAddUserPost()

  /**
   * Immutable snapshot of what the screen shows; isLoadingMore and canLoadMore go with loadMore,
   * and feedList holds the mixed feed rows.
   */
  data class HomeModel(
    val user: AppUser,
    val hasExcuse: Boolean,
    val places: List<UserPlace>,
    val calculation: CalcState,
    val feedList: List<FeedListItem>,
    val isLoadingMore: Boolean,
    val canLoadMore: Boolean,
    val isNotificationsDisabled: Boolean,
    val isPromotionAvailable: Boolean,
    val isPremiumAccount: Boolean,
    val showProVersionHint: Boolean,
    val updateAvailableStatus: UpdateState,
  )

  /**
   * The Consumer is a one-way sink: events go in and no result comes back.
   */
  interface StateProvider {
    val state: Consumer<HomeEvent>
  }

  /**
   * Sealed, so an exhaustive when must handle all six cases; the two objects carry no data.
   */
  sealed interface HomeEvent {
    data class OnViewMissedPrayers(val date: SerializableLocaleDate) : HomeEvent
    data class OnViewDua(val duaItem: DuaItem) : HomeEvent
    data class OnViewItem(val feedItem: Entry) : HomeEvent
    data object OnStartProVersion : HomeEvent
    /**
     * Holds an ObjectId, while openGreetingEdit takes the photo id as a String.
     */
    data class OnGoToGreetingEdit(val greetingPhotoId: ObjectId) : HomeEvent
    data object OnGoToUserSexSelection : HomeEvent
  }
}
