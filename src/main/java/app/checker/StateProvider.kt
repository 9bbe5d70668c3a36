/*
 * Function object that reads dialogOptions from the model state on each call, so callers always
 * get the current value.
 */
package app.checker

import androidx.compose.runtime.State
import alredor.shared.app.prayerchecker.CalendarView
import alredor.shared.app.prayerchecker.DialogOptions

private class StateProvider(
    private val holder: State<CalendarView.Model>,
) : () -> DialogOptions {
    override fun invoke(): DialogOptions {
        return holder.value.dialogOptions
    }
}
