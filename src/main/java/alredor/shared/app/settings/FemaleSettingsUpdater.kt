package alredor.shared.app.settings

import app.prefs.getAppUser
import app.prefs.setAppUser
import alredor.core.SexSettings

class FemaleSettingsUpdater(
    private val owner: SettingsComponentImpl,
    private val event: SettingsContract.Event,
    private val target: SettingsExecutor,
) {

    suspend fun run() {
        val place = owner.locationData.storage
        val local = getAppUser(place) ?: return
        // Replaces any existing settings, male ones included, and always resets iterationDays to
        // 3. Throws if the event is not OnSelectUseHaydhState.
        val saved = local.copy(
            sexSettings = SexSettings.FemaleSettings(
                isUsingHaydhState = (event as SettingsContract.Event.OnSelectUseHaydhState).use,
                iterationDays = 3,
            )
        )
        owner.locationData.storage.setAppUser(saved)
        target.dispatchMessage(
            SettingsMessage.OnSexSettingsChanged(saved.toSettingsModel(owner.userSettings))
        )
    }
}
