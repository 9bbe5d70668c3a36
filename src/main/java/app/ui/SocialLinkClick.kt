/*
 * Click handler that sends its bound AppContact to menu.dispatch each time it is invoked.
 */
package app.ui

import app.db.AppContact
import alredor.shared.app.menu.MenuComponent

class SocialLinkClick(
    private val menu: MenuComponent,
    private val contact: AppContact,
) : () -> Unit {
    override fun invoke() {
        menu.dispatch(contact)
    }
}
