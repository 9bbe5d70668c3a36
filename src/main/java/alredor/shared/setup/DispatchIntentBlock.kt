/*
 * Saves a profile from a PhoneVerified intent: userId fills both displayName and username, and
 * phoneNumber fills both token and phone. Email is null, and language and country code come from
 * loginState.
 */
package alredor.shared.setup

internal class DispatchIntentBlock(
    private val intent: LoginStore.Intent2.PhoneVerified,
    private val actions: SetupPresenter.SetupCallbacks,
) : suspend () -> Unit {
    override suspend fun invoke() {
        actions.saveProfile(
            displayName = intent.userId,
            token = intent.phoneNumber,
            email = null,
            username = intent.userId,
            phone = intent.phoneNumber,
            language = actions.loginState.language,
            countryCode = actions.loginState.countryCode,
        )
    }
}
