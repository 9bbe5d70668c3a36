package alredor.shared.app.settings

import app.broadcast.f_2

/**
 * Actual counterpart of an expect create; arguments pass unchanged to SettingsRootComponentImpl.
 */
actual fun create(
    componentContext: f_2,
    dependencies: SettingsRootComponent.Dependencies,
    navigateBack: () -> Unit
): SettingsRootComponent = SettingsRootComponentImpl(componentContext, dependencies, navigateBack)
