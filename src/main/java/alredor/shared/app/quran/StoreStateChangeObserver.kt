package alredor.shared.app.quran

internal class StoreStateChangeObserver(private val component: QuranBookComponentImpl) :
    (QuranComponent2.QuranState, QuranComponent2.QuranState) -> Unit {
    override fun invoke(old: QuranComponent2.QuranState, new: QuranComponent2.QuranState) {
        // The gate is updated only on sheet changes and is visible whenever the sheet is not
        // NoneChild.
        if (old.visibleSheet != new.visibleSheet) {
            component.setupGate.setVisible(new.visibleSheet != SettingsChild.NoneChild)
        }
    }
}
