package app.premium

import app.broadcast.ComponentContext

val mapper: (state: PremiumStore.State) -> PremiumComponent.Model = {
    PremiumComponent.Model(
        connectedToBilling = it.connectedToBilling,
        purchaseProcessStatus = it.purchaseProcessStatus,
        items = it.items,
        premiumData = it.premiumData
    )
}

/**
 * Returns the interface type; navigateBack is passed unchanged to PremiumBillingComponent.
 */
fun create(
    componentContext: ComponentContext,
    dependencies: PremiumComponent.Dependencies,
    navigateBack: () -> Unit
): PremiumComponent =

    PremiumBillingComponent(
        componentContext = componentContext,
        dependencies = dependencies,
        navigateBack = navigateBack
    )
