/*
 * Turns home screen events into navigation. Each handled event pushes one configuration onto the
 * app's router stack, so the new screen opens above the current one. A feed item picks its post
 * screen by type. Missed prayers carry their date to PrayerChecker, and the pro version event
 * opens the subscription screen. Dua, greeting edit and user sex selection all open the app menu,
 * with an OpenAppMenu parameter naming the target. A dua's id comes from its item's itemId.
 */
package alredor.shared.app

import app.db.DuaItem
import app.event.HomeView
import com.arkivanov.decompose.router.stack.push
import com.badoo.reaktive.base.Consumer
import feed.FeedDocumentData
import feed.FeedPollData
import feed.FeedQuestionData
import feed.FeedUserPostData
import alredor.shared.app.menu.OpenAppMenu

/**
 * Keeps AppComponentImpl rather than a stack of its own, so every push lands on whatever router
 * state the component holds at that moment.
 */
internal class NavigationIntentHandler(private val impl: AppComponentImpl) : Consumer<HomeView.HomeEvent> {
    /**
     * Runs once per home event and pushes at most one configuration. For example, a
     * FeedDocumentData with _id 7 pushes ViewPost(7, false).
     */
    override fun onNext(intent: HomeView.HomeEvent) {
        when (intent) {
            is HomeView.HomeEvent.OnViewItem -> {
                // A user post opens ViewUserPost, a question ViewPost with true, a document or a
                // poll ViewPost with false.
                when (val item = intent.feedItem) {
                    is FeedUserPostData -> impl.getRouterState().push(
                        AppComponentImpl.Configuration.ViewUserPost(item._id),
                    )

                    is FeedQuestionData -> {
                        impl.getRouterState().push(
                            AppComponentImpl.Configuration.ViewPost(item._id, true),
                        )
                    }

                    is FeedDocumentData -> impl.getRouterState().push(
                        AppComponentImpl.Configuration.ViewPost(item._id, false),
                    )

                    is FeedPollData -> impl.getRouterState().push(
                        AppComponentImpl.Configuration.ViewPost(item._id, false),
                    )

                    // An own ad opens its link through the feed (its open event recorded there).
                    else -> Unit
                }
            }

            is HomeView.HomeEvent.OnViewMissedPrayers -> impl.getRouterState().push(
                AppComponentImpl.Configuration.PrayerChecker(intent.date),
            )

            is HomeView.HomeEvent.OnStartProVersion -> impl.getRouterState().push(
                AppComponentImpl.Configuration.PremiumSubscription(),
            )

            is HomeView.HomeEvent.OnViewDua -> impl.getRouterState().push(
                AppComponentImpl.Configuration.AppMenu(
                    param = OpenAppMenu.OpenDua(intent.duaItem.duaId)
                )
            )

            is HomeView.HomeEvent.OnGoToGreetingEdit -> impl.getRouterState().push(
                AppComponentImpl.Configuration.AppMenu(
                    param = OpenAppMenu.OpenGreeting(greetingId = intent.greetingPhotoId)
                )
            )

            is HomeView.HomeEvent.OnGoToUserSexSelection -> impl.getRouterState().push(
                AppComponentImpl.Configuration.AppMenu(
                    param = OpenAppMenu.OpenUserSexSelection
                )
            )
        }
    }
}

/** The dua book's id of a dua: its item id. */
private val DuaItem.duaId: Long get() = itemId
