package billing3

/**
 * Steps of one purchase, from the store's screen opening to the order being confirmed or failing.
 */
sealed interface DoneStepScreen {
    data object Idle : DoneStepScreen

    data class Purchasing(val item: ProductItem) : DoneStepScreen

    data object Loading : DoneStepScreen

    data class Success(val order: PurchaseOrder) : DoneStepScreen

    data class Error(val error: String) : DoneStepScreen
}
