/*
 * Executor factory: each call builds a fresh SetupCallbacks inner object of the presenter.
 */
package alredor.shared.setup

internal class ActionsFactory(private val receiver: SetupPresenter) :
    () -> SetupPresenter.SetupCallbacks {
    override fun invoke(): SetupPresenter.SetupCallbacks {
        return receiver.SetupCallbacks()
    }
}
