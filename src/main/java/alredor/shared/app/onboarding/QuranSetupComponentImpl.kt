package alredor.shared.app.onboarding

import app.broadcast.ComponentContext
import com.arkivanov.decompose.value.operator.map
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import app.db.QuranBook
import app.db.QuranReciter
import db.replaceCoordinates
import db.replaceDurations
import flows.mapWith
import kotlinx.coroutines.launch
import loader.loadDurations
import loader.loadPageCoordinates
import alredor.core.ObjectId
import prefs.loadUser
import prefs.saveUser
import app.core.support.getOrCreateStore
import support.toStateSource

internal class QuranSetupComponentImpl(
    componentContext: ComponentContext,
    dependencies: QuranSetupComponent.OnboardingDependencies,
) : QuranSetupComponent, ComponentContext by componentContext, QuranSetupComponent.OnboardingDependencies by dependencies {

    private sealed interface Message {
        data class OnInitialDataLoaded(
            val books: List<QuranBook>,
            val reciters: List<QuranReciter>,
        ) : Message

        data class OnBookSelected(
            val book: QuranBook,
        ) : Message

        data class OnReciterSelected(
            val reciter: QuranReciter,
        ) : Message

        data object ExtraFiledDownloading : Message
        data object ExtraFiledDownloaded : Message
    }

    private inner class QuranSetupStoreHolder :
        OnboardingContract,
        Store<OnboardingContract.Action, OnboardingContract.State, OnboardingContract.Event> by storeFactory.create(
            name = "QuranSetupStore",

            initialState = OnboardingContract.State(),

            bootstrapper = SimpleBootstrapper(Unit),

            executorFactory = ::IntentProcessor,

            reducer = StateReducer,
        )

    /**
     * The store is kept in the instance keeper, so the holder class key returns the same store
     * while the keeper lives.
     */
    private val store =
        instanceKeeper.getOrCreateStore(QuranSetupStoreHolder::class) { QuranSetupStoreHolder() }

    override val stateFlow = store.toStateSource().map(modelMapper)

    init {
        // Forwards this store's labels, mapped, to the onboarding store.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            this@QuranSetupComponentImpl.store.labels.mapWith(quranSetupEventMapper) bindTo
                this@QuranSetupComponentImpl.onboardingStore
        }
    }

    override fun finish() {
        store.accept(OnboardingContract.Action.SelectSkip)
    }

    override fun selectBook(book: QuranBook) {
        store.accept(OnboardingContract.Action.SelectBook(book))
    }

    override fun selectReciter(reciter: QuranReciter) {
        store.accept(OnboardingContract.Action.SelectReciter(reciter))
    }

    /**
     * Messages change state only here; downloadingExtraFiles shows that a selection is in
     * progress.
     */
    private object StateReducer : Reducer<OnboardingContract.State, Message> {
        override fun OnboardingContract.State.reduce(msg: Message) = when (msg) {
            is Message.OnInitialDataLoaded -> copy(books = msg.books, reciters = msg.reciters)
            is Message.OnBookSelected -> copy(selectedBook = msg.book)
            is Message.OnReciterSelected -> copy(selectedReciter = msg.reciter)
            is Message.ExtraFiledDownloading -> copy(downloadingExtraFiles = true)
            is Message.ExtraFiledDownloaded -> copy(downloadingExtraFiles = false)
        }
    }

    private inner class IntentProcessor :
        CoroutineExecutor<OnboardingContract.Action, Unit, OnboardingContract.State, Message, OnboardingContract.Event>() {

        override fun executeIntent(intent: OnboardingContract.Action) = when (intent) {
            is OnboardingContract.Action.SelectBook -> selectBook(intent.book)
            is OnboardingContract.Action.SelectReciter -> selectReciter(intent.reciter)
            is OnboardingContract.Action.SelectSkip -> publish(OnboardingContract.Event.QuranSetupSkipped)
        }

        /**
         * The SimpleBootstrapper(Unit) sends one action, so books and reciters load once per
         * store.
         */
        override fun executeAction(action: Unit) {
            scope.launch {
                val books = bookStore.bookQueries().all().executeAsList()
                val reciters = bookStore.reciterQueries().all().executeAsList()

                dispatch(Message.OnInitialDataLoaded(books, reciters))
            }
        }

        private fun selectBook(book: QuranBook) {
            scope.launch {
                dispatch(Message.ExtraFiledDownloading)

                // A null result ends the selection early but still dispatches
                // ExtraFiledDownloaded, so the downloadingExtraFiles flag set above is always
                // cleared.
                val pageCoordinates = database.executeSafely { audioSource.loadPageCoordinates(book.path) }
                    ?: return@launch dispatch(Message.ExtraFiledDownloaded)

                // Each loaded entry maps to a list for this book, and flatten merges them, so
                // replaceCoordinates receives one list.
                val binders =
                    pageCoordinates.map { pagesMapper.invoke(ObjectId(book.bookId), it) }.flatten()

                with(bookStore) {
                    bookQueries().markSelected(book.bookId)
                    bookStore.bookQueries().replaceCoordinates(binders)
                }

                // With no stored user, the book stays marked selected and its coordinates stay
                // replaced, but selectedBook in state is left unchanged and only the flag is
                // cleared.
                val quran = preferences.prefsStore().loadUser()
                    ?: return@launch dispatch(Message.ExtraFiledDownloaded)

                preferences.prefsStore().saveUser(quran.copy(settings = quran.settings.copy(quranBook = book.bookId)))

                dispatch(Message.OnBookSelected(book))

                // This is dispatched last, after the selection is stored.
                dispatch(Message.ExtraFiledDownloaded)
            }
        }

        private fun selectReciter(reciter: QuranReciter) {
            scope.launch {
                dispatch(Message.ExtraFiledDownloading)

                val durations = database.executeSafely { audioSource.loadDurations(reciter.path) }
                    ?: return@launch dispatch(Message.ExtraFiledDownloaded)

                val binder = durationsMapper.invoke(ObjectId(reciter.id), durations)

                bookStore.reciterQueries().replaceDurations(binder)

                // As in selectBook, the durations written above are kept even when no user is
                // stored.
                val quran = preferences.prefsStore().loadUser()
                    ?: return@launch dispatch(Message.ExtraFiledDownloaded)

                preferences.prefsStore().saveUser(quran.copy(settings = quran.settings.copy(quranReciter = reciter.id)))

                dispatch(Message.OnReciterSelected(reciter))
                // Only the reciter path publishes QuranSetup; the init binding forwards it to the
                // onboarding store. Choosing a book alone publishes nothing.
                publish(OnboardingContract.Event.QuranSetup)

                dispatch(Message.ExtraFiledDownloaded)
            }
        }
    }
}
