/*
 * Store action for a verified phone: runs DispatchIntentBlock through the presenter's errorHandler
 * and, unlike the fetch actions, sets no link status afterwards.
 */
package alredor.shared.setup

import kotlinx.coroutines.CoroutineScope

internal class DispatchIntentAction(
    private val component: SetupPresenter,
    private val intent: LoginStore.Intent2.PhoneVerified,
    private val actions: SetupPresenter.SetupCallbacks,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        component.errorHandler.executeSafely(DispatchIntentBlock(intent, actions))
    }
}
