package alredor.shared.app.menu

import com.arkivanov.decompose.value.operator.map
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.arkivanov.mvikotlin.extensions.reaktive.bind
import com.arkivanov.mvikotlin.extensions.reaktive.labels
import com.badoo.reaktive.observable.mapNotNull
import app.broadcast.ComponentContext
import app.db.AppContact
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import app.settings.Languages
import alredor.shared.app.menu.MainMenu.DialogEvent
import prefs.isMenuOpenedCommunity
import prefs.isMenuOpenedQuestions
import prefs.menuOpenedCommunityFlow
import prefs.menuOpenedQuestionsFlow
import prefs.setMenuVisited
import resources.getString
import resources.strings
import app.core.support.getOrCreateStore
import support.toStateSource

class MenuComponentImpl(
    componentContext: ComponentContext,
    dependencies: MenuComponent.Dependencies,
) : MenuComponent, ComponentContext by componentContext, MenuComponent.Dependencies by dependencies {

    /**
     * Kept in instanceKeeper under the MenuStoreWrapper class key, so a recreated component reuses
     * the existing store instead of starting a second one.
     */
    private val store: MainMenu =
        instanceKeeper.getOrCreateStore(MenuStoreWrapper::class) { MenuStoreWrapper(this) }
    override val stateHolder = store.toStateSource().map(stateToModel)

    init {
        // Labels reach output only between create and destroy. Labels that labelToOutput maps to
        // null are dropped.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.labels.mapNotNull(labelToOutput) bindTo output
        }
    }

    override fun close() {
        store.accept(DialogEvent.OnDismissDialog)
    }

    override fun onEvent(contact: AppContact) {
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
        store.accept(DialogEvent.OnOpenDhikrCount)
    }

    override fun showCommunity() {
        store.accept(DialogEvent.OnOpenCommunity)
    }

    override fun toggleQuestionsMenu() {
        store.accept(DialogEvent.OnOpenContacts)
    }

    override fun showSocials() {
        store.accept(DialogEvent.OnOpenSocials)
    }

    override fun onBack() {
        router.selectTrack("https://chat.example/menubot?start=promote")
    }

    /**
     * The store starts from State(null). Everything it loads comes from the bootstrap action.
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
     * Inner class, so it reaches database, profile, settingsProvider and router through the
     * enclosing component's delegated Dependencies.
     */
    private inner class IntentHandler :
        CoroutineExecutor<DialogEvent, Unit, MainMenu.State, MenuMessage, MainMenu.NavigationEvent>() {
        /**
         * Runs once, from the single Unit action of SimpleBootstrapper. The two coroutines are
         * independent, so an OnMenusOpened message may reach the reducer before or after
         * OnInitialDataLoaded.
         */
        override fun executeAction(action: Unit) {
            scope.launch {
                val contacts = database.appContactQueries.selectAll().executeAsList()
                val lessonsCount = database.videoLessonQueries.countByLanguage(profile.language).executeAsOne()
                // Contacts whose type is neither "contact" nor "social" end up in neither list.
                val supportContacts = contacts.filter { it.type == "contact" }
                val socialContacts = contacts.filter { it.type == "social" }
                // The visited flag is written before the two opened flags are read. All three come
                // from the same settings object.
                settingsProvider.settings.setMenuVisited(true)
                val isMenuOpenedQuestions = settingsProvider.settings.isMenuOpenedQuestions()
                val isMenuOpenedCommunity = settingsProvider.settings.isMenuOpenedCommunity()

                dispatch(
                    MenuMessage.OnInitialDataLoaded(
                        contacts = supportContacts,
                        socials = socialContacts,
                        isIxvoNorAvailable = true,
                        isLessonsAvailable = lessonsCount > 0,
                        isQuestionsAvailable = profile.language != Languages.RUSSIAN_CODE,
                        isMenuOpenedQuestions = isMenuOpenedQuestions,
                        isMenuOpenedCommunity = isMenuOpenedCommunity,
                    )
                )
            }
            scope.launch {
                // combine emits nothing until both flows have produced a value. After that, any
                // change to either flag re-sends both values.
                combine(
                    settingsProvider.settings.menuOpenedQuestionsFlow(),
                    settingsProvider.settings.menuOpenedCommunityFlow(),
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
         * Dialog events change menu state through dispatch. Every other event leaves state alone
         * and is published as a navigation label.
         */
        override fun executeIntent(intent: DialogEvent) {
            when (intent) {
                is DialogEvent.OnDismissDialog -> dispatch(MenuMessage.OnDialogDismissed)
                is DialogEvent.OnOpenContact -> {
                    // An email is opened with the localized subject, and a phone goes to
                    // setArtist. Any other subType is passed to selectTrack as the contact id.
                    when (intent.contact.subType) {
                        "email" -> router.updateMetadata(
                            intent.contact.contactId,
                            getString(strings.emailSubject)
                        )

                        "phone" -> router.setArtist(intent.contact.contactId)
                        else -> router.selectTrack(intent.contact.contactId)
                    }
                    // Runs after every branch above, so the dialog closes whichever way the
                    // contact was opened.
                    dispatch(MenuMessage.OnDialogDismissed)
                }

                is DialogEvent.OnOpenContacts -> dispatch(MenuMessage.OnContactsOpened)
                is DialogEvent.OnOpenSocial -> {
                    router.selectTrack(intent.social.contactId)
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

    private object MenuReducer : Reducer<MainMenu.State, MenuMessage> {
        override fun MainMenu.State.reduce(msg: MenuMessage): MainMenu.State =
            when (msg) {
                is MenuMessage.InitialDataLoadedPlaceholder -> this
            }
    }

    /**
     * These messages are dispatched only by IntentHandler and are read only by MenuReducer. They
     * never leave the component.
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

        data class OnMenusOpened(
            val menuOpenedQuestions: Boolean,
            val menuOpenedCommunity: Boolean,
        ) : MenuMessage

        data object OnSocialsOpened : MenuMessage
        data object OnContactsOpened : MenuMessage
        data object OnDialogDismissed : MenuMessage
    }
}
