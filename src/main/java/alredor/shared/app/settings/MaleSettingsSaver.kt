package alredor.shared.app.settings

import app.prefs.getAppUser
import app.prefs.setAppUser
import alredor.core.SexSettings

class MaleSettingsSaver(
    private val owner: SettingsComponentImpl,
    private val settings: SexSettings.MaleSettings,
    private val target: SettingsExecutor,
) {

    suspend fun run() {
        getAppUser(owner.locationData.storage)?.run {
            val saved = copy(sexSettings = settings)
            // Sent before saving, so the UI shows the new settings even if saveUser fails. With no
            // stored user, nothing happens.
            target.dispatchMessage(
                SettingsMessage.OnSexSettingsChanged(saved.toSettingsModel(owner.userSettings))
            )
            owner.locationData.storage.setAppUser(saved)
        }
    }
}
