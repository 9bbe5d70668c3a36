package alredor.shared.app.prayerchecker

sealed interface ExcuseSetupState {
    data object Idle : ExcuseSetupState

    /**
     * Keeps the chosen day count together with the range it may be picked from.
     */
    data class StartHaydth(val days: Int, val availableDays: ClosedRange<Int>) : ExcuseSetupState

    data object StartNifas : ExcuseSetupState
}
