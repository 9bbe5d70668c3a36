package app.ui.settings

import alredor.shared.app.settings.SettingsSelection
import t0.p3_2

/**
 * Reads the selection from holder's value on every call instead of caching it.
 */
class SettingsStateGetter(private val holder: p3_2<SettingsSheetOption>) :
    () -> SettingsSelection {
    override fun invoke(): SettingsSelection {
        return holder.value.selection
    }
}
