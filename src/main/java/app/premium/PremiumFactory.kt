/*
 * Wires the premium screen: mapper turns store state into the UI model, and create builds the
 * component behind the PremiumComponent interface.
 */
package app.premium

import app.broadcast.ComponentContext
import alredor.shared.app.billing.PremiumBillingComponentImpl

/**
 * Copies every State field except purchasingItem, so the UI model never carries which product is
 * being purchased.
 */
val mapper: (state: PremiumStore.State) -> PremiumComponent.Model = {
    PremiumComponent.Model(
        connectedToBilling = it.connectedToBilling,
        purchaseProcessStatus = it.purchaseProcessStatus,
        items = it.items,
        premiumData = it.premiumData
    )
}

/**
 * Returns the interface type; navigateBack is passed unchanged to PremiumBillingComponentImpl.
 */
fun create(
    componentContext: ComponentContext,
    dependencies: PremiumComponent.Dependencies,
    navigateBack: () -> Unit
): PremiumComponent =

    PremiumBillingComponentImpl(
        componentContext = componentContext,
        dependencies = dependencies,
        navigateBack = navigateBack
    )
