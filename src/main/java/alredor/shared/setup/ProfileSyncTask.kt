package alredor.shared.setup

class ProfileSyncTask(
    private val presenter: SetupPresenter,
    private val callbacks: SetupPresenter.SetupCallbacks
) {
    /**
     * Returns null when the provider yields no user, skipping signIn; Unit means sign-in was
     * passed on.
     */
    suspend operator fun invoke(): Any? {
        val action = presenter.authProvider()
        val user = action.run() ?: return null
        callbacks.signIn(
            user.uid,
            user.displayName,
            user.uid,
            user.email,
            user.phoneNumber,
            callbacks.loginState().language,
            callbacks.loginState().region
        )
        return Unit
    }
}
