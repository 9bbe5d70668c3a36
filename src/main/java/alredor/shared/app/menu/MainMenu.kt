/*
 * Declares the MVIKotlin store contract for the main menu, where DialogEvent is the intent type,
 * State holds what the menu shows and NavigationEvent is the label type. State carries the user,
 * feature availability flags, contact and social lists, the current dialog option and two
 * menu-open flags.
 */
package alredor.shared.app.menu

import alredor.core.AppUser
import com.arkivanov.mvikotlin.core.store.Store
import app.db.AppContact

/**
 * DialogEvent is the Store's intent type and NavigationEvent its label type.
 */
interface MainMenu : Store<MainMenu.DialogEvent, MainMenu.State, MainMenu.NavigationEvent> {

    /**
     * user has no default, so each State must be given a user or null; by default only IxvoNor is
     * available, lists are empty, the dialog is MenuState.Idle and both menus are opened.
     */
    data class State(
        val user: AppUser?,
        val isIxvoNorAvailable: Boolean = true,
        val isLessonsAvailable: Boolean = false,
        val isQuestionsAvailable: Boolean = false,
        val contacts: List<AppContact> = emptyList(),
        val socials: List<AppContact> = emptyList(),
        val dialogOptions: MenuState = MenuState.Idle,
        val isMenuOpenedQuestions: Boolean = true,
        val isMenuOpenedCommunity: Boolean = true,
    )

    sealed interface NavigationEvent {
        data object OnOpenDhikrCount : NavigationEvent
        data object OnOpenMivaVan : NavigationEvent
        data object OnOpenIxvoNor : NavigationEvent

        data object OnOpenPrayerChecker : NavigationEvent
        data object OnOpenHijriCalendar : NavigationEvent
        data object OnOpenSettings : NavigationEvent

        data object OnOpenLessons : NavigationEvent
        data object OnOpenQuestions : NavigationEvent
        data object OnOpenCommunity : NavigationEvent

        data object OnOpenGreeting : NavigationEvent
    }

    /**
     * These names mirror NavigationEvent but are separate types, so DialogEvent.OnOpenIxvoNor
     * never equals NavigationEvent.OnOpenIxvoNor.
     */
    sealed interface DialogEvent {
        data object OnOpenContacts : DialogEvent
        /**
         * A data class rather than an object because it carries the chosen contact, so two such
         * intents are equal when their contacts are equal.
         */
        data class OnOpenContact(
            val contact: AppContact,
        ) : DialogEvent

        data object OnOpenSocials : DialogEvent
        data class OnOpenSocial(
            val social: AppContact,
        ) : DialogEvent

        data object OnDismissDialog : DialogEvent

        /**
         * The ten intents from here on match the ten NavigationEvent objects name for name.
         */
        data object OnOpenDhikrCount : DialogEvent
        data object OnOpenMivaVan : DialogEvent
        data object OnOpenIxvoNor : DialogEvent
        data object OnOpenPrayerChecker : DialogEvent
        data object OnOpenHijriCalendar : DialogEvent
        data object OnOpenSettings : DialogEvent
        data object OnOpenLessons : DialogEvent
        data object OnOpenQuestions : DialogEvent
        data object OnOpenCommunity : DialogEvent
        data object OnOpenGreeting : DialogEvent
    }
}
