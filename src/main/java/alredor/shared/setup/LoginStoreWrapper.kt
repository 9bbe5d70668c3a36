package alredor.shared.setup

import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store

/**
 * All Store calls delegate to the store created here. Initial state, including both readiness
 * flags, is read once at construction.
 */
internal class LoginStoreWrapper(presenter: LoginComponentImpl) : LoginStore,
    Store<LoginStore.Intent2, LoginStore.LoginState, LoginStore.Label> by presenter.storeFactory().create(
    name = "",
    initialState = LoginStore.LoginState(
        location = presenter.location,
        language = presenter.language,
        phoneReady = presenter.authAction().isReady,
        enableFacebook = presenter.facebookAction().isReady,
        signing = presenter.preferences().signing,
    ),
    bootstrapper = SimpleBootstrapper(Unit),
    executorFactory = ActionsFactory(presenter),
    reducer = LoginComponentImpl.Reducer,
)
