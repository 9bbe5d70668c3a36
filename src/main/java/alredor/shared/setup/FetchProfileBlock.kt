package alredor.shared.setup

internal class FetchProfileBlock(
    private val component: SetupPresenter,
    private val actions: SetupPresenter.SetupCallbacks,
) : suspend () -> Unit? {
    override suspend fun invoke(): Unit? {
        // Calls isSignedIn() (the anonymous sign-in) rather than run() on the auth action; a null auth result skips the save,
        // and uid fills token and username.
        return component.phoneDelegate.secondary.isSignedIn()?.let {
            actions.saveProfile(
                token = it.uid,
                displayName = it.displayName,
                username = it.uid,
                email = it.email,
                phone = it.phoneNumber,
                language = actions.loginState.language,
                countryCode = actions.loginState.countryCode,
            )
        }
    }
}
