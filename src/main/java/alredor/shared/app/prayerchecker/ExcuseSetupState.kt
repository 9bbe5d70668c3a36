/*
 * Setup choices offered before an excuse begins: idle, haydh with a chosen day count and
 * selectable day range, or nifas.
 */
package alredor.shared.app.prayerchecker

sealed interface ExcuseSetupState {
    data object ExcuseIdle : ExcuseSetupState

    data class ExcuseStartHaydh(val days: Int, val availableDays: IntRange) : ExcuseSetupState

    data object ExcuseStartNifas : ExcuseSetupState
}
