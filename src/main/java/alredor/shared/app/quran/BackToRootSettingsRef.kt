package alredor.shared.app.quran

/**
 * Exposes sendBack, the return to the root settings list, as a () -> Unit callback value.
 */
private class BackToRootSettingsRef(
    private val receiver: QuranComponent3,
) : () -> Unit {
    override operator fun invoke() {
        receiver.sendBack()
    }
}
