package alredor.shared.app.quran

import alredor.shared.app.quran.QuranSettingsStore.State

internal object ModelMapper : (State) -> QuranView.Model {
    /**
     * Copies both settings fields straight through, with no filtering or transformation.
     */
    override operator fun invoke(state: State): QuranView.Model = QuranView.Model(
        mainSettings = state.mainSettings,
        childSettings = state.childSettings,
    )
}
