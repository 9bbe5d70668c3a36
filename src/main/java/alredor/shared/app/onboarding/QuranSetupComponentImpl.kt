/*
 * Drives the onboarding step where the user picks a Quran book and reciter, using an MVIKotlin
 * store. The public calls turn into store Actions. IntentProcessor handles each Action in a
 * coroutine: it downloads extra data, writes it to the database and preferences, and dispatches
 * Messages. StateReducer folds those Messages into State, which modelMapper turns into model.
 * Published Events leave the store as labels, which are mapped and bound to output.
 */
package alredor.shared.app.onboarding

import app.broadcast.ComponentContext
import com.arkivanov.decompose.value.operator.map
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.arkivanov.mvikotlin.extensions.reaktive.bind
import com.arkivanov.mvikotlin.extensions.reaktive.labels
import com.badoo.reaktive.observable.map
import app.db.QuranBook
import app.db.QuranReciter
import app.db.replaceCoordinates
import app.db.replaceDurations
import kotlinx.coroutines.launch
import app.quran.loader.loadDurations
import app.quran.loader.loadPageCoordinates
import app.prefs.getAppUser
import app.prefs.setAppUser
import app.core.support.getOrCreateStore
import app.core.support.toStateSource

internal class QuranSetupComponentImpl(
    componentContext: ComponentContext,
    dependencies: OnboardingView.OnboardingDependencies,
) : OnboardingView, ComponentContext by componentContext, OnboardingView.OnboardingDependencies by dependencies {

    /**
     * Only IntentProcessor dispatches these and only StateReducer consumes them. Every selection
     * is wrapped between ExtraFiledDownloading and ExtraFiledDownloaded, so the downloading flag
     * is set at the start and cleared at the end.
     */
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

    /**
     * An inner class so that executorFactory can build the inner IntentProcessor, which needs the
     * component's database, apiClient and preferences. Every Store member is delegated to the
     * store created by storeFactory.
     */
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
     * Keyed by QuranSetupStoreHolder::class in instanceKeeper.
     */
    private val store =
        instanceKeeper.getOrCreateStore(QuranSetupStoreHolder::class) { QuranSetupStoreHolder() }

    override val model = store.toStateSource().map(modelMapper)

    /**
     * With CREATE_DESTROY the binding runs from lifecycle create to destroy, so labels published
     * while the component is stopped still reach output.
     */
    init {
        // Forwards this store's labels, mapped, to the onboarding output.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.labels.map(quranSetupEventMapper) bindTo output
        }
    }

    /**
     * Skipping only publishes OnQuranSetupSkipped and leaves state untouched.
     */
    override fun finish() {
        store.accept(OnboardingContract.Action.OnSelectSkip)
    }

    override fun selectBook(book: QuranBook) {
        store.accept(OnboardingContract.Action.OnSelectBook(book))
    }

    override fun selectReciter(reciter: QuranReciter) {
        store.accept(OnboardingContract.Action.OnSelectReciter(reciter))
    }

    /**
     * A pure state transition. For example, starting with downloadingExtraFiles false,
     * ExtraFiledDownloading sets it to true, OnBookSelected(b) sets selectedBook to b, and
     * ExtraFiledDownloaded sets the flag back to false.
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
            is OnboardingContract.Action.OnSelectBook -> selectBook(intent.book)
            is OnboardingContract.Action.OnSelectReciter -> selectReciter(intent.reciter)
            is OnboardingContract.Action.OnSelectSkip -> publish(OnboardingContract.Event.OnQuranSetupSkipped)
        }

        /**
         * Runs when SimpleBootstrapper(Unit) delivers its action. Both queries finish before a
         * single dispatch, so books and reciters reach state together. Empty tables give empty
         * lists.
         */
        override fun executeAction(action: Unit) {
            scope.launch {
                val books = database.bookQueries.selectAll().executeAsList()
                val reciters = database.reciterQueries.selectAll().executeAsList()

                dispatch(Message.OnInitialDataLoaded(books, reciters))
            }
        }

        private fun selectBook(book: QuranBook) {
            // Every exit path dispatches ExtraFiledDownloaded. When executeSafely yields null, the
            // flag is cleared and nothing is written to the database or preferences.
            scope.launch {
                dispatch(Message.ExtraFiledDownloading)

                val pageCoordinates = errorHandler.executeSafely { apiClient.loadPageCoordinates(book.path) }
                    ?: return@launch dispatch(Message.ExtraFiledDownloaded)

                // Each loaded entry maps to a list of binders, and flatten joins them. For
                // example, two entries giving 3 and 4 binders produce 7 rows for
                // replaceCoordinates.
                val binders =
                    pageCoordinates.map { pagesMapper.invoke(book._id, it) }.flatten()

                database.bookQueries.replaceCoordinates(binders)

                // With no stored user, the book's coordinates stay replaced, but selectedBook in state is left unchanged and only the flag is
                // cleared.
                val quran = getAppUser(preferences.store())
                    ?: return@launch dispatch(Message.ExtraFiledDownloaded)

                // The book id is stored in settings as a hex string. State only shows the
                // selection after the preference has been written.
                preferences.store().setAppUser(quran.copy(settings = quran.settings.copy(quranBook = book._id.toHexString())))

                dispatch(Message.OnBookSelected(book))

                dispatch(Message.ExtraFiledDownloaded)
            }
        }

        private fun selectReciter(reciter: QuranReciter) {
            // Follows the same order as selectBook, but durations map to one binder.
            scope.launch {
                dispatch(Message.ExtraFiledDownloading)

                val durations = errorHandler.executeSafely { apiClient.loadDurations(reciter.path) }
                    ?: return@launch dispatch(Message.ExtraFiledDownloaded)

                val binder = durationsMapper.invoke(reciter._id, durations)

                database.reciterQueries.replaceDurations(binder)

                val quran = getAppUser(preferences.store())
                    ?: return@launch dispatch(Message.ExtraFiledDownloaded)

                preferences.store().setAppUser(quran.copy(settings = quran.settings.copy(quranReciter = reciter._id.toHexString())))

                dispatch(Message.OnReciterSelected(reciter))
                // Only the reciter path publishes OnQuranSetup, so choosing a reciter ends the
                // step while choosing a book does not. The event is published before the
                // downloading flag is cleared.
                publish(OnboardingContract.Event.OnQuranSetup)

                dispatch(Message.ExtraFiledDownloaded)
            }
        }
    }
}
