/*
 * Store action that runs FetchAndSaveBlock through the presenter's errorHandler. When
 * executeSafely returns null, the link status becomes SignInUnsuccessful; otherwise it stays as it
 * was.
 */
package alredor.shared.setup

import kotlinx.coroutines.CoroutineScope

internal class FetchAndSaveAction(
    private val component: SetupPresenter,
    private val actions: SetupPresenter.SetupCallbacks,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (component.errorHandler.executeSafely(FetchAndSaveBlock(
                component,
                actions
            )) == null
        ) {
            actions.setLinkStatus(SetupPresenter.LinkStatus.SignInUnsuccessful)
        }
    }
}
