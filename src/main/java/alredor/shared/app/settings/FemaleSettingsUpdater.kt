/*
 * Rewrites the stored app user with female sex settings and saves it, then dispatches the
 * resulting settings model. The haydh-state flag comes from the event and the day count is fixed
 * at 3. With no stored user it does nothing.
 */
package alredor.shared.app.settings

import alredor.shared.app.settings.SettingsComponentImpl.SettingsExecutor
import alredor.shared.app.settings.SettingsComponentImpl.SettingsMessage
import app.prefs.getAppUser
import app.prefs.setAppUser
import alredor.core.SexSettings

internal class FemaleSettingsUpdater(
    private val owner: SettingsComponentImpl,
    private val event: SettingsContract.Event,
    private val target: SettingsExecutor,
) {

    suspend fun run() {
        val place = owner.dataStoreHolder
        val local = getAppUser(place) ?: return
        val saved = local.copy(
            sexSettings = SexSettings.FemaleSettings(
                useHaydhState = (event as SettingsContract.Event.OnSelectUseHaydhState).use,
                days = 3,
            )
        )
        owner.dataStoreHolder.setAppUser(saved)
        target.dispatchMessage(
            SettingsMessage.OnSexSettingsChanged(saved.toSettingsModel(owner.database))
        )
    }
}
