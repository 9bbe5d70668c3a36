package alredor.shared.app.settings

import app.broadcast.ComponentContext

/**
 * Creates the settings root; arguments pass unchanged to SettingsRootComponentImpl.
 */
fun create(
    componentContext: ComponentContext,
    dependencies: SettingsRootComponent.Dependencies,
    navigateBack: () -> Unit
): SettingsRootComponent = SettingsRootComponentImpl(componentContext, dependencies, navigateBack)
