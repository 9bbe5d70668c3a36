/*
 * Backs a premium purchase screen with an MVIKotlin store: the UI methods send events, an executor
 * talks to the billing client, the API, the database and preferences, and the resulting messages
 * are folded into state by the reducer. When the store starts, the bootstrapper emits a single
 * Unit, and executeAction then launches independent coroutines: an optional gift-link check, a
 * collector of billing connection states, a collector of purchase progress, and a one-off load of
 * home preview data. The purchase flow spans two of these: a Purchasing event stores
 * purchasingItem, and a later Success event uses that item to verify the order before the purchase
 * is recorded.
 */
package alredor.shared.app.billing

import app.broadcast.ComponentContext
import app.broadcast.ErrorEvent
import app.core.support.getOrCreateStore
import app.core.support.toStateSource
import app.prefs.getAppUser
import app.prefs.getDhikrCount
import app.prefs.getDhikrCountRemembered
import app.prefs.isDhikrWidgetActive
import app.prefs.isPrayerClockWidgetActive
import app.prefs.isPrayerListWidgetActive
import app.prefs.setAppUser
import app.premium.HomeData
import app.premium.PremiumComponent
import app.premium.PremiumStore
import app.premium.PurchaseState
import app.premium.mapper
import app.shared.buildPrayerSchedule
import billing2.checkGift
import billing2.verifyPurchase
import billing3.ConnectionState
import billing3.DoneStepScreen
import billing3.ProductItem
import billing3.ProductType
import com.arkivanov.decompose.value.operator.map
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import feed.WidgetType
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import alredor.core.ObjectId
import prayer.PrayerTimesExtended
import time.AnalyticsProviders
import time.Timestamp

/**
 * Delegating to both the context and the dependencies lets this class use their members, such as
 * instanceKeeper, billing and profile, as if they were its own.
 */
