/*
 * Builds the dashboard MVIKotlin store by delegating to the component's store factory. Initial
 * state comes from the profile, and the bootstrapper emits a single Unit action at startup.
 * Intents go to FeedStore executors, and FeedReducer applies their messages.
 */
package app.event

import app.mapping.appUserFromProfile
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import app.event.FeedComponent.FeedReducer

internal class DashboardStore(component: FeedComponent) : Store<ScreenEvent, State, ScreenEvent2> by component.storeFactory.create(
    name = "DashboardStore",
    initialState = State(
        user = appUserFromProfile(component.profile),
        isPremiumAccount = component.profile.isPremiumAvailable,
    ),
    bootstrapper = SimpleBootstrapper(Unit),
    executorFactory = IntentHandlerFactory(component),
    reducer = FeedReducer,
)
