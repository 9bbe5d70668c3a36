/*
 * Supplies the settings root component with the RootSettingsParam it was built with, returned
 * unchanged on each read.
 */
package alredor.shared.app.menu

import alredor.shared.app.settings.RootSettingsParam
import alredor.shared.app.settings.SettingsRootComponent

class SettingsParamProvider(
    private val param: RootSettingsParam,
) : SettingsRootComponent.Dependencies {

    override val rootSettingsParam get() = param
}
