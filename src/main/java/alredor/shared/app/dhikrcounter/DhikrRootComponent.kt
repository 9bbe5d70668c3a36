package alredor.shared.app.dhikrcounter

import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.value.Value

/**
 * Root of the dhikr counter flow: the counter, with its settings pushed on top.
 */
interface DhikrRootComponent {

    val routerStack: Value<ChildStack<*, Child>>

    sealed interface Child {
        data class CounterState(val component: DhikrComponent) : Child
        data class SummaryState(val component: DhikrCounterComponent2) : Child
    }
}

/**
 * The name the menu and the screens use for the dhikr root.
 */
typealias DhikrCounterComponent = DhikrRootComponent
