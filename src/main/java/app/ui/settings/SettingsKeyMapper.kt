/*
 * Maps a settings choice to its runtime Kotlin class, so choices of the same subclass give equal
 * results whatever their properties.
 */
package app.ui.settings

import alredor.shared.app.settings.SettingsChoice
import kotlin.reflect.KClass

object SettingsKeyMapper : (SettingsChoice) -> KClass<out SettingsChoice> {
    override fun invoke(settings: SettingsChoice): KClass<out SettingsChoice> = settings.settingsClassName()

    private fun SettingsChoice.settingsClassName() = this::class
}
