/*
 * Same flow as FetchAndSaveAction but with FetchProfileBlock: a null result from
 * errorHandler.executeSafely sets the link status to SignInUnsuccessful.
 */
package alredor.shared.setup

import kotlinx.coroutines.CoroutineScope

internal class FetchProfileAction(
    private val component: SetupPresenter,
    private val actions: SetupPresenter.SetupCallbacks,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (component.errorHandler.executeSafely(FetchProfileBlock(component, actions)) == null) {
            actions.setLinkStatus(SetupPresenter.LinkStatus.SignInUnsuccessful)
        }
    }
}
