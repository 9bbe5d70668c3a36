/*
 * Declares the premium screen contract: the UI observes Model through state and calls close,
 * selectItem or addWidget to act.
 */
package app.premium

import app.broadcast.Dismissible
import billing3.ProductItem
import com.arkivanov.decompose.value.Value
import feed.WidgetType

interface PremiumComponent : Dismissible {
    interface Dependencies {
        val link: String?
    }

    /**
     * Filled from PremiumStore.State by mapper.
     */
    data class Model(
        val connectedToBilling: Boolean,
        val purchaseProcessStatus: PurchaseState,
        val items: List<ProductItem>,
        val premiumData: HomeData
    )

    val state: Value<Model>

    fun close()
    fun selectItem(item: ProductItem)
    fun addWidget(widgetType: WidgetType)
}
