package alredor.shared.app.menu

import app.db.AppContact

/**
 * Which sheet the menu shows: none, the support contacts or the social links.
 */
sealed interface MenuState {
    data object Idle : MenuState
    data class ShowContacts(val contacts: List<AppContact>) : MenuState
    data class ShowSocials(val socials: List<AppContact>) : MenuState
}
