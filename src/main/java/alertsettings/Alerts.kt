package alertsettings

import app.broadcast.ComponentContext

fun createAlertsComponent(
    componentContext: ComponentContext,
    navigateBack: () -> Unit,
): AlertsComponent =
    AlertSettingsComponent(
        componentContext = componentContext,
        navigateBack = navigateBack,
    )

/**
 * Typed as a plain function, so callers never name the mapper object.
 */
val stateMapper: (AlertsStore.State) -> AlertsComponent.Model = StateToModelMapper
