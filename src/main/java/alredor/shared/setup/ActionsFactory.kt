package alredor.shared.setup

internal class ActionsFactory(private val receiver: LoginComponentImpl) :
    () -> LoginComponentImpl.SetupCallbacks {
    /**
     * Each call builds a new SetupCallbacks; LoginStoreWrapper passes this as the executor
     * factory.
     */
    override fun invoke(): LoginComponentImpl.SetupCallbacks {
        return alredor.shared.setup.SetupCallbacks()
    }
}
