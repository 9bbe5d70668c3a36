/*
 * Drives one promotion purchase by turning billing connection and purchase-state flows into
 * messages for an MVIKotlin store. Once billing connects, it loads the invoice for link, an
 * optional photo ad and the matching product into a cart, and it saves finished purchases to the
 * backend. UI calls become PurchaseEvent intents handled by IntentExecutor, and Reducer folds Msg
 * values into PurchaseStore.State, which stateMapper turns into the UI state. Both flow collectors
 * start once from the bootstrapper, and a purchase is only saved once a cart has been loaded.
 */
package app.premium

import app.broadcast.ComponentContext
import app.broadcast.ErrorEvent
import app.broadcast.ErrorInfo
import app.broadcast.errorMapper
import app.core.support.getOrCreateStore
import app.core.support.toStateSource
import app.prefs.clearPendingPurchase
import ads.getAdInvoice
import ads.getPhotoAd
import ads.postPurchase
import app.event.photoAdMapper
import billing3.CartItem
import billing3.ConnectionState
import billing3.DoneStepScreen
import billing3.ProductItem
import billing3.ProductType
import com.arkivanov.decompose.value.operator.map
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import feed.PhotoAdData
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import logging.AdLogger
import alredor.api.main.ads.PurchaseRequest

class PromotionBillingComponentImpl(
    componentContext: ComponentContext,
    private val dependencies: PurchaseComponent.PurchaseDependencies,
    private val navigateBack: () -> Unit
) : PurchaseComponent, ComponentContext by componentContext, PurchaseComponent.PurchaseDependencies {

    /**
     * The store is looked up in instanceKeeper by the StoreFactory class and built only when none
     * is stored yet. It gets this component so the inner executor can reach billing, apiClient and
     * the other dependencies.
     */
    private val store = instanceKeeper.getOrCreateStore(StoreFactory::class) {
        StoreFactory(this)
    }

    /**
     * Results that only IntentExecutor dispatches and only Reducer reads; UI code never sends
     * these directly.
     */
    private sealed interface Msg {
        data object OnConnectedToBilling : Msg
        data class OnCartLoaded(val cart: CartItem, val ad: PhotoAdData?) : Msg
        data class OnPurchaseProcessStarted(val item: ProductItem) : Msg
        data class OnPurchased(val orderDetail: PurchaseDetail) : Msg
        data object OnPurchaseSaved : Msg
        /**
         * Dispatched when saving a purchase fails with a network error, and reduced to
         * PurchaseState.RetryLater.
         */
        data object OnPurchaseSavedTemp : Msg

    }

    override val state = store.toStateSource().map(stateMapper)
    override fun dismiss() {
        navigateBack()
    }

    override val link: String
        get() = dependencies.link

    /**
     * OnPurchased appends to purchaseOrders instead of replacing it, so each Success emission adds
     * one entry, while retrySave only ever resends the first entry.
     */
    private object Reducer : com.arkivanov.mvikotlin.core.store.Reducer<PurchaseStore.State, Msg> {
        override fun PurchaseStore.State.reduce(
            msg: Msg
        ): PurchaseStore.State = when (msg) {
            Msg.OnPurchaseSaved -> copy(purchaseProcessStatus = PurchaseState.Saved)
            Msg.OnPurchaseSavedTemp -> {
                copy(purchaseProcessStatus = PurchaseState.RetryLater)
            }
            Msg.OnConnectedToBilling -> copy(connectedToBilling = true)
            is Msg.OnCartLoaded -> copy(cart = msg.cart, ad = msg.ad)
            is Msg.OnPurchaseProcessStarted -> copy(purchaseProcessStatus = PurchaseState.Started(msg.item))
            is Msg.OnPurchased -> copy(
                purchaseProcessStatus = PurchaseState.Purchased,
                purchaseOrders = purchaseOrders + msg.orderDetail
            )
        }
    }

    /**
     * Store calls are delegated to the instance that storeFactory.create builds.
     * SimpleBootstrapper(Unit) sends one Unit action at startup, which runs executeAction. The
     * label type is Nothing, so the store publishes no one-off events.
     */
    class StoreFactory(h: PromotionBillingComponentImpl) :
        PurchaseStore, Store<PurchaseStore.PurchaseEvent, PurchaseStore.State, Nothing> by h.storeFactory.create(
            name = "PromotionBillingStore",
            initialState = PurchaseStore.State(),
            bootstrapper = SimpleBootstrapper(Unit),
            executorFactory = h::IntentExecutor,
            reducer = Reducer,
        )

    override fun retrySave() {
        store.accept(PurchaseStore.PurchaseEvent.OnRetrySave)
    }

    override fun selectItem(item: CartItem) {
        store.accept(PurchaseStore.PurchaseEvent.OnPurchaseItem(item))
    }

    override fun openLink(link: String) {
        store.accept(PurchaseStore.PurchaseEvent.OnClickFeedLink(link))
    }

    override fun callPhone(phone: String) {
        store.accept(PurchaseStore.PurchaseEvent.OnClickFeedPhone(phone))
    }

    private inner class IntentExecutor :
        CoroutineExecutor<PurchaseStore.PurchaseEvent, Unit, PurchaseStore.State, Msg, Nothing>() {

        /**
         * Without Play services neither collector starts, so the state keeps connectedToBilling
         * false and no cart, and selectItem has nothing to buy.
         */
        override fun executeAction(action: Unit) {
            if (billing.isPlayServicesAvailable()) {
                scope.launch {
                    // collectLatest cancels an unfinished invoice load when a new connection state
                    // arrives. Every Connected emission dispatches OnConnectedToBilling again and
                    // reloads the cart.
                    billing.connectionState.collectLatest { state ->
                        when(state){
                            ConnectionState.Idle -> {}
                            ConnectionState.Disconnected -> {}
                            is ConnectionState.Connected -> {
                                dispatch(Msg.OnConnectedToBilling)
                                // When executeSafely gives null, this emission is dropped:
                                // connectedToBilling is already true, but the cart stays as it
                                // was.
                                val data = errorHandler.executeSafely {
                                    val invoice = apiClient.getAdInvoice(link).result
                                    // The photo ad is fetched only when the invoice carries an
                                    // adId; otherwise the cart is loaded with a null ad.
                                    val ad = invoice.adId?.let { id ->
                                        apiClient.getPhotoAd(id.id).result
                                    }

                                    // The query uses the invoice SKU as an in-app product, and
                                    // only the first returned detail is used.
                                    val product = billing.queryProductDetails(ProductType.InAppType.InAppProduct(invoice.sku))
                                    Triple(invoice, ad, product.firstOrNull())
                                } ?: return@collectLatest
                                val (invoice, ad, purchase) = data
                                // If no product matches the invoice SKU, no cart is loaded, and
                                // selectItem and purchase saving have nothing to act on.
                                purchase?.let {
                                    dispatch(
                                        Msg.OnCartLoaded(
                                            CartItem(purchase, invoiceMapper(invoice)),
                                            ad?.let(photoAdMapper)
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
                scope.launch {
                    // Runs alongside the connection collector in a second coroutine, so purchase
                    // updates are handled even while the cart is still loading.
                    billing.purchaseState.collectLatest { pStatus ->
                        when (pStatus) {
                            // Idle and Loading updates change no state.
                            DoneStepScreen.Idle,
                            DoneStepScreen.Loading,
                            -> return@collectLatest

                            is DoneStepScreen.Purchasing -> {
                                dispatch(Msg.OnPurchaseProcessStarted(pStatus.item))
                            }

                            is DoneStepScreen.Error -> errorHandler.postMessage(ErrorEvent(pStatus.error))
                            is DoneStepScreen.Success -> {
                                // A Success that arrives before any cart is loaded is ignored:
                                // nothing is saved and no order is recorded.
                                val cart = state().cart ?: return@collectLatest
                                // The save runs in its own coroutine on the executor scope, so a
                                // later purchaseState emission that cancels this collectLatest
                                // block does not cancel the backend call.
                                scope.launch {
                                    // done has three outcomes: true leads to Saved; false comes
                                    // from a network error (already marked RetryLater) or from a
                                    // server result of false, which leaves the status unchanged;
                                    // null is any other error, passed to errorHandler.
                                    val done = try {
                                        apiClient.postPurchase(
                                            PurchaseRequest(
                                                invoiceId = cart.invoice.invoiceId,
                                                purchaseToken = pStatus.order.purchaseToken
                                            )
                                        ).result
                                    } catch (e: Throwable) {
                                        AdLogger.error("MVI: error message ${e.message} ${e.stackTraceToString()}")
                                        if (errorMapper(e) is ErrorInfo.NetworkError) {
                                            // On a network error the pending purchase token is
                                            // cleared from preferences before the status moves to
                                            // RetryLater.
                                            preferences.store().clearPendingPurchase(pStatus.order.purchaseToken)
                                            dispatch(Msg.OnPurchaseSavedTemp)
                                            false
                                        } else {
                                            errorHandler.handleError(e)
                                            null
                                        }
                                    }
                                    if(done == true){
                                        dispatch(Msg.OnPurchaseSaved)
                                    }
                                }
                                // The order detail keeps the cart it was bought from, so a later
                                // retry can rebuild the same request.
                                val detail = PurchaseDetail(
                                    order = pStatus.order,
                                    invoice = cart
                                )
                                // Dispatched without waiting for the save, so the status shows
                                // Purchased first and later changes to Saved or RetryLater.
                                dispatch(Msg.OnPurchased(detail))
                            }
                        }
                    }
                }
            }
        }

        override fun executeIntent(intent: PurchaseStore.PurchaseEvent) {
            when (intent) {
                // A retry needs both a loaded cart and at least one recorded order; if either is
                // missing, nothing happens.
                PurchaseStore.PurchaseEvent.OnRetrySave -> {
                    val state = state()
                    val cart = state.cart?: return
                    val detail = state.purchaseOrders.firstOrNull()?: return
                    scope.launch {
                        // Unlike the first save, a failed retry goes through executeSafely, so a
                        // network error does not dispatch RetryLater again and the status stays
                        // where it was.
                        val done = errorHandler.executeSafely {
                            apiClient.postPurchase(
                                PurchaseRequest(
                                    invoiceId = cart.invoice.invoiceId,
                                    purchaseToken = detail.order.purchaseToken
                                )
                            )
                        }?.result
                        if(done == true){
                            dispatch(Msg.OnPurchaseSaved)
                        }
                    }
                }
                is PurchaseStore.PurchaseEvent.OnClickFeedLink -> mediaService.openUrl(intent.link)
                is PurchaseStore.PurchaseEvent.OnClickFeedPhone -> mediaService.dial(intent.phone)
                is PurchaseStore.PurchaseEvent.OnPurchaseItem -> {
                    // Only starts the billing flow with the user id and the invoice id; the
                    // outcome comes back through billing.purchaseState, which the second collector
                    // handles.
                    billing.launchPurchaseFlow(profile.userId, intent.item.invoice.invoiceId, intent.item.item)
                }
            }
        }

    }
}
