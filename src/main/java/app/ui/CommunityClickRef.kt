/*
 * Click handler object that opens the community screen through the menu when invoked.
 */
package app.ui

import alredor.shared.app.menu.MenuComponent

internal class CommunityClickRef(
    private val menu: MenuComponent,
) : () -> Unit {
    override fun invoke() {
        menu.showCommunity()
    }
}
