package alredor.shared.app.quran

/**
 * Exposes onBackToRootSettings as a () -> Unit callback value.
 */
private class BackToRootSettingsRef(
    private val receiver: QuranComponent3,
) : () -> Unit {
    override operator fun invoke() {
        receiver.onBackToRootSettings()
    }
}
