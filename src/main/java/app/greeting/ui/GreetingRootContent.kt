/*
 * Renders the greeting flow's navigation stack: while shown it hides the app's bottom bar, then
 * draws the list or editor screen for whichever child is on top of the component's stack, passing
 * the caller's modifier down to that screen.
 */
package app.greeting.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.compose.base.AppUIController
import app.compose.base.AppLocals.bottomNavigationController as LocalAppUIController
import com.arkivanov.decompose.extensions.compose.stack.Children
import alredor.shared.app.greeting.GreetingRootComponent
import alredor.shared.app.greeting.GreetingRootComponent.GreetingChild

@Composable
fun GreetingRootContent(
    component: GreetingRootComponent,
    modifier: Modifier = Modifier
) {

    val appUIController: AppUIController = LocalAppUIController.current

    appUIController.HideBottomBarEffect()

    Children(
        stack = component.scope,
    ) {

        // Any child that is neither a list nor an editor child falls to the empty else branch, and
        // nothing is drawn for it.
        when (val child = it.instance) {
            is GreetingChild.GreetingListChild -> {
                GreetingListContent(
                    child.component,
                    modifier = modifier,
                )
            }

            is GreetingChild.GreetingEditorChild -> {
                GreetingEditorContent(
                    child.component,
                    modifier = modifier,
                )
            }

            else -> {
            }
        }

    }
}
