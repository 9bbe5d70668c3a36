package alredor.shared.setup

internal class FetchAndSaveBlock(
    private val component: LoginComponentImpl,
    private val actions: LoginComponentImpl.SetupCallbacks,
) : suspend () -> Unit? {
    override suspend fun invoke(): Unit? {
        // Yields null without saving when run() returns null. The uid fills both token and
        // username.
        return component.authAction().run()?.let {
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
