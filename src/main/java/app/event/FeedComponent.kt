/*
 * Runs a home feed screen on MVIKotlin. Each public view method turns a user action into a
 * ScreenEvent and hands it to the store. The inner FeedStore executor handles these intents with
 * network calls, database writes and media service actions. It dispatches FeedMessage values,
 * which FeedReducer folds into State, and publishes ScreenEvent2 labels, which actionMapper turns
 * into values bound to state. Several actions share one error path. When errorMapper classifies a
 * failure as ErrorInfo.ErrorMessage, the event is stored locally or the cached feed is used; any
 * other error goes to errorHandler. The action classes receive the component, plus the FeedStore
 * when they have to change the screen.
 */
package app.event

import alertsettings.CalcState
import alertsettings.PrayerCalculation
import com.arkivanov.decompose.value.Value
import com.arkivanov.decompose.value.operator.map
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.arkivanov.mvikotlin.extensions.reaktive.bind
import com.arkivanov.mvikotlin.extensions.reaktive.labels
import com.badoo.reaktive.observable.map
import app.broadcast.ComponentContext as AppComponentContext
import app.core.support.toStateSource
import app.db.DuaItem
import app.db.ExcuseChecker
import app.db.GreetingPhoto
import app.db.PrayerChecker
import app.mapping.appUserFromProfile
import app.shared.UpdateState
import feed.Entry
import feed.EventType
import feed.FeedDocumentData
import feed.FeedPollData
import feed.FeedQuestionData
import feed.FeedUserPostData
import feed.PhotoAdData
import feed.ScheduledEntry
import feed.TaskStatus
import feed.TimedEntry
import feed.UserPostData
import hijri.HijriDate
import kotlinx.coroutines.launch
import kotlinx.datetime.TimeZone
import ads.postOpenLink
import ads.sendPhoneCall
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.mapNotNull
import app.prefs.observeAppUser
import app.shared.buildPrayerSchedule
import app.shared.ToggleState
import app.db.observeRecentRecords
import app.db.findAllSorted
import app.db.replaceAllRecords
import alredor.api.main.feed.fetchFeedList
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import alredor.api.main.ads.AdOpenLinkRequest
import alredor.api.main.ads.AdPhoneCallRequest
import alredor.api.main.feed.Reaction
import alredor.core.AppUser
import alredor.core.ObjectId
import alredor.shared.model.SerializableLocaleDate
import kotlin.random.Random
import alredor.core.SexSettings
import alredor.core.UserPlace
import alredor.database.model.PollOptionData
import com.arkivanov.mvikotlin.core.instancekeeper.getStore
import org.koin.core.component.KoinComponent
import app.permission.extra.DeviceExtraPermission
import app.settings.randomAlphanumeric
import app.settings.Gender
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.minutes
import app.broadcast.ErrorInfo
import app.broadcast.FeedItem as DashboardRepository
import org.koin.core.component.inject
import app.broadcast.errorMapper
import app.settings.TextLayout
import feed.TextSlot
import alredor.api.main.greeting.GreetingPhotoDto
import alredor.api.main.greeting.GreetingTextDto
import greeting.api.fetchGreetingPhotos
import greeting.api.fetchGreetingTexts
import greeting.photoDtoConverter
import greeting.textDtoConverter
import logging.AdLogger
import alredor.api.main.feed.FeedPollVoteRequest
import alredor.api.main.feed.FeedReactionRequest
import alredor.api.main.feed.FeedViewRequest
import alredor.api.main.feed.fetchFeedView
import alredor.api.main.feed.submitPollVote
import alredor.api.main.feed.submitReaction
import alredor.api.main.model.PageQuery
import alredor.shared.app.greeting.saveGreetingPhotos
import alredor.shared.app.greeting.saveGreetingTexts
import app.permission.extra.buildExtraPermissions
import app.permission.extra.buildQuoteShareText
import app.permission.extra.buildShareText
import app.prefs.isShowPromotionEnabled
import app.shared.openAddUserPostIntent
import time.Timestamp

/**
 * Delegates AppComponentContext to componentContext and HomeView.StateProvider to dependencies.
 * Members used below without a declaration in this class, such as instanceKeeper, lifecycle,
 * database, apiClient, profile and mediaService, resolve through these delegations.
 */
