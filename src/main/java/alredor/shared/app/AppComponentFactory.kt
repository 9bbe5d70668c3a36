/*
 * Builds the root component and turns store state into the component's UI model.
 */
package alredor.shared.app

import app.broadcast.ComponentContext

/**
 * Hides `AppComponentImpl` behind the interface, so callers depend only on `AppComponent`.
 */
fun create(
    componentContext: ComponentContext,
    dependencies: AppComponent.Dependencies
): AppComponent = AppComponentImpl(componentContext, dependencies)

// Maps the store state one-to-one onto the UI model.
val modelMapper: (AppStore.State) -> AppComponent.Model = { state ->
    AppComponent.Model(
        user = state.user,
        appTheme = state.appTheme,
        language = state.language,
        uiScale = state.uiScale,
        expandMenu = state.expandMenu,
        isCompassAvailable = state.isCompassAvailable,
        adSettings = state.adSettings,
        isPremiumAvailable = state.isPremiumAvailable,
        newsShown = state.newsShown
    )
}
