/*
 * Wraps a Language value so that calling this object asks the settings view to show that message.
 */
package app.ui.settings

import alredor.core.Language
import alredor.shared.app.settings.SettingsView

class StringActionInvoker(
    private val settings: SettingsView,
    private val message: Language,
) : () -> Unit {
    override fun invoke(): Unit = settings.showMessage(message)
}