class FeedComponent(
    private val componentContext: AppComponentContext,
    private val dependencies: HomeView.StateProvider
) : HomeView, KoinComponent, AppComponentContext by componentContext, HomeView.StateProvider by dependencies {

    /**
     * Koin's inject() resolves the repository lazily, on first access rather than at construction.
     */
    internal val repository: DashboardRepository by inject()

    /**
     * getStore keeps the store in the instance keeper, so the factory lambda runs only when no
     * store is retained yet, and the same store survives a recreation of the component.
     */
    private val store = instanceKeeper.getStore { DashboardStore(this) }

    /**
     * Each new store state is mapped through prayerCardMapper, so the exposed models always follow
     * the latest State.
     */
    override val models: Value<HomeView.HomeModel> = store.toStateSource().map(prayerCardMapper)

    init {
        // With CREATE_DESTROY the binding starts when the lifecycle is created and stops when it
        // is destroyed. Labels published before creation or after destruction therefore never
        // reach state.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.labels.map(actionMapper) bindTo state
        }
    }

    /**
     * Only publishes a navigation label carrying the dua; no state changes.
     */
    override fun openDua(dua: DuaItem) {
        store.accept(ScreenEvent.OnViewDua(dua))
    }

    /**
     * Sends the same event as openProVersion, which only publishes the OnStartProVersion label.
     */
    override fun hideProVersionHint() {
        store.accept(ScreenEvent.OnStartProVersion)
    }

    /**
     * OpenStartUpdate launches RefreshFeedAction, which waits on mediaSession.awaitResult and
     * dispatches nothing.
     */
    override fun refreshFeed() {
        store.accept(ScreenEvent.OpenStartUpdate)
    }

    override fun openProVersion() {
        store.accept(ScreenEvent.OnStartProVersion)
    }

    override fun loadMore() {
        store.accept(ScreenEvent.OnLoadMoreFeedItems)
    }

    override fun shareItem(item: ScheduledEntry) {
        store.accept(ScreenEvent.OnShareItem(item))
    }

    /**
     * The link string is wrapped with ObjectId.of and published as a greeting-edit label, so the
     * value must be accepted by ObjectId.of.
     */
    override fun openLink(link: String) {
        store.accept(ScreenEvent.OnGoToGreetingEdit(ObjectId.of(link)))
    }

    /**
     * The title becomes the ObjectId of an OnClickFeedLink event. The executor opens that event's
     * link through the media service and then reports the click in a coroutine.
     */
    override fun showDialog(title: String, message: String) {
        store.accept(ScreenEvent.OnClickFeedLink(ObjectId.of(title), message))
    }

    override fun openFeedItem(item: Entry) {
        store.accept(ScreenEvent.OnViewItem(item))
    }

    /**
     * OnMarkPrayerDone writes the Done status to the database and dispatches nothing, so the
     * visible reminder card is not changed by this call.
     */
    override fun showMissedPrayers(prayer: PrayerChecker) {
        store.accept(ScreenEvent.OnMarkPrayerDone(prayer))
    }

    override fun openNotifications() {
        store.accept(ScreenEvent.OpenNotificationsEnableSettings)
    }

    /**
     * Publishes the checker's year, month and day as a SerializableLocaleDate label for
     * navigation.
     */
    override fun showCalendarDay(day: PrayerChecker) {
        store.accept(ScreenEvent.OnViewMissedPrayers(day))
    }

    /**
     * OnReactToItem toggles the reaction. An item whose note is non-null has its reaction removed;
     * otherwise a like is sent.
     */
    override fun hideFeedItem(item: Entry) {
        store.accept(ScreenEvent.OnReactToItem(item))
    }

    override fun votePollOption(poll: FeedPollData, option: PollOptionData) {
        store.accept(ScreenEvent.OnSelectPollOption(poll, option))
    }

    /**
     * The link is passed as the phone number: the executor dials it and records a PhoneCall ad
     * event.
     */
    override fun openAdLink(ad: TimedEntry, link: String) {
        store.accept(ScreenEvent.OnCallAdPhoneNumber(ad, link))
    }

    /**
     * The executor opens the link and records a LinkClick ad event for the ad.
     */
    override fun trackAdClick(ad: TimedEntry, link: String) {
        store.accept(ScreenEvent.OnOpenAdLink(ad, link))
    }

    /**
     * The greeting string becomes the ObjectId and the name the phone. The executor dials that
     * phone and reports the click.
     */
    override fun showGreeting(greeting: String, name: String) {
        store.accept(ScreenEvent.OnClickFeedPhone(ObjectId.of(greeting), name))
    }

    /**
     * OnViewFeedItem only reports a view of this id to the server, or stores it offline; the
     * screen state is not touched.
     */
    override fun openGreetingEdit(photoId: String) {
        store.accept(ScreenEvent.OnViewFeedItem(ObjectId.of(photoId)))
    }

    /**
     * openSettings, refresh and showProVersionHint all send OnRecalculatePrayerTimes, which
     * recomputes times for the first stored place.
     */
    override fun openSettings() {
        store.accept(ScreenEvent.OnRecalculatePrayerTimes)
    }

    override fun refresh() {
        store.accept(ScreenEvent.OnRecalculatePrayerTimes)
    }

    /**
     * OnOpenExtraPermission tries to open the permission screen and updates the permission card
     * depending on the outcome.
     */
    override fun addPlace(permission: DeviceExtraPermission) {
        store.accept(ScreenEvent.OnOpenExtraPermission(permission))
    }

    /**
     * Same event as openNotifications: it asks mediaService.requestToggle.
     */
    override fun requestPermissions() {
        store.accept(ScreenEvent.OpenNotificationsEnableSettings)
    }

    override fun showUpdateDialog() {
        store.accept(ScreenEvent.OpenStartUpdate)
    }

    /**
     * The offset becomes the id of OnFinishExuseState. DeletePostAction uses it as the key when
     * writing the excuse end time.
     */
    override fun setSelectedOffset(offset: Long) {
        store.accept(ScreenEvent.OnFinishExuseState(offset))
    }

    override fun showProVersionHint() {
        store.accept(ScreenEvent.OnRecalculatePrayerTimes)
    }

    /**
     * Shares the text built by buildQuoteShareText for the user post.
     */
    override fun showAyahSelection(selection: UserPostData) {
        store.accept(ScreenEvent.OnShareUserPost(selection))
    }

    /**
     * Removes the permission from the reminder card at once, while the stored flag is written in a
     * coroutine.
     */
    override fun removePlace(permission: DeviceExtraPermission) {
        store.accept(ScreenEvent.OnMarkExtraPermissionDone(permission))
    }

    override fun onClickUpdate() {
        store.accept(ScreenEvent.OpenStartUpdate)
    }

    /**
     * OpenFinishUpdate clears mediaSession synchronously.
     */
    override fun onClickFinishUpdate() {
        store.accept(ScreenEvent.OpenFinishUpdate)
    }

    /**
     * Shares nothing unless prayer times are already calculated.
     */
    override fun onClickAppShare() {
        store.accept(ScreenEvent.OnShareApp)
    }

    override fun onClickContactPromotion() {
        store.accept(ScreenEvent.OnOpenContactPromotion)
    }

    /**
     * Removes the sex-selection card before publishing the navigation label.
     */
    override fun onClickUserSexSelection() {
        store.accept(ScreenEvent.OnClickUserSexSelection)
    }

    override fun onAddUserPost() {
        store.accept(ScreenEvent.OnAddUserPost)
    }


    /**
     * The executor with a Unit bootstrap action. ScreenEvent intents either run synchronously on
     * the current state or launch coroutines in scope. FeedMessage goes to the reducer and
     * ScreenEvent2 goes out as labels.
     */
    internal inner class FeedStore : CoroutineExecutor<ScreenEvent, Unit, State, FeedMessage, ScreenEvent2>() {

        /**
         * The ten-character id is created once per ad event. It is used both in the request and in
         * the offline record, so a resend carries the same id.
         */
        fun generateRandomId() = randomAlphanumeric(10)

        /**
         * Lets the actions and coroutines outside the executor dispatch a message.
         */
        infix fun dispatchMessageOf(message: FeedMessage) = dispatch(message)

        /**
         * Random.nextFloat() is in [0, 1), so a dua is tried about 30% of the time. Even then it
         * is null when selectRandomItem finds no row; for example, a draw of 0.75 with an empty
         * table still gives null.
         */
        fun pickRandomDua() =
            if (Random.nextFloat() > 0.7f) database.duaQueries.selectRandomItem().executeAsOneOrNull() else null

        // A greeting is shown only if any exist, and then always on dates with a holiday, otherwise at random
        fun pickRandomGreeting(date: HijriDate?, includePremium: Boolean) =
            if (database.greetingQueries.getGreetingPhotoCountExt(includePremium).executeAsOne() != 0L && (date?.holiday != null || Random.nextFloat() > 0.8f)) RandomGreeting(
                database.greetingQueries.getRandomGreetingPhotoExt(includePremium).executeAsOne(),
            ) else null

        /**
         * Runs once when the store is bootstrapped. It sets the pro hint, then starts the
         * long-running collectors and the first feed load, each in its own coroutine so one slow
         * flow does not block the others.
         */
        override fun executeAction(action: Unit) {
            if (billing.isPlayServicesAvailable() && !profile.autoGenerated) dispatch(FeedMessage.OnProVersionIsAvailable)
            // Every non-null user emission replaces both the user and the full places list in the
            // state.
            scope.launch {
                observeAppUser(preferences.store()).filterNotNull().collect { user -> dispatch(FeedMessage.OnPlacesLoaded(user, user.places)) }
            }
            scope.launch {
                // mapNotNull drops null users and users with no places. With an empty places list,
                // no schedule is built and the previous calculation stays in the state.
                observeAppUser(preferences.store()).mapNotNull { it?.places?.firstOrNull() }.collect { place ->
                    dispatch(FeedMessage.OnCalculated(buildPrayerSchedule(place, database.prayerMethodQueries.findByNameId(place.methodNameId).executeAsOne())))
                }
            }
            // ListFlowCollector and FlagFlowCollector run as separate coroutines that receive the
            // component and this executor for dispatching.
            scope.launch(block = ListFlowCollector(this@FeedComponent, this))
            scope.launch(block = FlagFlowCollector(this@FeedComponent, this))
            // The update check is started before the state is collected; NoUpdate is not forwarded.
            scope.launch(block = ResultFlowCollector(this@FeedComponent, this))
            // An undefined toggle asks for a request instead of dispatching.
            scope.launch(block = StateFlowCollector(this@FeedComponent, this))
            scope.launch {
                // The date lambda is called only after the network fetch inside loadFeed. It
                // therefore reads whatever calculation the place collector has dispatched by then,
                // not the state at bootstrap.
                loadFeed(null, profile.userSex, true, { state().calculation.selectAlarmTime() }, true)
            }
        }

        /**
         * Loads the first feed page and everything shown above it: permission, excuse and prayer
         * reminders, a random dua, a greeting, the sex selection and the promotion contact. All of
         * it goes out in one OnFeedLoaded message. On a failure that is not a connection-type
         * error, the error is reported and nothing is dispatched.
         */
        private suspend fun loadFeed(
            fromId: String?,
            gender: Gender,
            fromApi: Boolean,
            currentDate: () -> HijriDate?,
            checkExcuse: Boolean
        ) {
            val handler = errorHandler
            val allItems: List<Entry>? = try {
                // The language name and premium flag pick the server's feed; each result element
                // is converted by feedItemMapper.
                val items = apiClient.fetchFeedList(profile.language.name, profile.isPremiumAvailable).result.map(feedItemMapper)
                // An empty response leaves the cached records untouched instead of replacing them
                // with nothing. The screen still receives the empty list.
                if (items.isNotEmpty()) {
                    database.feedQueries.replaceAllRecords(items)
                }
                items
            } catch (e: Throwable) {
                AdLogger.log("MVI: error message ${e.message} ${e.stackTraceToString()}")
                // Only ErrorInfo.ErrorMessage falls back to the cache, read with findAllSorted.
                // Other errors are reported and give null.
                if (errorMapper(e) is ErrorInfo.ErrorMessage) {
                    // Without a connection the cached feed is shown
                    database.feedQueries.findAllSorted()
                } else {
                    handler.handleError(e)
                    null
                }
            }

            // Null means the error was already handed to errorHandler, so the state stays as it
            // was.
            if (allItems == null) return
            val now = Clock.System.now()
            val extraPermissions = buildExtraPermissions(database, mediaService)
            // The contact is used only when promotion is enabled and a telegram contact row
            // exists. Its content gets a start parameter appended; otherwise promotionContact is
            // null and the promotion click does nothing.
            val promotionContact = if (preferences.store().isShowPromotionEnabled()) {
                database.appContactQueries.findTypeAndSubType("contact", "telegram").executeAsOneOrNull()?.let { "${it.content}?start=promote" }
            } else null
            val randomDua = pickRandomDua()
            // Dua and greeting are drawn independently, so one load can show both, one or neither.
            val randomGreeting = pickRandomGreeting(currentDate(), profile.isPremiumAvailable)
            // The sex-selection card appears only when no dua and no greeting were picked and the
            // gender is Unspecified. It never shares a load with those injections.
            val userSexSelection =
                if (randomDua == null && randomGreeting == null && gender == Gender.Unspecified) UserSexSelection(gender) else null
            // Only an excuse without an end date is still active
            val excuseChecker = if (checkExcuse) {
                // excuseStateFor(now) gives at most one row; a missing row or one with an end time
                // means no excuse card.
                database.prayerCheckerQueries.excuseStateFor(now).executeAsOneOrNull()?.takeIf { it.endTime == null }
            } else null
            // Only statuses from 24 hours ago up to 5 minutes ago are considered. At 12:00, for
            // example, the window runs from 12:00 the previous day to 11:55, so a prayer within
            // the last five minutes is not yet listed.
            val prayerStatuses = pendingItems(
                database.prayerCheckerQueries.statusesBetween(now.minus(1.days), now.minus(5.minutes)).executeAsList()
            )
            dispatch(
                FeedMessage.OnFeedLoaded(
                    feed = allItems,
                    prayerStatuses = prayerStatuses,
                    excuseChecker = excuseChecker,
                    randomDua = randomDua,
                    randomGreeting = randomGreeting,
                    userSexSelection = userSexSelection,
                    extraPermissions = extraPermissions,
                    promotionContact = promotionContact
                )
            )
        }

        /**
         * Reports an ad phone call. A connection-type failure saves the event through
         * upsertAdEvent with the same request id; any other failure goes to errorHandler.
         */
        private suspend fun phoneCall(intent: ScreenEvent.OnCallAdPhoneNumber) {
            val requestId = generateRandomId()
            val handler = errorHandler
            try {
                sendPhoneCall(apiClient, AdPhoneCallRequest((intent.adItem as PhotoAdData)._id, requestId, intent.phoneNumber))
            } catch (e: Throwable) {
                AdLogger.log("MVI: error message ${e.message} ${e.stackTraceToString()}")
                if (errorMapper(e) is ErrorInfo.ErrorMessage) {
                    // Kept locally so it can be sent once the connection is back
                    val now = Clock.System.now()
                    // The same instant is stored as both modified and created time of the new
                    // record.
                    database.feedQueries.upsertAdEvent((intent.adItem as PhotoAdData)._id.id, EventType.PhoneCall, requestId, intent.phoneNumber, now, now)
                } else {
                    handler.handleError(e)
                }
            }
        }

        /**
         * Same flow as phoneCall, but the request and the stored event carry the clicked link and
         * EventType.LinkClick.
         */
        private suspend fun adLinkClick(intent: ScreenEvent.OnOpenAdLink) {
            val requestId = generateRandomId()
            val handler = errorHandler
            try {
                apiClient.postOpenLink(AdOpenLinkRequest((intent.adItem as PhotoAdData)._id, requestId, intent.clickableLink))
            } catch (e: Throwable) {
                AdLogger.log("MVI: error message ${e.message} ${e.stackTraceToString()}")
                if (errorMapper(e) is ErrorInfo.ErrorMessage) {
                    // Kept locally so it can be sent once the connection is back
                    val now = Clock.System.now()
                    database.feedQueries.upsertAdEvent((intent.adItem as PhotoAdData)._id.id, EventType.LinkClick, requestId, intent.clickableLink, now, now)
                } else {
                    handler.handleError(e)
                }
            }
        }

        /**
         * Branches that only read state or call the media service run synchronously. Branches that
         * touch the network or the extraPermission storage are launched in scope, so this method
         * returns before they finish.
         */
        override fun executeIntent(intent: ScreenEvent) {
            when (intent) {
                is ScreenEvent.OnRecalculatePrayerTimes -> {
                    // Without any stored place, nothing is recalculated and no message is sent.
                    val place: UserPlace = state().places.firstOrNull() ?: return
                    // executeAsOne requires exactly one prayer method row for the place's
                    // methodNameId, and throws otherwise.
                    val times = buildPrayerSchedule(place, database.prayerMethodQueries.findByNameId(place.methodNameId).executeAsOne())
                    dispatch(FeedMessage.OnPrayerTimesRecalculated(times))
                }
                is ScreenEvent.OnViewFeedItem -> scope.launch {
                    ViewPostAction(this@FeedComponent, intent)()
                }
                is ScreenEvent.OnReactToItem -> scope.launch {
                    ReactToPostAction(this@FeedComponent, intent, this@FeedStore)()
                }
                is ScreenEvent.OnMarkPrayerDone -> {
                    val updatedAt = Clock.System.now()
                    // The row is found by year, month, day and prayer. Its status becomes Done,
                    // together with the item's time and two timestamps taken now.
                    database.prayerCheckerQueries.updatePrayerStatus(
                        TaskStatus.Done,
                        intent.item.time,
                        Clock.System.now(),
                        intent.item.year,
                        intent.item.month,
                        intent.item.day,
                        intent.item.prayer,
                        updatedAt
                    )
                }
                is ScreenEvent.OnShareItem -> mediaService.shareText(intent.feedItem.buildShareText())
                is ScreenEvent.OnShareUserPost -> mediaService.shareText(intent.userPost.buildQuoteShareText())
                is ScreenEvent.OnSelectPollOption -> scope.launch {
                    pollUpdateCoroutine(this@FeedComponent, intent, this@FeedStore)
                }
                is ScreenEvent.OnViewItem -> {
                    val feedItem = intent.feedItem
                    // Every viewed item is published for navigation. Only a PhotoAdData
                    // additionally starts adOpenCoroutine, and any other type returns here.
                    publish(ScreenEvent2.OnViewItem(feedItem))
                    if (feedItem !is PhotoAdData) return
                    scope.launch {
                        adOpenCoroutine(this@FeedComponent, this@FeedStore, intent)
                    }
                }
                is ScreenEvent.OnViewMissedPrayers -> {
                    // The checker's year, month and day are passed straight into the date, without
                    // any time zone conversion.
                    val date = SerializableLocaleDate(intent.prayerChecker.year, intent.prayerChecker.month, intent.prayerChecker.day)
                    publish(ScreenEvent2.OnViewMissedPrayers(date))
                }
                is ScreenEvent.OnLoadMoreFeedItems -> {
                    val state = state()
                    // Only FeedItem entries are counted, so reminders, dua, greeting, user posts
                    // and ads do not shift the paging offset. For example, a permission card, a
                    // dua, three FeedItem and one UserPostItem give 3.
                    val loadedCount = state.feedList.count { it is FeedItem }
                    // No request is started while one is running, after the last page, or when no
                    // FeedItem is loaded yet.
                    if (state.canLoadMore && !state.isLoadingMore && loadedCount > 0) {
                        // OnLoadingMoreFeedStarted is dispatched before the launch, so a second
                        // call right after this one already sees isLoadingMore true and is
                        // ignored. The coroutine receives the state snapshot taken before that
                        // flag was set.
                        dispatch(FeedMessage.OnLoadingMoreFeedStarted)
                        scope.launch {
                            feedPageCoroutine(this@FeedComponent, this@FeedStore, state, loadedCount)
                        }
                    }
                }
                is ScreenEvent.OnClickFeedLink -> {
                    // The URL opens immediately; the click report runs afterwards in a coroutine
                    // and does not hold up opening the URL.
                    mediaService.openUrl(intent.link)
                    scope.launch {
                        linkClickCoroutine(this@FeedComponent, intent)
                    }
                }
                is ScreenEvent.OnClickFeedPhone -> {
                    mediaService.dial(intent.phone)
                    scope.launch {
                        phoneClickCoroutine(this@FeedComponent, intent)
                    }
                }
                is ScreenEvent.OnShareApp -> {
                    val calculation = state().calculation
                    if (calculation is CalcState.Calculated) {
                        // The share text is formatted in the device's current default time zone.
                        val text = calculation.calculation.shareText(TimeZone.currentSystemDefault())
                        mediaService.shareText(text)
                    }
                }
                is ScreenEvent.OnCallAdPhoneNumber -> {
                    mediaService.dial(intent.phoneNumber)
                    scope.launch { phoneCall(intent) }
                }
                is ScreenEvent.OnOpenAdLink -> {
                    mediaService.openUrl(intent.clickableLink)
                    scope.launch { adLinkClick(intent) }
                }
                is ScreenEvent.OnOpenExtraPermission -> scope.launch {
                    // The permission card is updated only after openExtraPermission or
                    // loadWithCallback return, inside the coroutine.
                    ApplyBookmarkAction(this@FeedComponent, intent, this@FeedStore)()
                }
                is ScreenEvent.OnMarkExtraPermissionDone -> {
                    // The storage write is launched, but the card update is dispatched right away,
                    // so the card disappears even before the database is written.
                    scope.launch {
                        NotifyBookmarkAdded(this@FeedComponent, intent)()
                    }
                    dispatch(FeedMessage.OnExtraPermissionMarkedDone(intent.permission))
                }
                is ScreenEvent.OnOpenContactPromotion -> {
                    // Without a promotion contact in the state, the click does nothing.
                    state().promotionContact?.let { mediaService.openUrl(it) }
                }
                is ScreenEvent.OpenNotificationsEnableSettings -> mediaService.requestToggle()
                is ScreenEvent.OnStartProVersion -> publish(ScreenEvent2.OnStartProVersion)
                is ScreenEvent.OnAddUserPost -> mediaService.openAddUserPostIntent(profile.id.id)
                is ScreenEvent.OpenFinishUpdate -> mediaSession.clear()
                is ScreenEvent.OpenStartUpdate -> scope.launch { RefreshFeedAction(this@FeedComponent)() }
                is ScreenEvent.OnViewDua -> publish(ScreenEvent2.OnViewDua(intent.duaItem))
                is ScreenEvent.OnGoToGreetingEdit -> publish(ScreenEvent2.OnGoToGreetingEdit(intent.greetingPhotoId))
                is ScreenEvent.OnClickUserSexSelection -> {
                    // Dispatching first removes the card from the list before the navigation label
                    // goes out.
                    dispatch(FeedMessage.OnUserSexSelectionEnded)
                    publish(ScreenEvent2.OnGoToUserSexSelection)
                }
                is ScreenEvent.OnFinishExuseState -> {
                    // The instant is taken once, so the stored excuse and the reducer record the same
                    // end time.
                    val now = Clock.System.now()
                    scope.launch {
                        DeletePostAction(this@FeedComponent, now, intent, this@FeedStore)()
                    }
                }
            }
        }

    }

    /**
     * Messages that the executor and the action classes dispatch, each handled by exactly one
     * FeedReducer branch. OnSexSettingsUpdated and OnSexSelected are abstract classes, so a
     * concrete subtype supplies their values.
     */
    internal sealed interface FeedMessage {
        data class OnCalculated(val calc: PrayerCalculation) : FeedMessage

        data class OnCheckerStatusesUpdated(val statuses: List<PrayerChecker>) : FeedMessage

        data class OnExcuseFinished(val endDate: Instant) : FeedMessage

        data class OnExtraPermissionMarkedDone(val permission: DeviceExtraPermission) : FeedMessage

        data class OnExtraPermissionOpened(val permission: DeviceExtraPermission) : FeedMessage

        /**
         * Carries everything needed to rebuild the whole feed list in one reducer step.
         */
        data class OnFeedLoaded(
            val feed: List<Entry>,
            val prayerStatuses: List<PrayerChecker>,
            val excuseChecker: ExcuseChecker?,
            val randomDua: DuaItem?,
            val randomGreeting: RandomGreeting?,
            val userSexSelection: UserSexSelection?,
            val extraPermissions: List<DeviceExtraPermission>,
            val promotionContact: String?
        ) : FeedMessage

        data class OnFeedPollUpdated(val poll: FeedPollData) : FeedMessage

        data object OnLoadingMoreFeedEnded : FeedMessage

        data object OnLoadingMoreFeedStarted : FeedMessage

        /**
         * fromApi becomes canLoadMore in the reducer, so a page that did not come from the API
         * ends further paging.
         */
        data class OnMoreFeedLoaded(
            val feed: List<Entry>,
            val fromApi: Boolean,
            val randomDua: DuaItem?,
            val randomGreeting: RandomGreeting?
        ) : FeedMessage

        data object OnNewlySubscribed : FeedMessage

        data object OnNotificationsDisabled : FeedMessage

        data object OnNotificationsEnabled : FeedMessage

        data class OnPlacesLoaded(val user: AppUser, val places: List<UserPlace>) : FeedMessage

        data class OnPrayerTimesRecalculated(val times: PrayerCalculation) : FeedMessage

        data object OnProVersionIsAvailable : FeedMessage

        data class OnReactedToItem(val feedItem: Entry) : FeedMessage

        abstract class OnSexSettingsUpdated : FeedMessage {
            abstract val sexSettings: SexSettings
        }

        data class OnUpdateStatusChange(val status: UpdateState) : FeedMessage

        abstract class OnSexSelected : FeedMessage {
            abstract val sexSettings: SexSettings
            abstract val gender: Gender
        }

        data object OnUserSexSelectionEnded : FeedMessage
    }

    /**
     * A pure mapping from the current State and a message to a new State through copy. Entries are
     * matched by comparing the list entry's id with the message item's title.
     */
    internal object FeedReducer : Reducer<State, FeedMessage> {
        override fun State.reduce(msg: FeedMessage): State =
            when (msg) {
                is FeedMessage.OnFeedLoaded -> {
                    val excuseEntries: List<FeedListItem> =
                        if (msg.excuseChecker != null) listOf(ExcuseReminder(msg.excuseChecker)) else emptyList()
                    // An active excuse hides the prayer reminder. With an excuse and 5 pending
                    // statuses, only the excuse card is shown.
                    val prayerStatusEntries: List<FeedListItem> =
                        if (excuseEntries.isEmpty() && msg.prayerStatuses.isNotEmpty()) listOf(PrayerReminder(msg.prayerStatuses)) else emptyList()
                    val extraPermissionEntries: List<FeedListItem> =
                        if (msg.extraPermissions.isNotEmpty()) listOf(ExtraPermissionReminder(msg.extraPermissions)) else emptyList()
                    // Items are converted by contentItemMapper before dua, greeting and sex
                    // selection are inserted into the same list.
                    val feed = msg.feed.map(contentItemMapper).toMutableList()
                    addInjectedItems(feed, msg.randomDua, msg.randomGreeting, msg.userSexSelection)

                    // The whole list is replaced, so pages loaded earlier are dropped. The order
                    // is permission card, excuse card, prayer card, then the feed. For example,
                    // one permission, an active excuse, 10 items and a dua give 13 entries.
                    copy(
                        feedList = extraPermissionEntries + excuseEntries + prayerStatusEntries + feed,
                        promotionContact = msg.promotionContact,
                        hasExcuse = msg.excuseChecker != null
                    )
                }
                is FeedMessage.OnProVersionIsAvailable -> copy(showProVersionHint = true)
                is FeedMessage.OnPlacesLoaded -> copy(user = msg.user, places = msg.places)
                is FeedMessage.OnCalculated -> copy(calculation = CalcState.Calculated(msg.calc))
                is FeedMessage.OnReactedToItem -> copy(
                    feedList = feedList.map { entry ->
                        if (entry.id == msg.feedItem.title) {
                            // Tapping again removes an existing reaction
                            val reaction = if (msg.feedItem.note != null) null else Reaction.like.reaction
                            // User posts and ads keep their own entry types; the other data types
                            // become FeedItem. Any other type throws.
                            val updated: FeedListItem = when (val item = msg.feedItem) {
                                is FeedQuestionData -> FeedItem(item.copy(reactionByMe = reaction))
                                is FeedDocumentData -> FeedItem(item.copy(reactionByMe = reaction))
                                is FeedUserPostData -> UserPostItem(item.copy(reactionByMe = reaction))
                                is FeedPollData -> FeedItem(item.copy(reactionByMe = reaction))
                                is PhotoAdData -> AppAdItem(item.copy(reactionByMe = reaction))
                                else -> throw NoWhenBranchMatchedException()
                            }
                            updated
                        } else {
                            entry
                        }
                    }
                )
                is FeedMessage.OnFeedPollUpdated -> copy(
                    feedList = feedList.map { entry -> if (entry.id == msg.poll.title) FeedItem(msg.poll) else entry }
                )
                is FeedMessage.OnLoadingMoreFeedStarted -> copy(isLoadingMore = true)
                is FeedMessage.OnMoreFeedLoaded -> {
                    // Items whose title already matches an entry id are skipped. With existing ids
                    // a and b and a page a, c, d, only c and d are appended.
                    val newFeed = msg.feed
                        .filter { item -> feedList.find { it.id == item.title } == null }
                        .map(contentItemMapper)
                        .toMutableList()
                    // Positions are relative to the new page, so dua and greeting land within the
                    // first slots of the appended part. A sex selection is never added on paging.
                    addInjectedItems(newFeed, msg.randomDua, msg.randomGreeting, null)
                    // Appending also ends the loading flag, and paging continues only when the
                    // page came from the API.
                    copy(feedList = feedList + newFeed, isLoadingMore = false, canLoadMore = msg.fromApi)
                }
                is FeedMessage.OnLoadingMoreFeedEnded -> copy(isLoadingMore = false, canLoadMore = false)
                is FeedMessage.OnExtraPermissionOpened -> copy(
                    feedList = feedList.map { entry ->
                        if (entry is ExtraPermissionReminder) {
                            // Only the permission equal to the message's permission is marked
                            // opened; the others stay as they are.
                            entry.copy(permissions = entry.permissions.map { if (it == msg.permission) it.copy(opened = true) else it })
                        } else {
                            entry
                        }
                    }
                )
                is FeedMessage.OnExtraPermissionMarkedDone -> copy(
                    feedList = feedList.mapNotNull { entry ->
                        if (entry is ExtraPermissionReminder) {
                            // When the last permission is removed, mapNotNull drops the whole
                            // reminder card.
                            val permissions = entry.permissions.filter { it != msg.permission }
                            if (permissions.isEmpty()) null else entry.copy(permissions = permissions)
                        } else {
                            entry
                        }
                    }
                )
                is FeedMessage.OnNotificationsEnabled -> copy(isNotificationsDisabled = false)
                is FeedMessage.OnNotificationsDisabled -> copy(isNotificationsDisabled = true)
                is FeedMessage.OnNewlySubscribed -> copy(isPremiumAccount = true, showProVersionHint = false)
                is FeedMessage.OnUpdateStatusChange -> copy(updateAvailableStatus = msg.status)
                is FeedMessage.OnPrayerTimesRecalculated -> copy(calculation = CalcState.Calculated(msg.times))
                is FeedMessage.OnSexSelected -> copy(
                    feedList = feedList.map { entry ->
                        if (entry is UserSexSelection) entry.copy(userSex = msg.gender, sexSettings = msg.sexSettings) else entry
                    }
                )
                is FeedMessage.OnSexSettingsUpdated -> copy(
                    feedList = feedList.map { entry ->
                        if (entry is UserSexSelection) entry.copy(sexSettings = msg.sexSettings) else entry
                    }
                )
                is FeedMessage.OnUserSexSelectionEnded -> copy(feedList = feedList.filter { it !is UserSexSelection })
                is FeedMessage.OnExcuseFinished -> copy(feedList = feedList.filter { it !is ExcuseReminder })
                is FeedMessage.OnCheckerStatusesUpdated -> {
                    // The old prayer card is removed and the new one is put first, ahead of any
                    // permission card. This differs from the order used by OnFeedLoaded. An empty
                    // status list just removes the card.
                    val newFeed = feedList.filter { it !is PrayerReminder }
                    copy(
                        feedList = if (msg.statuses.isNotEmpty()) listOf(PrayerReminder(msg.statuses)) + newFeed else newFeed
                    )
                }
            }

        // The dua and greeting go near the top at a random position, the sex selection always first
        private fun addInjectedItems(
            feed: MutableList<FeedListItem>,
            randomDua: DuaItem?,
            randomGreeting: RandomGreeting?,
            userSexSelection: UserSexSelection?
        ) {
            // The dua goes at index 0 to 2 and the greeting at index 0 to 3, both clamped to the
            // size. The greeting is inserted after the dua and can push it down by one. The sex
            // selection is inserted last at 0, so it always ends up first. With a one-item feed
            // and a draw of 2, the dua is clamped to index 1, the end.
            randomDua?.let { dua -> feed.add(Random.nextInt(3).coerceAtMost(feed.size), RandomDua(dua)) }
            randomGreeting?.let { greeting -> feed.add(Random.nextInt(4).coerceAtMost(feed.size), greeting) }
            userSexSelection?.let { selection -> feed.add(0, selection) }
        }

    }


    /**
     * Waits for mediaSession.awaitResult and dispatches nothing itself.
     */
    internal class RefreshFeedAction(
        private val component: FeedComponent
    ) {
        suspend operator fun invoke() {
            component.mediaSession.awaitResult()
        }
    }

    internal class LoadPagesJob(
        private val component: FeedComponent
    ) {
        suspend operator fun invoke() {
            // Photos are counted over all slots, texts only for the CoverText slot. For example,
            // 12 photos and 0 cover texts still lead to a fetch.
            val countPhotos = component.database.greetingQueries.getGreetingPhotoCount().executeAsOne()
            val countTexts = component.database.greetingQueries.getGreetingTextCount(TextSlot.CoverText).executeAsOne()
            // Nothing to load when both photos and cover texts are already stored
            if (countPhotos != 0L && countTexts != 0L) return

            val result = try {
                // Fetches one page of 10 photos, then 20 cover texts in the profile's language. A
                // failure in either call sends both to the catch.
                val photos = component.apiClient.fetchGreetingPhotos(
                    PageQuery(
                        size = 10L
                    )
                )
                    .result
                val texts = component.apiClient.fetchGreetingTexts(
                    language = component.profile.language.name,
                    textType = TextLayout.CoverText,
                    query = PageQuery(
                        size = 20L
                    )
                )
                    .result
                photos to texts
            } catch (error: Throwable) {
                AdLogger.e("MVI: error message ${error.message} ${error.stackTraceToString()}")
                // Any ErrorInfo yields two empty lists, so the saves and the uploader still run,
                // with nothing to process. Other errors are reported and yield null, which skips
                // all saving.
                when (errorMapper(error)) {
                    is ErrorInfo -> {
                        emptyList<GreetingPhotoDto>() to emptyList<GreetingTextDto>()
                    }

                    else -> {
                        component.errorHandler.handleError(error)
                        null
                    }
                }

            }

            result?.let {
                val (photos, texts) = it
                // Photos and texts are saved first. PhotoUploader then runs through executeSafely
                // with the fetched photo DTOs.
                saveGreetingPhotos(component.database, photos.map(photoDtoConverter))
                saveGreetingTexts(component.database, texts.map(textDtoConverter))

                component.errorHandler.executeSafely(
                    PhotoUploader(
                        component,
                        photos
                    )
                )

            }

        }
    }


    /**
     * Opens a device extra permission. Depending on the outcome, the card entry is marked opened
     * or removed.
     */
    internal class ApplyBookmarkAction(
        private val component: FeedComponent,
        private val event: ScreenEvent.OnOpenExtraPermission,
        private val store: FeedStore
    ) {
        suspend operator fun invoke() {
            // When openExtraPermission starts a screen, loadWithCallback is never called and the stored
            // permission state is updated. Otherwise nothing is stored, and a message is
            // dispatched only if loadWithCallback returns true.
            val isBookmarkAdded = component.mediaService.openExtraPermission(event.permission.permissionId)
            val isBookmarkRemoved = if (isBookmarkAdded) false
            else component.mediaService.loadWithCallback(
                event.permission.permissionId
            )
            if (isBookmarkAdded || isBookmarkRemoved) {
                if (isBookmarkAdded)
                    // The stored state changes only in the opened case, and the card entry is
                    // marked opened.
                    component.database.extraDevicePermissionQueries
                        .upsertPermission(false, true, event.permission.permissionId)
                // A false result from openExtraPermission with a true one from loadWithCallback
                // removes the permission from the card, the same way OnMarkExtraPermissionDone
                // does.
                store dispatchMessageOf (
                    run {
                        if (isBookmarkAdded)
                            FeedMessage.OnExtraPermissionOpened(
                                event.permission
                            )
                        else
                            FeedMessage.OnExtraPermissionMarkedDone(
                                event.permission
                            )
                    }
                )
            }
        }

    }

    /**
     * Stores the permission with both flags true. Unlike ApplyBookmarkAction it dispatches
     * nothing, because the executor updates the card itself.
     */
    internal class NotifyBookmarkAdded(
        private val component: FeedComponent,
        private val event: ScreenEvent.OnMarkExtraPermissionDone
    ) {
        suspend operator fun invoke() {
            component.database.extraDevicePermissionQueries
                .upsertPermission(true, true, event.permission.permissionId)
        }

    }

    /**
     * Reports that a feed item was viewed. A connection-type failure stores the view with a
     * duration of 0 and the current time; other failures go to errorHandler.
     */
    internal class ViewPostAction(
        private val component: FeedComponent,
        private val event: ScreenEvent.OnViewFeedItem
    ) {
        suspend operator fun invoke() {
            try {
                component.apiClient.fetchFeedView(
                    FeedViewRequest(
                        feedId = event.feedId
                    )
                )
            } catch (error: Throwable) {
                AdLogger.e("MVI: error message ${error.message} ${error.stackTraceToString()}")
                when (errorMapper(error)) {
                    is ErrorInfo.ErrorMessage -> {
                        val now = Clock.System.now()
                        component.database.feedQueries
                            .upsertFeedView(
                                feedId = event.feedId.id,
                                duration = 0L,
                                modifiedAt = now,
                                createdAt = now
                            )
                    }

                    else -> {
                        component.errorHandler.handleError(error)
                    }
                }

            }
        }

    }

    /**
     * Sends or removes a reaction and updates the card only once the server accepted it or the
     * reaction was stored offline.
     */
    internal class ReactToPostAction(
        private val component: FeedComponent,
        private val event: ScreenEvent.OnReactToItem,
        private val store: FeedStore
    ) {
        suspend operator fun invoke() {
            // An existing reaction is removed, otherwise a like is sent
            val reactionType = if (event.feedItem.note != null) null
            else Reaction.like.reaction

            // done is the API result, true after an offline save, or null after a reported error.
            val done = try {
                component.apiClient.submitReaction(
                    FeedReactionRequest(
                        feedId = ObjectId.of(event.feedItem.title),
                        reaction = reactionType
                    )
                ).result
            } catch (error: Throwable) {
                AdLogger.e("MVI: error message ${error.message} ${error.stackTraceToString()}")
                when (errorMapper(error)) {
                    is ErrorInfo.ErrorMessage -> {
                        val now = Clock.System.now()
                        component.database.feedQueries
                            .upsertFeedReaction(
                                feedId = event.feedItem.title,
                                reaction = reactionType,
                                modifiedAt = now,
                                createdAt = now
                            )
                        true
                    }

                    else -> {
                        component.errorHandler.handleError(error)
                        null
                    }
                }

            }
            // The reducer applies the same note check, so the card shows the same reaction that
            // was sent or stored.
            if (done != null) {
                store dispatchMessageOf (
                    FeedMessage.OnReactedToItem(
                        event.feedItem
                    )
                )
            }



        }
    }

    /**
     * Submits a vote for the chosen option and returns the API result to the caller, with no
     * message or error handling here.
     */
    internal class VotePollAction(
        private val event: ScreenEvent.OnSelectPollOption,
        private val component: FeedComponent
    ) {

        suspend operator fun invoke() = component.apiClient.submitPollVote(
            FeedPollVoteRequest(
                feedId = event.feedItem._id,
                optionId = event.option.uniqueId
            )
        )
    }

    /**
     * Ends the active excuse: it writes the end time, removes the excuse card and stops the media
     * service, in that order.
     */
    internal class DeletePostAction(
        private val component: FeedComponent,
        private val endDate: Timestamp,
        private val event: ScreenEvent.OnFinishExuseState,
        private val store: FeedStore
    ) {
        suspend operator fun invoke() {
            // The excuse is finished in storage before the message is dispatched, and
            // mediaService.stop() runs last.
            component.database.prayerCheckerQueries
                .updateExcuseEndTime(endDate, event.id)
            store dispatchMessageOf FeedMessage.OnExcuseFinished(endDate)
            component.mediaService.stop()

        }
    }

}
