/*
 * Zero-argument callback bound to one contact; each call hands that contact to the menu's
 * dispatch.
 */
package app.ui

import app.db.AppContact
import alredor.shared.app.menu.MenuComponent

internal class ItemSelectAction(
    private val menu: MenuComponent,
    private val item: AppContact,
) : () -> Unit {
    fun invokeItem() {
            menu.dispatch(item)
    }

    override fun invoke() {
        invokeItem()
    }
}
