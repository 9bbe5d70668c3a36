/*
 * Builds the view model from store State by copying both settings fields unchanged.
 */
package alredor.shared.app.quran

import alredor.shared.app.quran.QuranSettingsStore.State

internal object ModelMapper : (State) -> QuranView2.Model {
    override operator fun invoke(state: State): QuranView2.Model = QuranView2.Model(
        mainSettings = state.mainSettings,
        childSettings = state.childSettings,
    )
}
