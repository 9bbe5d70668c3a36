/*
 * Turns the view's PhoneVerified event into the store intent, passing phone number, user id and ID
 * token in that positional order.
 */
package alredor.shared.setup

internal object EventToIntentMapper : (SetupView.SetupEvent) -> LoginStore.Intent2 {
    override fun invoke(it: SetupView.SetupEvent): LoginStore.Intent2 {
        return when (it) {
            is SetupView.SetupEvent.PhoneVerified -> LoginStore.Intent2.PhoneVerified(
                it.phoneNumber,
                it.userId,
                it.idToken
            )
        }
    }
}
