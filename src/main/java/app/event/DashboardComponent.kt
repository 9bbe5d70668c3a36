package app.event

import app.broadcast.ComponentContext
import app.event.HomeView.HomeEvent
import com.badoo.reaktive.base.Consumer
import feed.FeedDocumentData
import feed.FeedPollData
import feed.FeedQuestionData

/**
 * What the app root hands the dashboard.
 */
interface DashboardComponent {
    interface Dependencies {
        val navigator: AppNavigator
    }
}

/**
 * Builds the dashboard for the app root: an opened channel post or question goes to the root's
 * navigator; the other home events have no target there.
 */
fun createComponent(
    componentContext: ComponentContext,
    dependencies: DashboardComponent.Dependencies,
): HomeView = FeedComponent(
    componentContext,
    object : HomeView.StateProvider {
        override val state: Consumer<HomeEvent> = object : Consumer<HomeEvent> {
            override fun onNext(value: HomeEvent) {
                if (value !is HomeEvent.OnViewItem) return
                when (val item = value.feedItem) {
                    is FeedQuestionData -> dependencies.navigator.openPost(item._id, true)
                    is FeedDocumentData -> dependencies.navigator.openPost(item._id, false)
                    is FeedPollData -> dependencies.navigator.openPost(item._id, false)
                    else -> Unit
                }
            }
        }
    }
)
