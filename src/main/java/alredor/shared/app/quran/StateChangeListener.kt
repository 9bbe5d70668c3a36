/*
 * Receives each old and new state pair and keeps the component's back guard enabled while a child
 * settings sheet is open.
 */
package alredor.shared.app.quran

import alredor.shared.app.quran.QuranSettingsStore.State

internal class StateChangeListener(
    private val component: QuranComponent3,
) : (State, State) -> Unit {
    private fun onStateChanged(
        old: State,
        current: State,
    ) {
        // The guard is set only when childSettings changes, so unrelated state updates leave it as
        // it is.
        if (old.childSettings != current.childSettings) {
            component.backGuard.isEnabled =
                current.childSettings != null
        }
    }

    override operator fun invoke(
        old: State,
        current: State,
    ) {
        onStateChanged(
            old = old,
            current = current,
        )
    }
}
