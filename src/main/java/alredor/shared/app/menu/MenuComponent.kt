/*
 * Declares the menu screen's contract: callers observe a Model, call the action methods, and
 * receive navigation as MenuEvent objects. Navigation leaves through the Consumer<MenuEvent>
 * passed in Dependencies, so the parent decides what each event opens.
 */
package alredor.shared.app.menu

import app.db.AppContact
import app.broadcast.ComponentLifecycle
import alredor.core.AppUser
import com.arkivanov.decompose.value.Value
import com.badoo.reaktive.base.Consumer

interface MenuComponent : ComponentLifecycle {

    interface Dependencies {
        /**
         * Receives every MenuEvent the menu emits; the parent supplies it when building the
         * component.
         */
        val contentDependency: Consumer<MenuEvent>
    }

    /**
     * A decompose Value gives observers the current Model and then each later one.
     */
    val model: Value<Model>

    fun onBack()
    fun onRetry()
    fun showPrayerChecker()
    fun showMivaVan()
    fun showHijriCalendar()
    fun toggleQuestionsMenu()
    fun showSocials()
    fun showGreeting()
    fun showLessons()
    fun showIxvoNor()
    fun showQuestions()
    fun showCommunity()
    fun showSettings()
    fun close()
    fun onEvent(contact: AppContact)
    fun dispatch(social: AppContact)

    /**
     * A plain interface, not sealed, so a when over MenuEvent needs an else branch.
     */
    interface MenuEvent {
        data object OnOpenMivaVan : MenuEvent
        data object OnOpenPrayerChecker : MenuEvent
        data object OnOpenHijriCalendar : MenuEvent
        data object OnOpenDhikrCount : MenuEvent
        data object OnOpenGreeting : MenuEvent
        data object OnOpenIxvoNor : MenuEvent
        data object OnOpenLessons : MenuEvent
        data object OnOpenQuestions : MenuEvent
        data object OnOpenSettings : MenuEvent
        data object OnOpenCommunity : MenuEvent
    }

    /**
     * modelMapper fills these fields from MainMenu.State by position, so adding, removing or
     * reordering one here needs the same change there.
     */
    data class Model(
        val user: AppUser?,
        val isIxvoNorAvailable: Boolean,
        val isLessonsAvailable: Boolean,
        val isQuestionsAvailable: Boolean,
        val contacts: List<AppContact>,
        val socials: List<AppContact>,
        val dialogOptions: MenuState,
        val isMenuOpenedQuestions: Boolean,
        val isMenuOpenedCommunity: Boolean,
    )
}
