package billing3

import kotlinx.coroutines.flow.StateFlow

/**
 * The store billing the app reaches through its component context; the platform client
 * implements it.
 */
interface BillingGateway {
    val connectionState: StateFlow<ConnectionState>

    val purchaseState: StateFlow<DoneStepScreen>

    fun isPlayServicesAvailable(): Boolean

    /**
     * Starts the store's purchase screen for item; returns whether it opened. The outcome arrives
     * through purchaseState.
     */
    fun launchPurchaseFlow(userId: String, suffix: String?, item: ProductItem): Boolean

    suspend fun queryProductDetails(productType: ProductType): List<ProductItem>

    /**
     * Orders for the given product, newest first.
     */
    suspend fun queryPurchases(productType: ProductType): List<PurchaseOrder>
}
