/*
 * Runs the secondary auth action and, when it yields a user, saves that user's profile, with uid
 * filling both token and username.
 */
package alredor.shared.setup

internal class FetchAndSaveBlock(
    private val component: SetupPresenter,
    private val actions: SetupPresenter.SetupCallbacks,
) : suspend () -> Unit? {
    override suspend fun invoke(): Unit? {
        // When run() yields null, saveProfile is skipped and invoke returns null instead of Unit.
        return component.phoneDelegate.secondary.run()?.let {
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
