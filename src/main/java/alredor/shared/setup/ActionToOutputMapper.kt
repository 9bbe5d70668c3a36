/*
 * Maps each login store label to the matching SetupView auth state; LoggedIn carries over profile,
 * language, theme, UI scale and ad proportion in that order.
 */
package alredor.shared.setup

internal object ActionToOutputMapper :
    (LoginStore.Label) -> SetupView.AuthState {
    override fun invoke(it: LoginStore.Label): SetupView.AuthState {
        // The when is used as a value and has no else, so a new Label subtype will not compile
        // until it gets a branch here.
        return when (it) {
            is LoginStore.Label.LoggedIn -> SetupView.AuthState.LoggedIn(
                it.profile,
                it.language,
                it.theme,
                it.uiScale,
                it.adProportion
            )
            is LoginStore.Label.OnSelectPhoneVerification -> SetupView.AuthState.OnSelectPhoneVerification
        }
    }
}
