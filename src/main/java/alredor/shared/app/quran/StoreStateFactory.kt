package alredor.shared.app.quran

/**
 * Each call builds a fresh inner ExecutorImpl tied to this receiver.
 */
internal class StoreStateFactory(
    private val receiver: QuranSettingsComponentImpl,
) : () -> QuranSettingsComponentImpl.ExecutorImpl {
    override operator fun invoke(): QuranSettingsComponentImpl.ExecutorImpl = receiver.ExecutorImpl()
}
