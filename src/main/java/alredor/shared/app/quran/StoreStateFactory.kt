package alredor.shared.app.quran

/**
 * Each call builds a fresh inner IntentHandler tied to this receiver.
 */
internal class StoreStateFactory(
    private val receiver: QuranComponent3,
) : () -> QuranComponent3.IntentHandler {
    override operator fun invoke(): QuranComponent3.IntentHandler = receiver.IntentHandler()
}
