/*
 * Exposes a Decompose child stack of Quran screens; each entry is a Book or Settings child
 * wrapping its view component.
 */
package alredor.shared.app.quran

import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.value.Value

interface QuranRootComponent {

    val childStack: Value<ChildStack<*, Child>>

    interface QuranRootComponentDependencies {
        val isAvailable: Boolean
    }

    sealed interface Child {
        data class Book(val component: QuranView) : Child
        data class Settings(val component: QuranView2) : Child
    }
}
