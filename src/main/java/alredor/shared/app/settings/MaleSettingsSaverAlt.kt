/*
 * Replaces the stored user's sex settings with the given male settings, dispatching the new
 * settings model before persisting it; nothing happens when no user is stored.
 */
package alredor.shared.app.settings

import alredor.shared.app.settings.SettingsComponentImpl.SettingsExecutor
import alredor.shared.app.settings.SettingsComponentImpl.SettingsMessage
import app.prefs.getAppUser
import app.prefs.setAppUser
import alredor.core.SexSettings

internal class MaleSettingsSaverAlt(
    private val owner: SettingsComponentImpl,
    private val settings: SexSettings.MaleSettings,
    private val target: SettingsExecutor,
) {

    suspend fun run() {
        getAppUser(owner.dataStoreHolder)?.run {
            // The label selects the class property, so a member of the user receiver with the same
            // name cannot shadow it.
            val saved = copy(sexSettings = this@MaleSettingsSaverAlt.settings)
            // Dispatch precedes the write, so listeners receive the model even if setAppUser then
            // throws.
            target.dispatchMessage(
                SettingsMessage.OnSexSettingsChanged(saved.toSettingsModel(owner.database))
            )
            owner.dataStoreHolder.setAppUser(saved)
        }
    }
}
