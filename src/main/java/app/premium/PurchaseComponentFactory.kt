/*
 * Wires the purchase screen: stateMapper copies store state into the UI model, invoiceMapper turns
 * an ad invoice DTO into InvoiceData, and create builds the component as
 * PromotionBillingComponentImpl.
 */
package app.premium

import app.broadcast.ComponentContext
import billing3.AdInvoiceStatus
import billing3.InvoiceData
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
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
 * Copies fields one to one with two exceptions. paymentStatus is matched case-sensitively against
 * exact strings, so "Purchased" or any unknown value becomes None. The three timestamps are
 * converted with the system default time zone read at each conversion, and a null modifiedAt stays
 * null.
 */
val invoiceMapper: (item: AdInvoiceDto) -> InvoiceData = {
    InvoiceData(
        _id = it._id,
        invoiceId = it.invoiceId,
        name = it.name,
        price = it.price,
        sku = it.sku,
        status = it.status,
        paymentStatus = when (it.paymentStatus) {
            "purchased" -> AdInvoiceStatus.Purchased
            "pending" -> AdInvoiceStatus.Pending
            "canceled" -> AdInvoiceStatus.Canceled
            else -> AdInvoiceStatus.None
        },
        currency = it.currency,
        expireDate = it.expireDate.toLocalDateTime(TimeZone.currentSystemDefault()),
        createdAt = it.createdAt.toLocalDateTime(TimeZone.currentSystemDefault()),
        modifiedAt = it.modifiedAt?.let { time -> time.toLocalDateTime(TimeZone.currentSystemDefault()) }

    )
}

/**
 * navigateBack is handed unchanged to the implementation.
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
