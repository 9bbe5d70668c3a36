/*
 * Shows the dhikr screens: it hides the bottom bar and forces dark mode after a delay, then draws
 * the child on top of the component's router stack, routing counter and summary children to their
 * own content.
 */
package app.dhikr.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.compose.base.AppLocals.bottomNavigationController as LocalAppUIController
import com.arkivanov.decompose.extensions.compose.stack.Children
import alredor.shared.app.dhikrcounter.DhikrCounterComponent
import alredor.shared.app.dhikrcounter.DhikrRootComponent

@Composable
fun DhikrRootContent(
    component: DhikrCounterComponent,
    modifier: Modifier = Modifier
) {
    val islamicAppUIController =
        LocalAppUIController.current
    // Called before Children, so both children get the hidden bar and dark mode; the delay is 1000
    // ms, one second.
    islamicAppUIController.HideBottomBarAndForceDarkModeEffect(delayMillis = 1000L)
    // The when must cover each Child subtype, and both branches receive the same modifier.
    Children(
        stack = component.routerStack
    ) { child ->
        when (val instance = child.instance) {
            is DhikrRootComponent.Child.CounterState ->
                dhikrCounterContent(
                    component = instance.component,
                    modifier = modifier
                )

            is DhikrRootComponent.Child.SummaryState ->
                DhikrSettingsContent(
                    component = instance.component,
                    modifier = modifier
                )
        }
    }
}
