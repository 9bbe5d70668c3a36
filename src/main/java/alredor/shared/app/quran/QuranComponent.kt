package alredor.shared.app.quran

import app.prefs.*
import app.db.*
import app.quran2.QuranInfo
import app.quran2.QuranMushaf
import app.quran2.QuranText
import app.quran2.Reciter2
import app.quran.loader.loadDurations
import app.quran.loader.loadPageCoordinates
import app.broadcast.ErrorHandler
import app.shared.PlaybackState
import app.text.toStrings
import flow.l
import kotlinx.coroutines.Dispatchers.Main
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import alredor.core.ObjectId
import alredor.shared.app.onboarding.toPageEntities
import alredor.shared.app.quran.QuranIntent.*
import yt.ModuleScope

internal class QuranComponent(private val c: ComponentContext) : QuranContext, ModuleScope by c.getModuleScope() {

    /**
     * This getter and the ones below call get() on every access; no field keeps the result.
     */
    override val dataStoreFactory: DataStoreFactory
        get() = get()

    private val sourcePlayer: QuranSourcePlayer
        get() = get()

    override val errorHandler: ErrorHandler
        get() = get()

    private val pageSelector: QuranPageSelector
        get() = get()

    override val directory: QuranDirectory
        get() = get()

    class CloseRef(val close: () -> Unit)

    init {
        c.onInit(CloseRef(::close), ::CloseRef)
    }

    private class QuranStoreExecutor(private val q: QuranComponent) : CoroutineExecutor<QuranIntent, QuranAction,
            QuranUiState, QuranMessage, QuranEvent>(Main) {
        override fun executeIntent(intent: QuranIntent) {
            when (intent) {
                QuranIntent.OnBack -> q.navigation.back()
                is SelectBook -> contentLoader(intent)
                is ViewPage -> highlightAyahLoop(intent)
                is SelectReciter -> readingDetails(intent)
                is OnFetch -> translationFetch(intent.reciter)
                is OnBookFetched -> pageLoaded(intent.pageCoordinates.all.size)
                // Each of these intents launches a new collector. Sending one twice runs two
                // collections side by side.
                OnCollectSource -> collectSource()
                OnCollectAyah -> collectAyah()
                is OnRefresh -> rangeHighlighter(intent.ayah, intent.surah)
            }
        }

        private fun collectSource() {
            scope.launch {
                // collectLatest cancels unfinished handling of one playback state when the next
                // arrives.
                q.sourcePlayer.playbackState().collectLatest {
                    when (it) {
                        PlaybackState.Idle -> q.navigation.remove()
                        PlaybackState.Running -> {
                            q.navigation.add()
                            // A source is set only when the current book is a QuranInfo. For other
                            // books navigation is still added, but no source is set.
                            state().book.takeIf { book -> book is QuranInfo }
                                ?.let { book -> book as QuranInfo }
                                ?.let { quranInfo ->
                                    QuranSource(
                                        quranInfo.quranReciter.name.toStrings(),
                                        quranInfo.quranReciter.identifier,
                                        null
                                    )
                                }
                                ?.let(q.sourcePlayer::setSource)
                        }
                    }
                }
            }
        }

        private fun collectAyah() {
            scope.launch {
                q.sourcePlayer.playingAyah().l(1).collectLatest {
                    // A null ayah means nothing is playing, so the highlight is cleared.
                    val message = if (it != null) {
                        QuranMessage.PlayingAyahChanged(it.surah, it.ayah, it.page, it.playing)
                    } else {
                        QuranMessage.PlayingAyahCleared
                    }
                    dispatch(message)
                }
            }
        }

        private fun highlightAyahLoop(intent: ViewPage) {
            scope.launch {
                (intent.book).juzs.find { juz -> juz.page == intent.page }?.let { juz ->
                    q.dataStoreFactory.quranStore().saveAyahs(juz.start, juz.end)
                }
            }
        }

        private fun pageLoaded(
            to: Int
        ) {
            scope.launch {
                // The value is the number of coordinates in `all`; for example, 3 entries saves
                // and reports 3. It is stored before the message is dispatched.
                q.dataStoreFactory.quranStore().saveRepeatCount(to)
                dispatch(QuranMessage.RepeatCountChanged(to))
            }
        }

        private fun rangeHighlighter(ayah: Int, surah: Int) {
            scope.launch { q.dataStoreFactory.quranStore().saveAyahs(surah, ayah) }
        }


        private fun contentLoader(intent: SelectBook) {
            scope.launch {
                when (intent.book) {
                    is QuranText -> {
                        q.dataStoreFactory.quranStore().savePageId(intent.book.identifier)
                        q.pageSelector.selectBook(intent.book.identifier)
                        dispatch(QuranMessage.BookSelected(intent.book))
                    }

                    is QuranMushaf -> {
                        // This is always followed by ExtraFileDownloaded, whether or not loading
                        // succeeds, so the downloading state never stays on.
                        dispatch(QuranMessage.ExtraFileDownloading)
                        val quranMushaf = intent.book.path
                        val coordinates = q.errorHandler.executeSafely {
                            q.directory.loadPageCoordinates(quranMushaf)
                        }
                        if (coordinates != null) {
                            // Pages and the saved book id change only when coordinates came back.
                            // Otherwise the stored pages stay as they were, yet the downloaded and
                            // selected messages below are still sent.
                            val allPages = coordinates.flatMap { toPageEntities(ObjectId(intent.book.identifier), it) }
                            // Replace the stored pages of this book with the loaded ones
                            q.database.pageDao().deleteBook(intent.book.identifier)
                            q.database.pageDao().migrate(allPages)
                            q.dataStoreFactory.quranStore().savePageId(intent.book.identifier)
                        }
                        dispatch(QuranMessage.ExtraFileDownloaded)
                        dispatch(QuranMessage.BookSelected(intent.book))
                    }

                    else -> Unit
                }
            }
        }

        private fun readingDetails(intent: SelectReciter) {
            scope.launch {
                q.errorHandler.executeSafely { q.directory.loadDurations(intent.reciter.path) }
            }
        }

        private fun translationFetch(reciter: Reciter2) {
            scope.launch {
                // The reciter id is saved before durations load, so it stays saved even when
                // loading fails. Durations are applied only when the load returns a value.
                q.dataStoreFactory.quranStore().saveReciterId(reciter.identifier)
                q.errorHandler.executeSafely { q.directory.loadDurations(reciter.path) }
                    ?.let { q.pageSelector.setDurations(it) }
            }
        }


    }


}
