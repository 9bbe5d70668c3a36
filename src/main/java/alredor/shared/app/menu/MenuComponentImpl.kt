/*
 * Runs the main menu: each public call becomes a DialogEvent accepted by one store, and the
 * store's IntentHandler reacts in one of three ways. It performs an external action through
 * mediaService, changes state by dispatching a MenuMessage to MenuReducer, or publishes a
 * NavigationEvent label. Labels go through eventMapper to contentDependency, and the exposed model
 * is the store's state passed through modelMapper. On start, the store loads contacts, socials and
 * availability flags from the database and preferences, then keeps two "opened" flags in step with
 * preference changes.
 */
package alredor.shared.app.menu

import com.arkivanov.decompose.value.operator.map
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.arkivanov.mvikotlin.extensions.reaktive.bind
import com.arkivanov.mvikotlin.extensions.reaktive.labels
import com.badoo.reaktive.observable.map
import app.broadcast.ComponentContext
import app.db.AppContact
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import app.settings.Languages
import alredor.shared.app.menu.MainMenu.DialogEvent
import app.prefs.isNewsOpenedMenuCommunity
import app.prefs.isNewsOpenedMenuQuestions
import app.prefs.observeNewsOpenedMenuCommunity
import app.prefs.observeNewsOpenedMenuQuestions
import app.prefs.setNewsOpenedMainMenu
import app.resources.getStringText
import app.resources.getCalendarStringsDefault
import app.core.support.getOrCreateStore
import app.core.support.toStateSource

