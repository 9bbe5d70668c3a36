/*
 * Zero-argument callback object; each call asks the held menu to show its prayer checker.
 */
package app.ui

import alredor.shared.app.menu.MenuComponent

internal class DismissMenuAction(
    private val menu: MenuComponent,
) : () -> Unit {
    fun invokeDismiss() {
            menu.showPrayerChecker()
    }

    override fun invoke() {
        invokeDismiss()
    }
}
