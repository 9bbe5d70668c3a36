/*
 * Shows the book or settings screen for the child on top of the component's navigation stack,
 * choosing by the child's type and passing the same modifier to both.
 */
package app.quran.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.arkivanov.decompose.extensions.compose.stack.Children
import alredor.shared.app.quran.QuranRootComponent

@Composable
fun QuranRootContent(
    component: QuranRootComponent,
    modifier: Modifier = Modifier
) {
    // Children calls this lambda again for whichever child becomes active.
    Children(stack = component.childStack) { child ->
        when (val instance = child.instance) {
            is QuranRootComponent.Child.Book -> QuranBookContent(instance.component, modifier)
            is QuranRootComponent.Child.Settings -> QuranSettingsContent(
                instance.component,
                modifier
            )
        }
    }
}
