package billing3

/**
 * Which store product to query: a subscription or a one-time in-app product, by its SKU.
 */
sealed interface ProductType {
    sealed interface SubsType : ProductType {
        data class Subscription(val sku: String) : SubsType
    }

    sealed interface InAppType : ProductType {
        data class InAppProduct(val sku: String) : InAppType
    }
}
