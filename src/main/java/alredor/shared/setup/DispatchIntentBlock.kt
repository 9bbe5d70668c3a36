package alredor.shared.setup

internal class DispatchIntentBlock(
    private val intent: LoginStore.Intent2.PhoneVerified,
    private val actions: LoginComponentImpl.SetupCallbacks,
) : suspend () -> Unit {
    override suspend fun invoke() {
        // The user id fills both displayName and username, and the phone number fills both token
        // and phone.
        actions.dispatchIntent(
            displayName = intent.userId,
            token = intent.phoneNumber,
            username = intent.userId,
            phone = intent.phoneNumber,
            language = actions.state.language,
            countryCode = actions.state.countryCode,
        )
    }
}
