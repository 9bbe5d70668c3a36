package alredor.shared.setup

internal class FetchProfileBlock(
    private val component: LoginComponentImpl,
    private val actions: LoginComponentImpl.SetupCallbacks,
) : suspend () -> Unit? {
    override suspend fun invoke(): Unit? {
        // Calls invoke() rather than run() on the auth action; a null auth result skips the save,
        // and uid fills token and username.
        return component.authAction().invoke()?.let {
            actions.saveProfile(
                token = it.uid,
                displayName = it.displayName,
                username = it.uid,
                email = it.email,
                phone = it.phoneNumber,
                language = actions.state.language,
                countryCode = actions.state.countryCode,
            )
        }
    }
}
