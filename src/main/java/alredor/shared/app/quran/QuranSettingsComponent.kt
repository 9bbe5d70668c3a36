/*
 * Groups the factory that builds the settings component with the two mappers that turn store state
 * and events into view-facing types.
 */
package alredor.shared.app.quran

import app.broadcast.ComponentContext
import alredor.shared.app.quran.QuranSettingsStore.Event
import alredor.shared.app.quran.QuranSettingsStore.State

object QuranSettingsComponent {
    /**
     * Public entry point. Callers get only the QuranView2 interface, never the internal
     * implementation.
     */
    operator fun invoke(
        componentContext: ComponentContext,
        dependencies: QuranView2.Source,
        navigateBack: () -> Unit,
    ): QuranView2 = QuranComponent3(
        componentContext = componentContext,
        dependencies = dependencies,
        navigateBack = navigateBack,
    )

    /**
     * The mappers are exposed as function-typed values, so callers depend on the signature rather
     * than on the mapper objects.
     */
    internal val modelMapper: (State) -> QuranView2.Model = ModelMapper

    internal val outputMapper: (Event) -> QuranView2.QuranSettingsEvent =
        OutputMapper
}
