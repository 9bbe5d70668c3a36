package app.checker

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.compose.base.EventListener
import alredor.shared.app.prayerchecker.CalendarView
import alredor.shared.app.prayerchecker.CheckerState

@Suppress("KDocMissingDocumentation", "Indentation")
internal class ActionsContent(
    private val state: State<*>,
    private val view: CalendarView,
) {
    @Composable
    fun content(cutter: EventListener) {
        when {
            getStateCopy(state).state != CheckerState.CheckerIdle -> {
                // In edit mode, finish is offered only once something is selected; with zero
                // selected the bar has no action.
                if (getStateCopy(state).selectedCount > 0) {
                    IconButton(
                        onClick = FinishEditAction(cutter, view),
                        content = CheckerCalendarContentLambdas.finishEditContent,
                    )
                }
            }
            // Idle but not editable shows no actions.
            !getStateCopy(state).isEditable -> {
                // do nothing
            }
            else -> {
                // Both edit entry points appear only when idle and editable.
                IconButton(
                    onClick = SwitchEditModeAction(cutter, view),
                    content = CheckerCalendarContentLambdas.switchToEditModeContent,
                )
                IconButton(
                    onClick = SwitchEditModeYearsAction(cutter, view),
                    content = CheckerCalendarContentLambdas.switchToEditModeForYearsContent,
                )
            }
        }
    }
}
