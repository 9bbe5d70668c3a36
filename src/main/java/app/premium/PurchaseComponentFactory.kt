package app.premium

import app.broadcast.ComponentContext
import billing3.AdInvoiceStatus
import billing3.InvoiceData
import jo.p_2
import jo.q_2
import alredor.api.main.ads.AdInvoiceDto

//مبدل وضعیت خرید
val stateMapper: (state: PurchaseStore.State) -> PurchaseComponent.Model = {
    PurchaseComponent.Model(
        user = it.user,
        cart = it.cart,
        ad = it.ad,
        connectedToBilling = it.connectedToBilling,
        purchaseProcessStatus = it.purchaseProcessStatus,
        purchaseOrders = it.purchaseOrders,
    )
}

/**
 * The paymentStatus match is exact and case-sensitive. Only "purchased", "pending" and "canceled"
 * are recognized; null or any other value, e.g. "Purchased", becomes AdInvoiceStatus.None.
 * expireDate and createdAt are always converted, while modifiedAt stays null when absent.
 */
val invoiceMapper: (item: AdInvoiceDto) -> InvoiceData = {
    InvoiceData(
        recordId = it.objectId,
        id = it.invoiceId,
        name = it.name,
        price = it.price,
        productSku = it.sku,
        productStatus = it.status,
        paymentStatus = when (it.paymentStatus) {
            "purchased" -> AdInvoiceStatus.Purchased
            "pending" -> AdInvoiceStatus.Pending
            "canceled" -> AdInvoiceStatus.Canceled
            else -> AdInvoiceStatus.None
        },
        currency = it.currency,
        expireDate = q_2.d(it.expireDate, p_2.Companion.a()),
        createdAt = q_2.d(it.createdAt, p_2.Companion.a()),
        modifiedAt = it.modifiedAt?.let { time -> q_2.d(time, p_2.Companion.a()) }

    )
}

/**
 * Returns the interface type; navigateBack is passed unchanged to PromotionBillingComponentImpl.
 */
fun create(
    componentContext: ComponentContext,
    dependencies: PurchaseComponent.PurchaseDependencies,
    navigateBack: () -> Unit
): PurchaseComponent =

    PromotionBillingComponentImpl(
        componentContext = componentContext,
        dependencies = dependencies,
        navigateBack = navigateBack
    )