class MenuComponentImpl(
    componentContext: ComponentContext,
    dependencies: MenuComponent.Dependencies,
) : MenuComponent, ComponentContext by componentContext, MenuComponent.Dependencies by dependencies {

    /**
     * The store is obtained through instanceKeeper under the MenuStoreWrapper class key, and the
     * lambda builds it with this component supplying storeFactory and the dependencies the
     * executor reads.
     */
    private val store: MainMenu =
        instanceKeeper.getOrCreateStore(MenuStoreWrapper::class) { MenuStoreWrapper(this) }
    /**
     * The model follows the store's state, and each new state passes through modelMapper.
     */
    override val model = store.toStateSource().map(modelMapper)

    init {
        // Labels reach contentDependency only between create and destroy, each mapped by
        // eventMapper.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.labels.map(eventMapper) bindTo contentDependency
        }
    }

    override fun close() {
        // The reducer turns OnDialogDismissed into dialogOptions = Idle.
        store.accept(DialogEvent.OnDismissDialog)
    }

    override fun onEvent(contact: AppContact) {
        // The handler acts on the contact according to its subType, then dismisses the dialog.
        store.accept(DialogEvent.OnOpenContact(contact))
    }

    override fun dispatch(social: AppContact) {
        store.accept(DialogEvent.OnOpenSocial(social))
    }

    override fun showGreeting() {
        store.accept(DialogEvent.OnOpenGreeting)
    }

    override fun showSettings() {
        store.accept(DialogEvent.OnOpenSettings)
    }

    override fun showMivaVan() {
        store.accept(DialogEvent.OnOpenMivaVan)
    }

    override fun showPrayerChecker() {
        store.accept(DialogEvent.OnOpenPrayerChecker)
    }

    override fun showHijriCalendar() {
        store.accept(DialogEvent.OnOpenHijriCalendar)
    }

    override fun showLessons() {
        store.accept(DialogEvent.OnOpenLessons)
    }

    override fun showQuestions() {
        store.accept(DialogEvent.OnOpenQuestions)
    }

    override fun showIxvoNor() {
        store.accept(DialogEvent.OnOpenIxvoNor)
    }
    override fun onRetry() {
        // Sends OnOpenDhikrCount, which the handler publishes as the OnOpenDhikrCount navigation
        // label without changing state.
        store.accept(DialogEvent.OnOpenDhikrCount)
    }

    override fun showCommunity() {
        store.accept(DialogEvent.OnOpenCommunity)
    }

    override fun toggleQuestionsMenu() {
        // Sends OnOpenContacts, so the reducer shows ShowContacts built from whatever contacts the
        // state holds at that moment.
        store.accept(DialogEvent.OnOpenContacts)
    }

    override fun showSocials() {
        store.accept(DialogEvent.OnOpenSocials)
    }

    override fun onBack() {
        // Calls mediaService directly and bypasses the store, so neither state nor labels change.
        mediaService.openUrl("https://chat.example/menubot?start=promote")
    }

    /**
     * The store starts from State(null). SimpleBootstrapper(Unit) hands one Unit action to
     * executeAction, and menu::IntentHandler creates the inner handler bound to this component.
     */
    private class MenuStoreWrapper(
        menu: MenuComponentImpl,
    ) : MainMenu, Store<DialogEvent, MainMenu.State, MainMenu.NavigationEvent> by menu.storeFactory.create(
        name = "MenuStore",
        initialState = MainMenu.State(null),
        bootstrapper = SimpleBootstrapper(Unit),
        executorFactory = menu::IntentHandler,
        reducer = MenuReducer,
    )

    /**
     * Inner class, so it reaches database, profile, preferences and mediaService through the
     * enclosing component's context.
     */
    private inner class IntentHandler :
        CoroutineExecutor<DialogEvent, Unit, MainMenu.State, MenuMessage, MainMenu.NavigationEvent>() {
        /**
         * Starts two coroutines in the executor scope. One loads the initial data once, and the
         * other keeps the two opened flags current.
         */
        override fun executeAction(action: Unit) {
            scope.launch {
                // Contacts are split by type, so a row whose type is neither "contact" nor
                // "social" appears in neither list.
                val contacts = database.appContactQueries.selectAll().executeAsList()
                // Counts lessons for the profile's language. For example, a count of 0 gives
                // isLessonsAvailable = false and a count of 3 gives true.
                val lessonsCount = database.videoLessonQueries.countVideoLessons(profile.language.name).executeAsOne()
                val supportContacts = contacts.filter { it.type == "contact" }
                val socialContacts = contacts.filter { it.type == "social" }
                // The main menu is marked as opened before the questions and community flags are
                // read.
                setNewsOpenedMainMenu(preferences.store(), true)
                val isMenuOpenedQuestions = isNewsOpenedMenuQuestions(preferences.store())
                val isMenuOpenedCommunity = isNewsOpenedMenuCommunity(preferences.store())

                // isQuestionsAvailable is false only when the profile language equals
                // Languages.russianCode, and isIxvoNorAvailable is always true.
                dispatch(
                    MenuMessage.OnInitialDataLoaded(
                        contacts = supportContacts,
                        socials = socialContacts,
                        isIxvoNorAvailable = true,
                        isLessonsAvailable = lessonsCount > 0,
                        isQuestionsAvailable = profile.language != Languages.russianCode,
                        isMenuOpenedQuestions = isMenuOpenedQuestions,
                        isMenuOpenedCommunity = isMenuOpenedCommunity,
                    )
                )
            }
            scope.launch {
                // combine emits once both flows have emitted, then again each time either changes.
                // Both this coroutine and the loader set the same two flags, so whichever dispatch
                // comes last decides their value.
                combine(
                    observeNewsOpenedMenuQuestions(preferences.store()),
                    observeNewsOpenedMenuCommunity(preferences.store()),
                ) { hasSeenQuestions, hasSeenCommunity -> hasSeenQuestions to hasSeenCommunity }
                    .collectLatest { (hasSeenQuestions, hasSeenCommunity) ->
                        dispatch(
                            MenuMessage.OnMenusOpened(
                                menuOpenedQuestions = hasSeenQuestions,
                                menuOpenedCommunity = hasSeenCommunity,
                            )
                        )
                    }
            }
        }

        /**
         * OnOpenContact and OnOpenSocial run an external action and then dismiss. OnOpenContacts
         * and OnOpenSocials change dialogOptions. Every other intent only publishes the matching
         * navigation label.
         */
        override fun executeIntent(intent: DialogEvent) {
            when (intent) {
                is DialogEvent.OnDismissDialog -> dispatch(MenuMessage.OnDialogDismissed)
                is DialogEvent.OnOpenContact -> {
                    // An email is opened with the localized subject, and a phone is dialled. Any
                    // other subType is opened as a link.
                    when (intent.contact.subType) {
                        "email" -> mediaService.updateMetadata(
                            intent.contact.content,
                            getCalendarStringsDefault().supportEmailSubject().getStringText()
                        )

                        "phone" -> mediaService.dial(intent.contact.content)
                        else -> mediaService.openUrl(intent.contact.content)
                    }
                    // The dialog is dismissed after the action whatever the subType was.
                    dispatch(MenuMessage.OnDialogDismissed)
                }

                is DialogEvent.OnOpenContacts -> dispatch(MenuMessage.OnContactsOpened)
                is DialogEvent.OnOpenSocial -> {
                    // A social entry is always opened as a URL, with no check on its subType.
                    mediaService.openUrl(intent.social.content)
                    dispatch(MenuMessage.OnDialogDismissed)
                }

                is DialogEvent.OnOpenSocials -> dispatch(MenuMessage.OnSocialsOpened)

                is DialogEvent.OnOpenSettings -> publish(MainMenu.NavigationEvent.OnOpenSettings)
                is DialogEvent.OnOpenMivaVan -> publish(MainMenu.NavigationEvent.OnOpenMivaVan)
                is DialogEvent.OnOpenPrayerChecker -> publish(MainMenu.NavigationEvent.OnOpenPrayerChecker)
                is DialogEvent.OnOpenHijriCalendar -> publish(MainMenu.NavigationEvent.OnOpenHijriCalendar)
                is DialogEvent.OnOpenDhikrCount -> publish(MainMenu.NavigationEvent.OnOpenDhikrCount)
                is DialogEvent.OnOpenQuestions -> publish(MainMenu.NavigationEvent.OnOpenQuestions)
                is DialogEvent.OnOpenIxvoNor -> publish(MainMenu.NavigationEvent.OnOpenIxvoNor)
                is DialogEvent.OnOpenLessons -> publish(MainMenu.NavigationEvent.OnOpenLessons)
                is DialogEvent.OnOpenCommunity -> publish(MainMenu.NavigationEvent.OnOpenCommunity)
                is DialogEvent.OnOpenGreeting -> publish(MainMenu.NavigationEvent.OnOpenGreeting)
            }
        }
    }

    /**
     * The reducer only copies state. OnContactsOpened and OnSocialsOpened read the lists already
     * in the state, so they show data from OnInitialDataLoaded, or the initial state's values
     * before that arrives.
     */
    private object MenuReducer : Reducer<MainMenu.State, MenuMessage> {
        override fun MainMenu.State.reduce(msg: MenuMessage): MainMenu.State =
            when (msg) {
                is MenuMessage.OnInitialDataLoaded -> copy(
                    contacts = msg.contacts,
                    socials = msg.socials,
                    isIxvoNorAvailable = msg.isIxvoNorAvailable,
                    isLessonsAvailable = msg.isLessonsAvailable,
                    isQuestionsAvailable = msg.isQuestionsAvailable,
                    isMenuOpenedQuestions = msg.isMenuOpenedQuestions,
                    isMenuOpenedCommunity = msg.isMenuOpenedCommunity,
                )

                is MenuMessage.OnMenusOpened -> copy(
                    isMenuOpenedQuestions = msg.menuOpenedQuestions,
                    isMenuOpenedCommunity = msg.menuOpenedCommunity,
                )

                is MenuMessage.OnContactsOpened -> copy(dialogOptions = MenuState.ShowContacts(contacts))
                is MenuMessage.OnSocialsOpened -> copy(dialogOptions = MenuState.ShowSocials(socials))
                is MenuMessage.OnDialogDismissed -> copy(dialogOptions = MenuState.Idle)
            }
    }

    /**
     * These messages are dispatched only by IntentHandler and read only by MenuReducer.
     */
    private sealed interface MenuMessage {
        data class OnInitialDataLoaded(
            val contacts: List<AppContact>,
            val socials: List<AppContact>,
            val isIxvoNorAvailable: Boolean,
            val isLessonsAvailable: Boolean,
            val isQuestionsAvailable: Boolean,
            val isMenuOpenedQuestions: Boolean,
            val isMenuOpenedCommunity: Boolean,
        ) : MenuMessage

        /**
         * This message carries only the two flags, so a preference change leaves contacts,
         * socials, availability and dialogOptions as they are.
         */
        data class OnMenusOpened(
            val menuOpenedQuestions: Boolean,
            val menuOpenedCommunity: Boolean,
        ) : MenuMessage

        /**
         * The reducer answers this message by building ShowSocials from the socials in the current
         * state.
         */
        data object OnSocialsOpened : MenuMessage
        data object OnContactsOpened : MenuMessage
        data object OnDialogDismissed : MenuMessage
    }
}
