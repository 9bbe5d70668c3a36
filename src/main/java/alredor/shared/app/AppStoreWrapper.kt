/*
 * Creates the app store through the component's storage and delegates every Store call to it. The
 * initial state is read from AppComponentImpl once, when the wrapper is built, with the language
 * taken from the profile and the fifth field starting false.
 */
package alredor.shared.app

import r9.SimpleBootstrapper
import r9.Store

class AppStoreWrapper(impl: AppComponentImpl) : AppStore, Store<AppStore.Intent, AppStore.State, Nothing> by impl.getStorage().create(
    name = "AppStore",
    initialState = AppStore.State(
        impl.getProfile(),
        impl.getAppTheme(),
        impl.getProfile().language,
        impl.getUiScale(),
        false,
        impl.getResources().initial,
        impl.getAdSettings(),
        impl.isPremiumAvailable(),
    ),
    bootstrapper = SimpleBootstrapper(Unit),
    executorFactory = { alredor.shared.app.ActionHandler() },
    reducer = AppComponentImpl.ReducerImpl,
)
