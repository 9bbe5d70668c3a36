/*
 * Runs the phone delegate's primary action and saves the returned user's profile with the login
 * state's language and country code.
 */
package alredor.shared.setup

internal class ProfileSyncTask(
    private val presenter: SetupPresenter,
    private val callbacks: SetupPresenter.SetupCallbacks
) {
    suspend operator fun invoke(): Any? {
        val action = presenter.phoneDelegate.primary
        val user = action.run() ?: return null
        callbacks.saveProfile(
            user.uid,
            user.displayName,
            user.uid,
            user.email,
            user.phoneNumber,
            callbacks.loginState.language,
            callbacks.loginState.countryCode
        )
        // Unit marks success; null means no user.
        return Unit
    }
}
