package alredor.shared.app

import feed.FeedComponent
import g9.i_2
import items.FlaggedPostItem
import items.UserPostItem
import alredor.shared.app.menu.OpenAppMenu
import z9.h_2

/**
 * Maps each feed output to one router configuration; the dua, greeting and sex-selection outputs
 * all open AppMenu with their own param.
 */
class NavigationIntentHandler(private val impl: AppComponentImpl) : h_2<FeedComponent.Output> {
    override fun c(intent: FeedComponent.Output) {
        // Every branch passes the current router state to the same call; only the configuration
        // differs.
        when (intent) {
            is FeedComponent.Output.OpenPost -> {
                // Order matters: UserPostItem opens ViewUserPost, FlaggedPostItem opens ViewPost
                // with true, and any other item opens ViewPost with false.
                when (val item = intent.feedItem) {
                    is UserPostItem -> i_2.b(
                        impl.getRouterState(),
                        AppComponentImpl.Configuration.ViewUserPost(item.id),
                    )

                    is FlaggedPostItem -> {
                        i_2.b(
                            impl.getRouterState(),
                            AppComponentImpl.Configuration.ViewPost(item.id, true),
                        )
                    }

                    else -> i_2.b(
                        impl.getRouterState(),
                        AppComponentImpl.Configuration.ViewPost(item.id, false),
                    )
                }
            }

            is FeedComponent.Output.OpenPrayerChecker -> i_2.b(
                impl.getRouterState(),
                AppComponentImpl.Configuration.PrayerChecker(intent.date),
            )

            is FeedComponent.Output.OpenPremium -> i_2.b(
                impl.getRouterState(),
                AppComponentImpl.Configuration.PremiumSubscription(),
            )

            is FeedComponent.Output.OpenDua -> i_2.b(
                impl.getRouterState(),
                AppComponentImpl.Configuration.AppMenu(
                    param = OpenAppMenu.OpenDua(intent.duaItem.duaId)
                )
            )

            is FeedComponent.Output.OpenGreeting -> i_2.b(
                impl.getRouterState(),
                AppComponentImpl.Configuration.AppMenu(
                    param = OpenAppMenu.OpenGreeting(greetingId = intent.greetingPhotoId)
                )
            )

            is FeedComponent.Output.OpenUserSexSelection -> i_2.b(
                impl.getRouterState(),
                AppComponentImpl.Configuration.AppMenu(
                    param = OpenAppMenu.OpenUserSexSelection
                )
            )
        }
    }
}
