package app.dhikr.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.compose.base.AppLocals.bottomNavigationController as LocalAppUIController
import com.arkivanov.decompose.extensions.compose.stack.Children
import alredor.shared.app.dhikrcounter.DhikrCounterComponent

/**
 * Shows the screen for the active child of the component's stack, passing the same modifier to
 * either screen.
 */
@Composable
fun DhikrRootContent(
    component: DhikrCounterComponent,
    modifier: Modifier = Modifier
) {
    val islamicAppUIController =
        LocalAppUIController.current
    islamicAppUIController.HideBottomBarAndForceDarkModeEffect(passedDelay = 1000L)
    // Decompose's Children composes only the active stack entry, so switching between counter and
    // summary replaces the whole screen.
    Children(
        stack = component.stack
    ) { child ->
        when (val instance = child.instance) {
            is DhikrCounterComponent.CounterChildState.CounterState ->
                dhikrCounterContent(
                    counterState = instance.state,
                    modifier = modifier
                )

            is DhikrCounterComponent.CounterChildState.SummaryState ->
                dhikrSettingsContent(
                    settingsState = instance.state,
                    modifier = modifier
                )
        }
    }
}
