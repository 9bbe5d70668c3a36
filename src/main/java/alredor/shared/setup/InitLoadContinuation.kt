/*
 * Builds and invokes a ProfileSyncTask inside errorHandler.executeSafely. A null result sets the
 * link status to SignInUnsuccessful.
 */
package alredor.shared.setup

import kotlinx.coroutines.CoroutineScope

internal class InitLoadContinuation(
    private val component: SetupPresenter,
    private val actions: SetupPresenter.SetupCallbacks,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (component.errorHandler.executeSafely { ProfileSyncTask(component, actions)() } == null) {
            actions.setLinkStatus(SetupPresenter.LinkStatus.SignInUnsuccessful)
        }
    }
}