internal class PremiumBillingComponentImpl(
    componentContext: ComponentContext,
    dependencies: PremiumComponent.Dependencies,
    private val navigateBack: () -> Unit,
) : PremiumComponent, ComponentContext by componentContext,
    PremiumComponent.Dependencies by dependencies {

    /**
     * The store is obtained through instanceKeeper rather than built inline, and the lambda below
     * describes how to create it.
     */
    private val store: PremiumStore = instanceKeeper.getOrCreateStore {
        // The anonymous object gives PremiumStore its behaviour by delegating to the factory-made
        // store. The initial purchase status is read from profile once, when the store is created.
        // In the reducer, OnPurchaseProcessStarted is the only message that sets purchasingItem,
        // and OnPurchaseSuccessful changes the status but leaves purchasingItem as it was.
        object : PremiumStore,
            Store<PremiumStore.PremiumEvent, PremiumStore.State, Nothing> by storeFactory.create(
                name = "PremiumBillingStore",
                initialState = PremiumStore.State(
                    purchaseProcessStatus = buildState()
                ),
                bootstrapper = SimpleBootstrapper(Unit),
                executorFactory = ::IntentExecutor,
                reducer = { msg ->
                    when (msg) {
                        is Message.OnConnectedToBilling -> copy(connectedToBilling = true)
                        is Message.OnDisconnectedFromBilling -> copy(connectedToBilling = false)
                        is Message.OnItemsLoaded -> copy(items = msg.items)
                        is Message.OnPurchaseProcessStarted -> copy(
                            purchaseProcessStatus = PurchaseState.Started(msg.item),
                            purchasingItem = msg.item
                        )

                        is Message.OnPremiumDataLoaded -> copy(
                            premiumData = HomeData.Loaded(
                                prayerTimes = msg.times,
                                dhikrCount = msg.dhikrCount,
                                selectedDhikr = msg.selectedDhikr,
                                greetingPhotos = msg.greetingPhotos,
                                prayerClockWidgetIsActive = msg.prayerClockWidgetIsActive,
                                prayerListWidgetIsActive = msg.prayerListWidgetIsActive,
                                dhikrWidgetIsActive = msg.dhikrWidgetIsActive
                            )
                        )

                        is Message.OnPurchaseSuccessful -> copy(purchaseProcessStatus = PurchaseState.Purchased)
                    }
                }
            ) {}
    }

    /**
     * The UI sees a model mapped from store state through mapper, never the raw state.
     */
    override val state = store.toStateSource().map(mapper)

    // A profile that already has premium starts out as purchased.
    private fun buildState(): PurchaseState {
        return if (profile.isPremiumAvailable) PurchaseState.Purchased else PurchaseState.NotPurchased
    }

    override fun close() {
        store.accept(PremiumStore.PremiumEvent.OnTryConnect)
    }

    override fun dismiss() {
        navigateBack()
    }

    /**
     * The chosen product goes through the store, and the executor opens the billing purchase flow
     * for it.
     */
    override fun selectItem(item: ProductItem) {
        store.accept(PremiumStore.PremiumEvent.OnSelectSubscription(item))
    }

    /**
     * The executor checks in preferences whether this widget is already active before doing
     * anything more.
     */
    override fun addWidget(widgetType: WidgetType) {
        store.accept(PremiumStore.PremiumEvent.OnAddWidget(widgetType))
    }

    /**
     * Messages are dispatched only by IntentExecutor and consumed only by the reducer, so UI code
     * never sees them.
     */
    private sealed interface Message {
        data object OnPurchaseSuccessful : Message
        data object OnConnectedToBilling : Message
        data object OnDisconnectedFromBilling : Message
        data class OnItemsLoaded(val items: List<ProductItem>) : Message
        data class OnPurchaseProcessStarted(val item: ProductItem) : Message
        /**
         * Each field is copied as-is into HomeData.Loaded by the reducer.
         */
        data class OnPremiumDataLoaded(
            val times : PrayerTimesExtended,
            val dhikrCount: Int,
            val selectedDhikr: Int,
            val greetingPhotos: List<ObjectId>,
            val prayerClockWidgetIsActive: Boolean,
            val prayerListWidgetIsActive: Boolean,
            val dhikrWidgetIsActive: Boolean,
        ) : Message
    }

    /**
     * The Unit action type matches SimpleBootstrapper(Unit), and the Nothing label type means the
     * store publishes no one-off labels.
     */
    private inner class IntentExecutor : CoroutineExecutor<PremiumStore.PremiumEvent, Unit, PremiumStore.State, Message, Nothing>() {
        override fun executeIntent(intent: PremiumStore.PremiumEvent) {
            when(intent) {
                is PremiumStore.PremiumEvent.OnTryConnect -> { }
                is PremiumStore.PremiumEvent.OnSelectSubscription -> {
                    // This only starts the purchase. Its outcome arrives through
                    // billing.purchaseState, which handleAction collects.
                    billing.launchPurchaseFlow(profile.userId, null, intent.item)
                }

                is PremiumStore.PremiumEvent.OnAddWidget -> {
                    scope.launch {
                        // Inside this coroutine, store is the preferences store and shadows the
                        // component's store field.
                        val store = preferences.store()

                        // The when covers all three widget types, so it yields a Boolean without
                        // an else branch.
                        val isActive = when(intent.widgetType) {
                            WidgetType.PrayerClockWidget -> isPrayerClockWidgetActive(store)
                            WidgetType.PrayerListWidget -> isPrayerListWidgetActive(store)
                            WidgetType.DhikrWidget -> store.isDhikrWidgetActive()
                        }

                        // Only a widget that is not yet active is passed on to
                        // mediaService.isSupported.
                        if (!isActive) {
                            mediaService.isSupported(intent.widgetType)
                        }
                    }
                }
            }
        }

        /**
         * This runs when the bootstrapper emits its Unit, and each coroutine below proceeds
         * independently, so their dispatches may arrive in any order.
         */
        override fun executeAction(action: Unit) {
            // The gift check is skipped entirely when link is null.
            if (link != null) {
                scope.launch {
                    errorHandler.executeSafely {
                        apiClient.checkGift(link)
                    }?.let {
                        // A gift is granted only if result is true and a stored app user exists.
                        // The user is saved with isPremiumGifted set, and the same success message
                        // as a paid purchase is dispatched.
                        if (it.result) {
                            getAppUser(preferences.store())?.let {
                                val updated = it.copy(isPremiumGifted = true)
                                preferences.store().setAppUser(updated)
                                dispatch(Message.OnPurchaseSuccessful)
                            }
                        }
                    }
                }
            }

            scope.launch {
                // collectLatest cancels any unfinished handling of the previous state when a new
                // one arrives. For example, a Disconnected state that comes in while
                // queryPurchases is running stops that verification.
                billing.connectionState
                    .collectLatest {
                        when (it) {
                            ConnectionState.Idle -> Unit
                            is ConnectionState.Connected -> {
                                dispatch(Message.OnConnectedToBilling)
                                // Both queries use the same subscription type, so the loaded items
                                // and the checked orders refer to one product family.
                                val items = billing.queryProductDetails(ProductType.SubsType.Subscription("pro"))
                                dispatch(Message.OnItemsLoaded(items))

                                val orders = billing.queryPurchases(ProductType.SubsType.Subscription("pro"))
                                // Only the first returned order is considered, and only if it is
                                // marked as purchased. Otherwise, connecting just loads the items
                                // and leaves the purchase status unchanged.
                                if (orders.isNotEmpty() && orders.first().purchased) {
                                    val order = orders.first()
                                    // If verification yields null, nothing is stored and the
                                    // status stays as it was.
                                    errorHandler.executeSafely {
                                        apiClient.verifyPurchase(order.skus.first(),
                                            order.purchaseToken
                                        )
                                    }?.let {
                                        // Both time fields are built from epoch milliseconds:
                                        // purchaseTime from the order, and expireTime from the
                                        // verify response's result.
                                        database.subscriptionQueries.insertOrReplaceSubscription(
                                            userId = profile.id,
                                            orderId = order.orderId,
                                            purchaseTime = Timestamp.fromEpochMilliseconds(order.time),
                                            purchaseToken = order.purchaseToken,
                                            expireTime = Timestamp.fromEpochMilliseconds(it.result),
                                            createdAt = AnalyticsProviders.System.now(),
                                            modifiedAt = null
                                        )

                                        // The reducer turns this into PurchaseState.Purchased, the
                                        // same outcome as a purchase verified during the flow
                                        // below.
                                        dispatch(Message.OnPurchaseSuccessful)
                                    }
                                }
                            }

                            ConnectionState.Disconnected -> dispatch(Message.OnDisconnectedFromBilling)
                        }
                    }
            }

            scope.launch {
                // This is the stream through which the purchase started by OnSelectSubscription
                // reports its progress.
                billing.purchaseState
                    .collectLatest {
                        when (it) {
                            DoneStepScreen.Idle -> Unit
                            is DoneStepScreen.Purchasing -> {
                                // The item is stored both as the Started status and as
                                // purchasingItem, so a later Success event can find it.
                                dispatch(Message.OnPurchaseProcessStarted(it.item))
                            }

                            is DoneStepScreen.Loading -> { }
                            is DoneStepScreen.Error -> errorHandler.postMessage(ErrorEvent(it.error))
                            is DoneStepScreen.Success -> {
                                // A Success is verified only if a Purchasing event set purchasingItem
                                // earlier; otherwise it is dropped. The SKU sent for verification
                                // comes from that stored item, not from the order.
                                state().purchasingItem?.let { item ->
                                    errorHandler.executeSafely {
                                        // state() is read at the moment Success is handled, so it
                                        // reflects whatever Purchasing messages the reducer has
                                        // already applied.
                                        apiClient.verifyPurchase(item.sku, it.order.purchaseToken)
                                    }?.let { response ->
                                        database.subscriptionQueries.insertOrReplaceSubscription(
                                            userId = profile.id,
                                            orderId = it.order.orderId,
                                            purchaseTime = Timestamp.fromEpochMilliseconds(it.order.time),
                                            purchaseToken = it.order.purchaseToken,
                                            expireTime = Timestamp.fromEpochMilliseconds(response.result),
                                            createdAt = AnalyticsProviders.System.now(),
                                            modifiedAt = null
                                        )

                                        // The subscription is written to the database before this
                                        // dispatch, so the UI turns purchased only after the
                                        // record is stored.
                                        dispatch(Message.OnPurchaseSuccessful)
                                    }
                                }
                            }
                        }
                    }
            }

            // If no app user is stored, nothing is dispatched and premiumData keeps its initial
            // value from State.
            scope.launch {
                val store = preferences.store()
                getAppUser(store)?.let { user ->
                    val place = user.places.first()
                    // The prayer schedule uses the user's first place and the method looked up by
                    // that place's methodNameId; executeAsOne expects exactly one matching row.
                    val calculation = buildPrayerSchedule(
                        place = place,
                        method = database.prayerMethodQueries.findByNameId(place.methodNameId).executeAsOne()
                    )

                    val dhikrCount = store.getDhikrCountRemembered()
                    val selectedDhikr = store.getDhikrCount()

                    // At most 10 random premium greeting rows are loaded, and only their photo ids
                    // are kept.
                    val greetingPhotosList = database.greetingQueries.getRandomPremiumGreetingPhotos(10).executeAsList().map { it.photoId }
                    val greetingPhotos = greetingPhotosList

                    // Widget flags are read the same way OnAddWidget reads them, so the preview
                    // shows the same active state that the add check uses.
                    val prayerClockWidgetActive = isPrayerClockWidgetActive(store)
                    val prayerListWidgetActive = isPrayerListWidgetActive(store)
                    val dhikrWidgetActive = store.isDhikrWidgetActive()

                    // The cast requires buildPrayerSchedule to return extended prayer times here,
                    // and the reducer turns this message into HomeData.Loaded.
                    dispatch(Message.OnPremiumDataLoaded(
                        times = calculation.prayerTimes as PrayerTimesExtended,
                        dhikrCount = dhikrCount,
                        selectedDhikr = selectedDhikr,
                        greetingPhotos = greetingPhotos,
                        prayerClockWidgetIsActive = prayerClockWidgetActive,
                        prayerListWidgetIsActive = prayerListWidgetActive,
                        dhikrWidgetIsActive = dhikrWidgetActive
                    ))
                }
            }
        }
    }
}
