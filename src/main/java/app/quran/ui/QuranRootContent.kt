package app.quran.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.arkivanov.decompose.extensions.compose.stack.Children
import alredor.shared.app.quran.QuranComponent

@Composable
fun QuranRootContent(
    component: QuranComponent,
    modifier: Modifier = Modifier
) {
    // Children draws the active entry of the component's stack; each child type gets its own
    // screen with the same modifier.
    Children(stack = component.stack) { child ->
        when (val instance = child.instance) {
            is QuranComponent.Child.BookChild -> QuranBookContent(instance.component, modifier)
            is QuranComponent.Child.SettingsChild -> QuranSettingsContent(
                instance.component,
                modifier
            )
        }
    }
}
