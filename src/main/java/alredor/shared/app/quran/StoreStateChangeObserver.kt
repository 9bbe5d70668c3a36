package alredor.shared.app.quran

internal class StoreStateChangeObserver(private val component: QuranBookComponentImpl) :
    (QuranStore.QuranState, QuranStore.QuranState) -> Unit {
    override fun invoke(old: QuranStore.QuranState, new: QuranStore.QuranState) {
        // The gate is updated only on sheet changes and is enabled whenever the sheet is not
        // None.
        if (old.visibleSheet != new.visibleSheet) {
            component.setupGate.isEnabled = new.visibleSheet != SettingsChild.None
        }
    }
}
