package alredor.shared.app.quran

internal class StoreStateChangeObserver(private val component: QuranBookComponentImpl) :
    (QuranStore.QuranState, QuranStore.QuranState) -> Unit {
    override fun invoke(old: QuranStore.QuranState, new: QuranStore.QuranState) {
        // The gate is updated only on sheet changes and is visible whenever the sheet is not
        // NoneChild.
        if (old.visibleSheet != new.visibleSheet) {
            component.setupGate.setVisible(new.visibleSheet != SettingsChild.NoneChild)
        }
    }
}
