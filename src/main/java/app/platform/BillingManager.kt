package app.platform

import android.annotation.SuppressLint
import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import billing3.BillingGateway
import billing3.ConnectionState
import billing3.DoneStepScreen
import billing3.NativeItem
import billing3.OfferToken
import billing3.ProductItem
import billing3.ProductType
import billing3.PurchaseOrder
import billing3.SubscriptionPeriod
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Acts as the gateway, the lifecycle observer, the connection listener and the purchase listener
 * all at once, so every billing callback lands on this one object and updates the same two flows.
 */
@Suppress("unused")
class BillingManager(private val activity: Activity) :
    BillingGateway,
    DefaultLifecycleObserver, BillingClientStateListener, PurchasesUpdatedListener {
    /**
     * Moves from Idle to Connected after a successful setup, and to Disconnected when the service
     * drops; no reconnect is attempted here.
     */
    override val connectionState = MutableStateFlow<ConnectionState>(ConnectionState.Idle)
    /**
     * Goes Purchasing when a flow is launched, Loading when purchases arrive, then Success or
     * Error from the acknowledge or consume callback.
     */
    override val purchaseState = MutableStateFlow<DoneStepScreen>(DoneStepScreen.Idle)
    /**
     * Assigned only in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var billingClient: BillingClient

    /**
     * True only for ConnectionResult.SUCCESS; any other result, such as missing or outdated Play
     * services, gives false.
     */
    override fun isPlayServicesAvailable(): Boolean =
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS

    override fun onCreate(owner: LifecycleOwner) {
        billingClient = BillingClient.newBuilder(activity)
            .setListener(this)
            .enablePendingPurchases()
            .build()
        // A client built one line earlier is not ready yet, so in practice this always starts the
        // connection, and onBillingSetupFinished reports the outcome.
        if (!billingClient.isReady) billingClient.startConnection(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // The same client is not rebuilt or reconnected afterwards; only a new onCreate makes one.
        billingClient.endConnection()
    }

    @SuppressLint("VisibleForTests")
    override fun launchPurchaseFlow(userId: String, suffix: String?, item: ProductItem) = run {
        // An offer token is set only when the item carries purchase options, which is the case for
        // subscription items from queryProductDetails; in-app items build without one.
        val detailParams = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(item.nativeItem.item)
            .run {
                item.nativePurchaseOptions?.let {
                    setOfferToken(it.offerToken)
                        .build()
                } ?: build()
            }
        // The profile id carries the Play product type plus the suffix, for example "subs" with
        // suffix "abc" gives "subs_abc", and a null suffix leaves just "subs"; onPurchasesUpdated
        // relies on this format.
        val flowParam = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(listOf(detailParams))
            .setObfuscatedAccountId(userId)
            .setObfuscatedProfileId(suffix?.let { "${item.nativeItem.item.productType}_$it" } ?: item.nativeItem.item.productType)
            .build()
        // Set before launching, and it stays Purchasing if the launch fails; the returned Boolean
        // only reports whether the billing screen was shown, while the purchase result arrives in
        // onPurchasesUpdated.
        purchaseState.value = DoneStepScreen.Purchasing(item)
        billingClient.launchBillingFlow(activity, flowParam).responseCode == BillingResponseCode.OK
    }

    override suspend fun queryProductDetails(productType: ProductType): List<ProductItem> {

        // Always queries a single product by its sku, tagged "subs" or "inapp" to match the type.
        val productList = when (productType) {
            is ProductType.SubsType.Subscription ->
                    listOf(
                        QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(productType.sku)
                            .setProductType("subs")
                            .build()
                    )
            is ProductType.InAppType.InAppProduct ->
                    listOf(
                        QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(productType.sku)
                            .setProductType("inapp")
                            .build()
                    )
        }

        return billingClient.queryProductDetails(
            QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build()
        ).let { result ->
            result.run {
                // A non-OK response or a null list both become an empty list, so callers cannot
                // tell a failure from a product that does not exist.
                if (billingResult.responseCode == BillingResponseCode.OK) productDetailsList ?: listOf()
                else listOf()
            }.run {
                // A subscription yields one ProductItem per pricing phase of each offer, each item
                // carrying its offer's token; for example two offers with two and one phases give
                // three items. An in-app product yields exactly one item with no period and no
                // offer token.
                when (productType) {
                    is ProductType.SubsType ->
                        map { details ->
                            details.subscriptionOfferDetails!!.map { offer ->
                                offer.pricingPhases.pricingPhaseList.map { period ->
                                    ProductItem(
                                        details.productId,
                                        details.name,
                                        details.description,
                                        period.formattedPrice,
                                        period.priceCurrencyCode,
                                        period.billingPeriod.parseBillingPeriod(),
                                        NativeItem(details),
                                        OfferToken(offer.offerToken)
                                    )
                                }
                            }.flatten()
                        }.flatten()
                    is ProductType.InAppType -> this.map {
                        ProductItem(
                            it.productId,
                            it.name,
                            it.description,
                            it.oneTimePurchaseOfferDetails!!.formattedPrice,
                            it.oneTimePurchaseOfferDetails!!.priceCurrencyCode,
                            null,
                            NativeItem(it),
                            null
                        )
                    }
                }
            }
        }
    }

    /**
     * Returns the purchases of the requested type as PurchaseOrder objects, newest first.
     */
    override suspend fun queryPurchases(productType: ProductType) =
        QueryPurchasesParams.newBuilder().setProductType(
            when (productType) {
                is ProductType.InAppType -> "inapp"
                is ProductType.SubsType -> "subs"
            }
        ).build().run {
            // The suspend extension wraps the callback-based query and returns its purchase list.
            billingClient.queryPurchasesAsync(this).purchasesList
        }.let { purchase ->
            when (productType) {
                is ProductType.InAppType.InAppProduct -> getProduct(productType.sku, purchase)
                is ProductType.SubsType.Subscription -> getSubscription(productType.sku, purchase)
                else -> purchase
            }
        }.map {
            // The purchase token is passed in two positions; purchased is true only when the Play
            // purchase state is 1.
            PurchaseOrder(
                it.packageName,
                it.orderId!!,
                it.purchaseState == 1,
                it.products,
                it.purchaseTime,
                it.purchaseToken,
                it.quantity,
                it.isAcknowledged,
                it.purchaseToken
            )
        }.sortedWith(PurchaseTimeComparator())

    /**
     * Keeps the purchases whose product list contains the sku; a null sku matches none.
     */
    private fun getSubscription(
        sku: String?,
        list: Collection<Purchase>
    ) = list.filter { it.products.contains(sku) }

    /**
     * Filters exactly like getSubscription, for in-app purchases.
     */
    private fun getProduct(
        sku: String?,
        list: Collection<Purchase>
    ) = list.filter { it.products.contains(sku) }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // A non-OK setup result leaves connectionState unchanged.
        if (billingResult.responseCode == BillingResponseCode.OK) {
            if (billingClient.isReady) connectionState.value = ConnectionState.Connected()
        }
    }

    override fun onBillingServiceDisconnected() {
        connectionState.value = ConnectionState.Disconnected
    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        list: MutableList<Purchase>?
    ) {
        // Any other response code, or a null list, leaves purchaseState at whatever value it had,
        // for example Purchasing.
        if (billingResult.responseCode == BillingResponseCode.OK && list != null) {
            // Each purchase then starts its own async call, and whichever callback finishes last
            // sets the final state.
            purchaseState.value = DoneStepScreen.Loading
            list.forEach {
                // Purchases without a profile id are skipped, and ids whose type is neither "subs"
                // nor "inapp" match no branch and are ignored too.
                val ids = it.accountIdentifiers?.obfuscatedProfileId?.splitProductId() ?: return@forEach
                if (ids.first == "subs") it.acknowledgePurchase(ids.second)
                else if (ids.first == "inapp") it.consumePurchase(ids.second)
            }
        } else {

            billingResult.responseCode

        }
    }

    private fun Purchase.acknowledgePurchase(suffix: String?) {
        // Acts only on a purchased, not yet acknowledged purchase; otherwise no call is made and
        // purchaseState stays Loading.
        if (purchaseState == 1 && !isAcknowledged) {
            val params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build()
            billingClient.acknowledgePurchase(params) { result ->
                when (result.responseCode) {
                    BillingResponseCode.OK -> this@BillingManager.purchaseState.value =
                        DoneStepScreen.Success(
                            PurchaseOrder(
                                packageName,
                                orderId!!,
                                purchaseState == 1,
                                products,
                                purchaseTime,
                                purchaseToken,
                                quantity,
                                isAcknowledged,
                                purchaseToken
                            )
                        )
                    else -> this@BillingManager.purchaseState.value = DoneStepScreen.Error(result.toString())
                }
            }
        }
    }

    private fun Purchase.consumePurchase(suffix: String?) {
        val params = ConsumeParams.newBuilder()
            .setPurchaseToken(purchaseToken)
            .build()
        // Consumes unconditionally; on success the order's last field is the token the callback
        // returns, not the purchase's own token.
        billingClient.consumeAsync(params) { result, token ->
            when (result.responseCode) {
                BillingResponseCode.OK -> this@BillingManager.purchaseState.value = DoneStepScreen.Success(
                    PurchaseOrder(
                        packageName,
                        orderId!!,
                        purchaseState == 1,
                        products,
                        purchaseTime,
                        purchaseToken,
                        quantity,
                        isAcknowledged,
                        token
                    )
                )
                else -> this@BillingManager.purchaseState.value = DoneStepScreen.Error(result.toString())
            }
        }
    }

    // Splits at the first '_'; the suffix keeps its leading underscore.
    private fun String.splitProductId(): Pair<String, String?> {
        val index = indexOf('_')
        // "subs_abc" becomes ("subs", "_abc") and "inapp" becomes ("inapp", null).
        return if (index != -1) substring(0, index) to substring(index)
        else this to null
    }

    private fun String?.parseBillingPeriod(): SubscriptionPeriod {
        // Accepts ISO 8601 date periods made of years, months, weeks and days, for example "P1M"
        // or "P1Y6M". The lookahead rejects a bare "P", and ${'$'} is a literal dollar sign inside
        // the raw string.
        val matcher = """^P(?!${'$'})(\d+Y)?(\d+M)?(\d+W)?(\d+D)?${'$'}""".toRegex()
        if (matcher.matches(this ?: "")) {
            // Only the first unit found counts, so "P1Y6M" becomes PeriodYears(1) and drops the
            // six months.
            val timePeriodNum = """(\d+[YMWD])""".toRegex().findAll(this ?: "").toList()
                .map { it.value.dropLast(1).toInt() to it.value.last() }[0]
            return when (timePeriodNum.second) {
                'Y' -> SubscriptionPeriod.PeriodYears(timePeriodNum.first)
                'M' -> SubscriptionPeriod.PeriodMonths(timePeriodNum.first)
                'W' -> SubscriptionPeriod.PeriodWeeks(timePeriodNum.first)
                'D' -> SubscriptionPeriod.PeriodDays(timePeriodNum.first)
                else -> SubscriptionPeriod.PeriodMonths(timePeriodNum.first)
            }
        }
        // A null or non-matching period, for example "PT1H", falls back to one month.
        return SubscriptionPeriod.PeriodMonths(1)
    }

    /**
     * Orders purchases by time, newest first.
     */
    class PurchaseTimeComparator : Comparator<PurchaseOrder> {
        override fun compare(p0: PurchaseOrder, p1: PurchaseOrder) = p1.run {
            // The arguments are swapped to get descending order, so times 100 and 200 sort as 200,
            // then 100.
            compareValues(p1.time, p0.time)
        }
    }
}
