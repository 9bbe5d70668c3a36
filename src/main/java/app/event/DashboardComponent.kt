package app.event

import app.broadcast.ComponentContext
import app.event.HomeView.HomeEvent
import com.badoo.reaktive.base.Consumer

/**
 * What the app root hands the dashboard.
 */
interface DashboardComponent {
    interface Dependencies {
        val events: Consumer<HomeEvent>
    }
}

/**
 * Builds the dashboard for the app root, which takes its events (a card's screen to open).
 */
fun createComponent(
    componentContext: ComponentContext,
    dependencies: DashboardComponent.Dependencies,
): HomeView = FeedComponent(
    componentContext,
    object : HomeView.StateProvider {
        override val state: Consumer<HomeEvent> = dependencies.events
    }
)
