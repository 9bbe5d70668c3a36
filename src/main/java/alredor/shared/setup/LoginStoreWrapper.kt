/*
 * Login store that delegates every Store member to a single store made by the presenter's
 * storeFactory, with SetupCallbacks as executor and SetupPresenter.Reducer as reducer.
 */
package alredor.shared.setup

import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store

/**
 * The initial state reads presenter fields, so they must be set first; secondary readiness becomes
 * firebaseAuthAvailable, primary becomes facebookAuthAvailable.
 */
internal class LoginStoreWrapper(presenter: SetupPresenter) : LoginStore,
    Store<LoginStore.Intent2, LoginStore.State, LoginStore.Label> by presenter.storeFactory.create(
    name = "",
    initialState = LoginStore.State(
        location = presenter.location,
        language = presenter.language,
        firebaseAuthAvailable = presenter.phoneDelegate.secondary.isReady,
        facebookAuthAvailable = presenter.phoneDelegate.primary.isReady,
    ),
    bootstrapper = SimpleBootstrapper(Unit),
    executorFactory = ActionsFactory(presenter),
    reducer = SetupPresenter.Reducer,
)
