package app.premium

import app.broadcast.ComponentContext
import app.broadcast.ErrorEvent
import app.broadcast.LoadError
import app.broadcast.errorMapper
import app.core.support.getOrCreateStore
import app.core.support.toStateSource
import app.prefs.clearPendingPurchase
import apirequests.getAdInvoice
import apirequests.getPhotoAd
import apirequests.postPurchase
import billing3.CartItem
import billing3.ConnectionState
import billing3.ProductItem
import billing3.PurchaseQuery
import billing3.PurchaseStatus
import com.arkivanov.decompose.value.operator.map
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import feed.PhotoAdData
import feed2.photoAdMapper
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
     * The store lives in instanceKeeper under the StoreFactory class key. A recreated component
     * reuses the existing store instead of building a new one.
     */
    private val store = instanceKeeper.getOrCreateStore(StoreFactory::class) {
        StoreFactory(this)
    }

    private sealed interface Msg {
        data object OnConnectedToBilling : Msg
        data class OnCartLoaded(val cart: CartItem, val ad: PhotoAdData?) : Msg
        data class OnPurchaseProcessStarted(val item: ProductItem) : Msg
        data class OnPurchased(val orderDetail: PurchaseDetail) : Msg
        data object OnPurchaseSaved : Msg
        data object OnPurchaseSavedTemp : Msg

    }

    override val stateFlow = store.toStateSource().map(stateMapper)
    override fun dismiss() {
        navigateBack()
    }

    override val link: String
        get() = dependencies.link

    private object Reducer : com.arkivanov.mvikotlin.core.store.Reducer<PurchaseStore.PurchaseState, Msg> {
        override fun PurchaseStore.PurchaseState.reduce(
            msg: Msg
        ): PurchaseStore.PurchaseState = when (msg) {
            Msg.OnPurchaseSaved -> copy(purchaseProcessStatus = PurchaseProcessStatus.Saved)
            Msg.OnPurchaseSavedTemp -> {
                copy(purchaseProcessStatus = PurchaseProcessStatus.RetryLater)
            }
            Msg.OnConnectedToBilling -> copy(connectedToBilling = true)
            is Msg.OnCartLoaded -> copy(cart = msg.cart, ad = msg.ad)
            is Msg.OnPurchaseProcessStarted -> copy(purchaseProcessStatus = PurchaseProcessStatus.Started(msg.item))
            is Msg.OnPurchased -> copy(
                purchaseProcessStatus = PurchaseProcessStatus.Purchased,
                purchaseOrders = purchaseOrders + msg.orderDetail
            )
        }
    }

    class StoreFactory(h: PromotionBillingComponentImpl) :
        PurchaseStore, Store<PurchaseStore.PurchaseEvent, PurchaseStore.PurchaseState, Nothing> by h.storeFactory.create(
            name = "PromotionBillingStore",
            initialState = PurchaseStore.PurchaseState(),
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
        CoroutineExecutor<PurchaseStore.PurchaseEvent, Unit, PurchaseStore.PurchaseState, Msg, Nothing>() {

        override fun executeAction(action: Unit) {
            // Both collectors start only if the client is already ready when the bootstrap action
            // runs. Otherwise nothing loads.
            if (billingClient.isReady()) {
                scope.launch {
                    // collectLatest cancels an unfinished invoice and product load when a newer
                    // connection state is emitted.
                    billingClient.connectionFlow().collectLatest { state ->
                        when(state){
                            ConnectionState.Idle -> {}
                            ConnectionState.Disconnected -> {}
                            is ConnectionState.Connected -> {
                                // Sent on every Connected emission, before the cart load, so the
                                // connected flag is set even if the load fails.
                                dispatch(Msg.OnConnectedToBilling)
                                val data = dispatchers.executeSafely {
                                    val invoice = api.getAdInvoice(link).result
                                    val ad = invoice.adId?.let { id ->
                                        api.getPhotoAd(id)?.result
                                    }

                                    val product = billingClient.queryPurchases(PurchaseQuery.BySku(invoice.sku))
                                    Triple(invoice, ad, product.firstOrNull())
                                } ?: return@collectLatest
                                val (invoice, ad, purchase) = data
                                // If no purchase matches the invoice SKU, no cart is loaded, and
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
                    billingClient.purchaseUpdates().collectLatest { pStatus ->
                        when (pStatus) {
                            // Empty and Idle updates change no state.
                            PurchaseStatus.Empty,
                            is PurchaseStatus.Idle,
                            -> return@collectLatest

                            is PurchaseStatus.Started -> {
                                dispatch(Msg.OnPurchaseProcessStarted(pStatus.item))
                            }

                            is PurchaseStatus.Error -> dispatchers.postMessage(ErrorEvent(pStatus.error))
                            is PurchaseStatus.Purchased -> {
                                // A purchase that arrives before any cart has been loaded is
                                // dropped, with nothing posted or recorded.
                                val cart = state().cart ?: return@collectLatest
                                // The server post runs in its own executor-scope coroutine. A
                                // newer update cancelling this collectLatest block does not cancel
                                // the save, and OnPurchased below is sent without waiting for the
                                // server.
                                scope.launch {
                                    val done = try {
                                        api.postPurchase(
                                            PurchaseRequest(
                                                invoiceId = cart.invoice.invoiceId,
                                                purchaseToken = pStatus.order.purchaseToken
                                            )
                                        ).result
                                    } catch (e: Throwable) {
                                        AdLogger.error("MVI: error message ${e.message} ${e.stackTraceToString()}")
                                        if (errorMapper(e) is LoadError.Network) {
                                            // On a network failure the pending purchase is cleared
                                            // by its token and the status becomes RetryLater. The
                                            // false result keeps OnPurchaseSaved from being sent,
                                            // so a later retrySave has to post it again.
                                            preferences.prefsStore.clearPendingPurchase(pStatus.order.purchaseToken)
                                            dispatch(Msg.OnPurchaseSavedTemp)
                                            false
                                        } else {
                                            dispatchers.handleError(e)
                                            null
                                        }
                                    }
                                    // done is null after a non-network error and false after a
                                    // network error. Only a confirmed true marks the purchase as
                                    // Saved.
                                    if(done == true){
                                        dispatch(Msg.OnPurchaseSaved)
                                    }
                                }
                                val detail = PurchaseDetail(
                                    order = pStatus.order,
                                    invoice = cart
                                )
                                dispatch(Msg.OnPurchased(detail))
                            }
                        }
                    }
                }
            }
        }

        override fun executeIntent(intent: PurchaseStore.PurchaseEvent) {
            when (intent) {
                PurchaseStore.PurchaseEvent.OnRetrySave -> {
                    val state = state()
                    val cart = state.cart?: return
                    // Retry only uses the first order in purchaseOrders. The reducer appends
                    // orders, so this is the oldest one recorded.
                    val detail = state.purchaseOrders.firstOrNull()?: return
                    scope.launch {
                        val done = dispatchers.executeSafely {
                            api.postPurchase(
                                PurchaseRequest(
                                    invoiceId = cart.invoice.invoiceId,
                                    purchaseToken = detail.order.purchaseToken
                                )
                            )
                        }?.result
                        // A null result from executeSafely, or a result that is not true, leaves
                        // the status as it was, so the user can retry again.
                        if(done == true){
                            dispatch(Msg.OnPurchaseSaved)
                        }
                    }
                }
                is PurchaseStore.PurchaseEvent.OnClickFeedLink -> router.selectTrack(intent.url)
                is PurchaseStore.PurchaseEvent.OnClickFeedPhone -> router.setArtist(intent.number)
                is PurchaseStore.PurchaseEvent.OnPurchaseItem -> {
                    billingClient.launchPurchase(profile.userId, intent.item.invoice.invoiceId, intent.item.item)
                }
            }
        }

    }
}
