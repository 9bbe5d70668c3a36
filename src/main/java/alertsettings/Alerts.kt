/*
 * Builds the alerts component by handing the context and back navigation to
 * AlertSettingsComponentImpl, and exposes the mapper that turns store state into component models.
 */
package alertsettings

import alredor.shared.app.prayertimes.AlertSettingsComponentImpl
import app.broadcast.ComponentContext

fun createAlertsComponent(
    componentContext: ComponentContext,
    navigateBack: () -> Unit,
): AlertsComponent =
    AlertSettingsComponentImpl(
        componentContext = componentContext,
        navigateBack = navigateBack,
    )

val stateMapper: (AlertsStore.State) -> AlertsComponent.Model = StateToModelMapper
