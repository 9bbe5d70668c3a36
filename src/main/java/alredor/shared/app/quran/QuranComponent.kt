/*
 * Runs the Quran reader screen as an MVIKotlin store that a Decompose component drives. Every UI
 * callback becomes an Intent for the store. QuranExecutor handles each Intent by calling the
 * player, the databases, preferences or the device, and then dispatches Messages. QuranReducer
 * folds those Messages into State, and the `model` value maps that state for the UI. On start, the
 * executor loads either a book or the setup options from the saved user settings, and it listens
 * to the player so playback progress shows up in state. Labels published by the executor are
 * forwarded to the component's output while the lifecycle is between create and destroy.
 */
package alredor.shared.app.quran

import account.getUser
import account.updateBook
import account.updateReciter
import audio.toAudioBaseUrl
import bookdata.BookDatabase
import com.arkivanov.decompose.value.Value
import com.arkivanov.decompose.value.operator.map
import com.arkivanov.essenty.lifecycle.subscribe
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.arkivanov.mvikotlin.extensions.reaktive.bind
import com.arkivanov.mvikotlin.extensions.reaktive.labels
import com.badoo.reaktive.observable.mapNotNull
import app.broadcast.ComponentContext as AppComponentContext
import component.createBackCallback
import app.db.AyahCoordinate
import app.db.QuranBookmark
import app.db.QuranReciter
import db.insertTimings
import db.selectReadingPosition
import device.ScreenOrientation
import device.shareFile
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import alredor.shared.app.onboarding.timingsMapper
import alredor.shared.app.quran.QuranStore.Intent
import alredor.shared.app.quran.QuranStore.Label
import alredor.shared.app.quran.QuranStore.State
import org.koin.core.component.KoinScopeComponent
import org.koin.core.component.getOrCreateScope
import org.koin.core.component.inject
import org.koin.core.scope.Scope
import app.quran2.AyahRange
import reader.BookOption
import app.quran2.Chapters
import reader.JuzPage
import reader.LoadedContent
import reader.MushafBook
import reader.MushafBookOption
import app.quran2.PendingAyah
import app.quran2.PendingPage
import app.quran2.PlayingAyah
import reader.QuranBookContent
import reader.QuranPlayer
import reader.SetupStep
import reader.SheetType
import reader.TextBook
import reader.TextBookOption
import settings.DisplayMode
import app.translation.TranslationDatabase
import utils.asValue
import com.arkivanov.mvikotlin.core.instancekeeper.getStore

class QuranComponent(
    componentContext: AppComponentContext,
    dependencies: QuranComponent2.QuranDataSources,
) : QuranComponent2, KoinScopeComponent, AppComponentContext by componentContext,
    QuranComponent2.QuranDataSources by dependencies {

    // ================================================================
    // DEPENDENCIES
    // ================================================================

    override val scope: Scope by getOrCreateScope()
    /**
     * The player is shared by the executor and the component: it is prepared when the executor is
     * created and released when the executor is disposed.
     */
    private val player: QuranPlayer by inject()
    /**
     * Text-book data comes from here, while mushaf books, reciters and bookmarks come from
     * `database`. `loadBook` chooses between the two by the book id.
     */
    private val bookDatabase: BookDatabase by inject()
    private val translationDatabase: TranslationDatabase by inject()
    /**
     * loadBook configures this provider with the book and translation ids. getAyahText and
     * getAyahTranslation then read through it synchronously.
     */
    private val textProvider = QuranTextProvider(bookDatabase, translationDatabase)
    /**
     * Calls onSheetDismissed, so a back press closes an open sheet. It is registered only while
     * the component is resumed (see init).
     */
    private val backCallback = createBackCallback(false) { onSheetDismissed() }

    /**
     * The store is kept in instanceKeeper, so the same store and state are reused while the
     * instance keeper holds it, instead of being rebuilt each time the component is created.
     */
    private val store: QuranStore =
        instanceKeeper.getStore {
            // SimpleBootstrapper(Unit) sends a single Unit action at start, which is what makes
            // QuranExecutor.executeAction run the initial load and the player subscriptions.
            object : QuranStore, Store<Intent, State, Label> by storeFactory.create(
                initialState = State(),
                bootstrapper = SimpleBootstrapper(Unit),
                executorFactory = { QuranExecutor() },
                reducer = QuranReducer,
            ) {}
        }

    /**
     * The UI observes this mapped Value. Every reduced State passes through stateToModel before it
     * reaches the UI.
     */
    override val model: Value<QuranComponent2.Model> = store.asValue().map(stateToModel)

    // ================================================================
    // LIFECYCLE
    // ================================================================

    init {
        // Both bindings are active from create to destroy. mapNotNull drops any input or label
        // that its mapper turns into null, so those never reach the store or the output.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            input.mapNotNull(inputToIntent) bindTo store
            store.labels.mapNotNull(labelToOutput) bindTo output
        }
        // Closes the Koin scope, and so the injected player and databases, only when the component
        // is destroyed.
        lifecycle.subscribe(onDestroy = scope::close)
        // Pairing register with resume and unregister with pause means a paused screen never
        // catches back presses.
        lifecycle.subscribe(
            onResume = { backHandler.register(backCallback) },
            onPause = { backHandler.unregister(backCallback) },
        )
    }

    /**
     * Reads straight from textProvider, not from store state, so the result depends on the
     * translation id that loadBook last set.
     */
    override fun getAyahTranslation(surah: Int, ayah: Int): String = textProvider.getTranslation(surah, ayah)

    override fun getAyahText(surah: Int, ayah: Int): String = textProvider.getAyahText(surah, ayah)

    override fun onPortraitClicked() {
        store.accept(Intent.SetPortraitOrientation)
    }

    override fun onLandscapeClicked() {
        store.accept(Intent.SetLandscapeOrientation)
    }

    override fun onStopClicked() {
        store.accept(Intent.Stop)
    }

    override fun onPauseClicked() {
        store.accept(Intent.Pause)
    }

    override fun onResumeClicked() {
        store.accept(Intent.Resume)
    }

    override fun onSkipClicked() {
        store.accept(Intent.Skip)
    }

    override fun onBookmarkClicked(bookmark: QuranBookmark) {
        store.accept(Intent.OpenBookmark(bookmark))
    }

    /**
     * This intent drives page persistence and neighbour coordinate loading for mushaf books. It
     * has no effect on other books.
     */
    override fun onPageChanged(page: Int) {
        store.accept(Intent.ChangePage(page))
    }

    override fun onAyahSelected(surah: Int, ayah: Int) {
        store.accept(Intent.NavigateToAyah(surah, ayah))
    }

    /**
     * The executor shares the file with deleteAfterShare = true, so the file at `filename` is
     * removed after sharing. The surah and ayah are carried in the intent but are not used by that
     * branch.
     */
    override fun onShareClicked(surah: Int, ayah: Int, filename: String) {
        store.accept(Intent.Share(surah, ayah, filename))
    }

    /**
     * For a text book, `position` is a zero-based ayah index across the whole book. For a mushaf
     * book it is a page number.
     */
    override fun onPlayFromClicked(position: Int) {
        store.accept(Intent.PlayFrom(position))
    }

    /**
     * Each call moves the repeat count one step along the cycle defined in ChangeRepeatCount.
     */
    override fun onRepeatClicked() {
        store.accept(Intent.ChangeRepeatCount)
    }

    override fun onCopyAyahClicked(surah: Int, ayah: Int) {
        store.accept(Intent.CopyAyah(surah, ayah))
    }

    override fun onDeleteBookmarkClicked(bookmark: QuranBookmark) {
        store.accept(Intent.DeleteBookmark(bookmark))
    }

    override fun onSheetSelected(sheet: SheetType) {
        store.accept(Intent.SelectSheet(sheet))
    }

    override fun onBookmarkAyahClicked(surah: Int, ayah: Int) {
        store.accept(Intent.BookmarkAyah(surah, ayah))
    }

    override fun onPlayAyahClicked(surah: Int, ayah: Int) {
        store.accept(Intent.PlayAyah(surah, ayah))
    }

    override fun onReciterSelected(reciter: QuranReciter) {
        store.accept(Intent.SelectReciter(reciter))
    }

    override fun onChaptersToggled() {
        store.accept(Intent.ToggleChapters)
    }

    /**
     * Closing is not a state change: the executor publishes Label.Close, which the init binding
     * forwards to the output.
     */
    override fun onCloseClicked() {
        store.accept(Intent.Close)
    }

    /**
     * The back callback also comes through here.
     */
    override fun onSheetDismissed() {
        store.accept(Intent.DismissSheet)
    }

    override fun onJuzSelected(juz: Int) {
        store.accept(Intent.SelectJuz(juz))
    }

    override fun onPlayRangeClicked(range: AyahRange) {
        store.accept(Intent.PlayRange(range))
    }

    /**
     * The selection is saved in preferences first. The reducer then moves setup to the reciter
     * step, but only while setup is in progress.
     */
    override fun onBookSelected(book: BookOption) {
        store.accept(Intent.SelectBook(book))
    }

    // ==================================================================================
    // EXECUTOR
    // ==================================================================================

    /**
     * Handles intents and async work; dispatches messages to the reducer
     * and publishes labels.
     */
    private inner class QuranExecutor : CoroutineExecutor<Intent, Unit, State, Message, Label>() {

        /**
         * Runs when the store factory builds the executor, before any action or intent is handled.
         */
        init {
            player.prepare()
        }

        /**
         * Called once with the bootstrapper's Unit. The three coroutines run in parallel, so the
         * player subscriptions are live while the book is still loading.
         */
        override fun executeAction(action: Unit) {
            scope.launch { loadInitialData(isInitial = true) }
            scope.launch {
                // Null emissions are skipped here, so clearing the playing ayah relies only on
                // playbackFinished.
                player.playingAyah.collect { ayah ->
                    if (ayah != null) {
                        dispatch(Message.OnPlayingAyahChanged(ayah.surah, ayah.ayah, ayah.position, ayah.isPlaying))
                    }
                }
            }
            scope.launch {
                player.playbackFinished.collect {
                    dispatch(Message.OnPlayingAyahCleared)
                }
            }
        }

        override fun executeIntent(intent: Intent) {
            when (intent) {
                is Intent.ChangePage -> {
                    // Only a loaded mushaf book reacts. Other content types ignore page changes.
                    val content = state().content
                    if (content is LoadedContent) {
                        val book = content.book
                        if (book is MushafBook) {
                            val pendingPage = content.pendingPage
                            // A page change that lands on the page a navigation asked for counts
                            // as arrival, so the pending page is cleared.
                            if (pendingPage != null && pendingPage.page == intent.page) {
                                dispatch(Message.OnPendingPageViewed)
                            }
                            // Loads coordinates synchronously for the new page and its neighbours.
                            // Saving the page runs in a separate coroutine.
                            loadPageCoordinates(book.bookId, intent.page)
                            scope.launch {
                                database.bookQueries.updatePage(intent.page, book.bookId)
                            }
                        }
                    }
                }

                is Intent.CopyAyah -> scope.launch {
                    // The text comes from getAyahText, so it follows the book that textProvider
                    // was last set to.
                    deviceController.copyToClipboard(getAyahText(intent.surah, intent.ayah))
                }

                is Intent.PlayFrom -> {
                    val content = state().content as? LoadedContent ?: return
                    val book = content.book
                    if (book is TextBook) {
                        // Positions count ayahs across all surahs of the book
                        var position = intent.position + 1
                        var ayah: QuranAyah? = null
                        for (surah in content.chapters.surahs) {
                            if (position <= surah.ayahCount) {
                                ayah = QuranAyah(surah.number, position)
                                break
                            }
                            position -= surah.ayahCount
                        }
                        player.play(ayah!!)
                        dismissSheet(state())
                        return
                    }
                    if (book !is MushafBook) return
                    // Here the position is the page number. A page missing from the book does
                    // nothing.
                    val page = book.pages.firstOrNull { it.number == intent.position } ?: return
                    // The start ayah is the playing ayah if it is on this page, otherwise the
                    // pending ayah if it is on this page, otherwise derived from the page start.
                    val startAyah = content.playingAyah?.let {
                        if (containsAyah(page, it.surah, it.ayah)) QuranAyah(it.surah, it.ayah) else null
                    } ?: content.pendingAyah?.let {
                        if (containsAyah(page, it.surah, it.ayah)) QuranAyah(it.surah, it.ayah) else null
                    } ?: run {
                        // When a page crosses into another surah part-way through the first one,
                        // playback starts at ayah 1 of the next surah. Example: a page from 2:280
                        // to 3:10 starts at 3:1.
                        val (surah, ayah) = if (page.startSurah != page.endSurah && page.startAyah != 1) {
                            page.startSurah + 1 to 1
                        } else {
                            page.startSurah to page.startAyah
                        }
                        QuranAyah(surah, ayah)
                    }
                    // Converts the absolute page number to the book-relative number that
                    // coordinates use. Example: firstPage 3 and position 5 give relative page 3.
                    val relativePage = intent.position - book.firstPage + 1
                    val coordinates = book.coordinates.filter { it.page == relativePage }
                    // This only applies when the page has more than one coordinate. If the last
                    // coordinate is in a different surah from the start, the pending ayah moves to
                    // ayah 1 of the following surah. Otherwise it uses the surah of the first
                    // coordinate.
                    if (coordinates.size > 1) {
                        val coordinate = if (coordinates.last().surah != startAyah.surah) {
                            coordinates.firstOrNull { it.surah == startAyah.surah + 1 }
                        } else {
                            coordinates.first()
                        }
                        if (coordinate != null) {
                            dispatch(Message.UpdatePendingAyah(PendingAyah(coordinate.surah, 1)))
                        }
                    }
                    // Playing and sheet dismissal happen after any pending-ayah update, so the
                    // reducer sees both messages in that order.
                    player.play(startAyah)
                    dismissSheet(state())
                }

                is Intent.PlayAyah -> {
                    // Plays the given ayah directly, with no check against the loaded book.
                    player.play(QuranAyah(intent.surah, intent.ayah))
                    dismissSheet(state())
                }

                is Intent.PlayRange -> {
                    player.playRange(
                        QuranAyah(intent.range.startSurah, intent.range.startAyah),
                        QuranAyah(intent.range.endSurah, intent.range.endAyah),
                    )
                    dismissSheet(state())
                }

                Intent.Resume -> player.resume()

                Intent.Skip -> player.skip()

                Intent.Pause -> player.pause()

                Intent.Stop -> player.stop()

                is Intent.BookmarkAyah -> {
                    val queries = database.quranBookmarkQueries
                    // Both timestamps are given the current time. Reading the row back by ayah
                    // returns the stored bookmark; if nothing comes back, state is left unchanged.
                    queries.insert(intent.surah, intent.ayah, Clock.System.now(), Clock.System.now())
                    val bookmark = database.quranBookmarkQueries
                        .selectByAyah(intent.surah, intent.ayah)
                        .executeAsOneOrNull() ?: return
                    // The reducer puts this bookmark first and removes any earlier entry for the
                    // same surah and ayah, so duplicates do not pile up.
                    dispatch(Message.OnBookmarkAyah(bookmark))
                }

                Intent.ToggleChapters -> dispatch(Message.OnChapterToggled)

                is Intent.SelectSheet -> dispatch(Message.OnSheetSelected(intent.sheet))

                is Intent.Share -> deviceController.shareFile(intent.filename, deleteAfterShare = true)

                is Intent.DeleteBookmark -> {
                    val queries = database.quranBookmarkQueries
                    queries.delete(intent.bookmark.surah, intent.bookmark.ayah)
                    // Dispatched right after the delete, without checking that a row was removed.
                    dispatch(Message.OnDeleteBookmark(intent.bookmark))
                }

                is Intent.NavigateToAyah -> {
                    val content = state().content as? LoadedContent ?: return
                    val book = content.book
                    // Text books only check that the surah exists and has at least that many
                    // ayahs, then use page 0. Mushaf books look up the page that holds the ayah.
                    // An invalid ayah does nothing.
                    val message = if (book is TextBook) {
                        content.chapters.surahs.firstOrNull {
                            it.number == intent.surah && it.ayahCount >= intent.ayah
                        } ?: return
                        Message.OnNavigatedToPage(0, PendingAyah(intent.surah, intent.ayah))
                    } else {
                        if (book !is MushafBook) return
                        val page = findPage(content.book.pages, intent.surah, intent.ayah) ?: return
                        Message.OnNavigatedToPage(page.number, PendingAyah(intent.surah, intent.ayah))
                    }
                    dispatch(message)
                }

                is Intent.SelectJuz -> {
                    val content = state().content as? LoadedContent ?: return
                    // The juz must appear both in the book's juz pages and in the chapter
                    // metadata; otherwise nothing happens.
                    val juzPage = content.book.juzPages.firstOrNull { it.juz == intent.juz } ?: return
                    content.chapters.juzs.firstOrNull { it.number == juzPage.juz }?.let { juz ->
                        val pendingAyah = PendingAyah(juz.surah, juz.ayah)
                        // Turns the book-relative juz page into an absolute page, the reverse of
                        // PlayFrom's conversion. Example: page 22 with firstPage 3 gives 24.
                        val page = juzPage.page + content.book.firstPage - 1
                        dispatch(Message.OnNavigatedToPage(page, pendingAyah))
                    }
                }

                is Intent.OpenBookmark -> {
                    val content = state().content as? LoadedContent ?: return
                    // Uses the same page lookup for every book type. A bookmark with no matching
                    // page does nothing.
                    val page = findPage(content.book.pages, intent.bookmark.surah, intent.bookmark.ayah) ?: return
                    val pendingAyah = PendingAyah(intent.bookmark.surah, intent.bookmark.ayah)
                    dispatch(Message.OnNavigatedToPage(page.number, pendingAyah))
                }

                Intent.DismissSheet -> dispatch(Message.OnSheetDismissed)

                Intent.Close -> publish(Label.Close)

                is Intent.SelectBook -> scope.launch {
                    // The preference is written before the message, so setup moves to the reciter
                    // step only after the book choice is saved.
                    preferences.dataSource.updateBook(intent.book.id)
                    dispatch(Message.OnBookSelected(intent.book))
                }

                is Intent.SelectReciter -> scope.launch {
                    // Sets the downloading flag while timings load. If the request gives null, the
                    // insert is skipped, but the flag is cleared either way.
                    dispatch(Message.ExtraFiledDownloading)
                    val timings = requestRunner.execute { contentLoader.loadAyahTimings(intent.reciter.id) }
                    if (timings != null) {
                        val mapped = timingsMapper(intent.reciter.id, timings)
                        database.reciterQueries.insertTimings(mapped)
                    }
                    dispatch(Message.ExtraFiledDownloaded)
                    // The reciter is saved before the user is read back, so the reload below sees
                    // the new reciter id.
                    preferences.dataSource.updateReciter(intent.reciter.id)
                    val user = preferences.dataSource.getUser()
                    // The book is reloaded only when both a book and a reciter are saved for the
                    // user, and setup is marked finished unless the load sent the user back to
                    // setup. Otherwise the setup state stays as it is.
                    if (user != null) {
                        val bookId = user.quranSettings.bookId
                        val reciterId = user.quranSettings.reciterId
                        val displayMode = user.quranSettings.displayMode
                        val fontScale = user.quranSettings.fontScale
                        if (bookId != null && reciterId != null) {
                            val setupBefore = state().setup
                            loadBook(bookId, reciterId, displayMode, fontScale)
                            if (state().setup === setupBefore) {
                                dispatch(Message.OnSetupFinished)
                            }
                        }
                    }
                    // The player source is set after any reload, using the selected reciter's
                    // audio URL.
                    val source = QuranSource(toAudioBaseUrl(intent.reciter.audioUrl), intent.reciter.id)
                    player.setSource(source)
                }

                // Same load as at start, except that for a mushaf book the pending page is cleared
                // right after loading.
                Intent.Reload -> scope.launch { loadInitialData(isInitial = false) }

                Intent.SetLandscapeOrientation -> {
                    val orientation = ScreenOrientation.Landscape
                    // The device is asked first and the state records the orientation afterwards.
                    // The portrait branch below follows the same order.
                    deviceController.setOrientation(orientation)
                    dispatch(Message.OnScreenOrientationChanged(orientation))
                }

                Intent.SetPortraitOrientation -> {
                    val orientation = ScreenOrientation.Portrait
                    deviceController.setOrientation(orientation)
                    dispatch(Message.OnScreenOrientationChanged(orientation))
                }

                Intent.ChangeRepeatCount -> {
                    val content = state().content as? LoadedContent ?: return
                    // Cycles 1, 2, 3, 10, then growing steps up to 1000, then endless, then back to 1
                    val current = content.repeatCount
                    val repeatCount = when {
                        current == 1 -> 2
                        current == 2 -> 3
                        current == 3 -> 10
                        current < 100 -> current + 10
                        current < 300 -> current + 50
                        current < 1000 -> current + 100
                        current == 1000 -> Int.MAX_VALUE
                        else -> 1
                    }
                    // The player gets the new count at once. The state update is dispatched from a
                    // coroutine.
                    player.setRepeatCount(repeatCount)
                    scope.launch {
                        dispatch(Message.OnRepeatCountChanged(repeatCount))
                    }
                }
            }
        }

        /**
         * Runs when the store is disposed. It sends a portrait intent, restores the device
         * orientation and releases the player.
         */
        override fun dispose() {
            onPortraitClicked()
            deviceController.restoreOrientation()
            player.release()
        }

        /**
         * Skips the message when no sheet is shown, so playing from a closed sheet dispatches
         * nothing extra.
         */
        private fun dismissSheet(state: State) {
            if (state.sheet != SheetState.Hidden) {
                dispatch(Message.OnSheetDismissed)
            }
        }

        /**
         * Without a saved user nothing is dispatched. With a book and a reciter it loads the book
         * and sets the player source. Otherwise it offers every mushaf book, text book and reciter
         * for setup.
         */
        private suspend fun loadInitialData(isInitial: Boolean) {
            val user = preferences.dataSource.getUser()
            if (user != null) {
                val bookId = user.quranSettings.bookId
                val reciterId = user.quranSettings.reciterId
                val displayMode = user.quranSettings.displayMode
                val fontScale = user.quranSettings.fontScale
                if (bookId != null && reciterId != null) {
                    loadBook(bookId, reciterId, displayMode, fontScale, isInitial)
                    // executeAsOne needs the reciter row to exist for the saved reciter id.
                    val reciter = database.reciterQueries.selectById(reciterId).executeAsOne()
                    val source = QuranSource(toAudioBaseUrl(reciter.audioUrl), reciterId)
                    player.setSource(source)
                } else {
                    val mushafBooks = database.bookQueries.selectAll().executeAsList()
                    val textBooks = bookDatabase.bookQueries.selectAll().executeAsList()
                    val reciters = database.reciterQueries.selectAll().executeAsList()
                    val mushafOptions = mushafBooks.map { MushafBookOption(it.id, it.name, it.description, false) }
                    val textOptions = textBooks.map { TextBookOption(it.id, it.name, false, it.isDownloaded) }
                    dispatch(Message.OnInitialSetupNeeded(mushafOptions + textOptions, reciters))
                }
            }
        }

        /**
         * Chooses between going back to setup, loading a text book and loading a mushaf book.
         * Loaded data reaches state only through OnInitialDataLoaded.
         */
        private fun loadBook(
            bookId: String,
            reciterId: String,
            displayMode: DisplayMode,
            fontScale: Float,
            isInitial: Boolean = false,
        ) {
            val downloadedBook = database.bookQueries.selectDownloaded(bookId).executeAsOneOrNull()
            val downloadedReciter = database.reciterQueries.selectDownloaded(reciterId).executeAsOneOrNull()
            // This reads as (book not downloaded and not a text book) or reciter not downloaded.
            // So a missing reciter always sends the user back to setup, while text books skip the
            // book download check.
            if (downloadedBook == null && !bookId.startsWith("00000") || downloadedReciter == null) {
                val mushafBooks = database.bookQueries.selectAll().executeAsList()
                val textBooks = bookDatabase.bookQueries.selectAll().executeAsList()
                val reciters = database.reciterQueries.selectAll().executeAsList()
                val mushafOptions = mushafBooks.map { MushafBookOption(it.id, it.name, it.description) }
                val textOptions = textBooks.map {
                    TextBookOption(id = it.id, name = it.name, isDownloaded = it.isDownloaded)
                }
                dispatch(Message.OnInitialSetupNeeded(mushafOptions + textOptions, reciters))
            } else {
                val reciter = database.reciterQueries.selectById(reciterId).executeAsOne()
                // Ids starting with "00000" belong to text books from the book database
                if (bookId.startsWith("00000")) {
                    textProvider.setBookId(bookId)
                    val translations = translationDatabase.translationQueries.selectAll().executeAsList()
                    // The translation that matches the profile language is preferred, then the
                    // first one listed. With no translations, the provider's translation id stays
                    // unchanged.
                    val translation = translations.firstOrNull { it.language == profile.language }
                    if (translation != null) {
                        textProvider.setTranslationId(translation.id)
                    } else if (translations.isNotEmpty()) {
                        textProvider.setTranslationId(translations[0].id)
                    }
                    val book = bookDatabase.bookQueries.selectById(bookId).executeAsOne()
                    val surahs = bookDatabase.contentQueries.selectSurahs(bookId).executeAsList()
                        .map(bookSurahToChapter)
                    val juzs = bookDatabase.contentQueries.selectJuzs(bookId).executeAsList()
                        .map(bookJuzToChapter)
                    val juzPages = bookDatabase.contentQueries.selectJuzPages(bookId).executeAsList()
                        .map { JuzPage(it.juz.toInt(), it.page!!.toInt()) }
                    val pages = bookDatabase.contentQueries.selectPages(bookId).executeAsList()
                        .map(bookPageToPage)
                    val chapters = Chapters(surahs, juzs)
                    val bookmarks = database.quranBookmarkQueries.selectAll().executeAsList()
                    scope.launch {
                        val content = TextBook(book, pages, juzPages, displayMode, fontScale)
                        // A text book starts at page 0 with repeat count 1, no pending ayah and a
                        // pending page of 0.
                        dispatch(
                            Message.OnInitialDataLoaded(
                                chapters, content, reciter, 0, PendingPage(0, 0L), 1, bookmarks, null,
                            )
                        )
                    }
                } else {
                    // A mushaf book reopens at its stored reading position, and that page is also
                    // marked as pending.
                    val position = database.bookQueries.selectReadingPosition(bookId)
                    val page = position.page
                    // The current page and its neighbours
                    val coordinates = database.bookQueries
                        .selectCoordinates(bookId, listOf(page - 1, page, page + 1))
                        .executeAsList()
                    val surahs = database.quranMetadataQueries.selectSurahs().executeAsList().map(surahToChapter)
                    val juzs = database.quranMetadataQueries.selectJuzs().executeAsList().map(juzToChapter)
                    val chapters = Chapters(surahs, juzs)
                    val bookmarks = database.quranBookmarkQueries.selectAll().executeAsList()
                    scope.launch {
                        val content = MushafBook(position, coordinates)
                        dispatch(
                            Message.OnInitialDataLoaded(
                                chapters, content, reciter, page, PendingPage(page, 0L), 1, bookmarks, null,
                            )
                        )
                        // Only reloads clear the pending page at once. On the first load it stays
                        // until ChangePage reports the page.
                        if (!isInitial) {
                            dispatch(Message.OnPendingPageViewed)
                        }
                    }
                }
            }
        }

        /**
         * Example: page 10 requests pages 9, 10 and 11. The page in the message becomes the
         * state's current page.
         */
        private fun loadPageCoordinates(bookId: String, page: Int) {
            val pages = listOf(page - 1, page, page + 1)
            val coordinates = database.bookQueries.selectCoordinates(bookId, pages).executeAsList()
                .map(toAyahCoordinate)
            dispatch(Message.OnPageCoordinatesLoaded(page, coordinates))
        }
    }

    // ==================================================================================
    // INTERNAL REDUCER MESSAGES
    // ==================================================================================

    private sealed interface Message {
        /**
         * This message and ExtraFiledDownloading only change state while setup is in progress.
         */
        data object ExtraFiledDownloaded : Message
        data object ExtraFiledDownloading : Message
        data class OnBookSelected(val book: BookOption) : Message
        data class OnBookmarkAyah(val bookmark: QuranBookmark) : Message
        data object OnChapterToggled : Message
        data class OnDeleteBookmark(val bookmark: QuranBookmark) : Message
        /**
         * The reducer builds LoadedContent from these fields and keeps the current isFullScreen
         * value.
         */
        data class OnInitialDataLoaded(
            val chapters: Chapters,
            val quranBook: QuranBookContent,
            val quranReciter: QuranReciter,
            val initialPage: Int,
            val pendingPage: PendingPage,
            val repeatCount: Int,
            val bookmarks: List<QuranBookmark>,
            val pendingAyah: PendingAyah?,
        ) : Message
        data class OnInitialSetupNeeded(val books: List<BookOption>, val reciters: List<QuranReciter>) : Message
        /**
         * Sets the pending page and ayah and hides any sheet. The UI is expected to scroll there
         * and then report it through ChangePage.
         */
        data class OnNavigatedToPage(val page: Int, val pendingAyah: PendingAyah) : Message
        data class OnPageCoordinatesLoaded(val page: Int, val coordinates: List<AyahCoordinate>) : Message
        data object OnPendingPageViewed : Message
        /**
         * Sent for every non-null emission from the player's playingAyah flow.
         */
        data class OnPlayingAyahChanged(val surah: Int, val ayah: Int, val position: Long, val playing: Boolean) : Message
        data object OnPlayingAyahCleared : Message
        data class OnRepeatCountChanged(val repeatCount: Int) : Message
        data class OnScreenOrientationChanged(val orientation: ScreenOrientation) : Message
        data object OnSetupFinished : Message
        data object OnSheetDismissed : Message
        data class OnSheetSelected(val sheet: SheetType) : Message
        data class UpdatePendingAyah(val ayah: PendingAyah) : Message
    }

    // ==================================================================================
    // REDUCER
    // ==================================================================================

    /**
     * Pure reducer - all state transformations happen here.
     * Takes (currentState, message) -> newState
     */
    private object QuranReducer : Reducer<State, Message> {
        /**
         * Every content change other than OnInitialDataLoaded applies only when content is
         * LoadedContent; otherwise the current content is returned as it is.
         */
        override fun State.reduce(msg: Message): State =
            when (msg) {
                is Message.OnInitialSetupNeeded ->
                    copy(setup = SetupState.InProgress(books = msg.books, reciters = msg.reciters))

                is Message.OnInitialDataLoaded ->
                    copy(
                        content = LoadedContent(
                            msg.chapters,
                            msg.quranBook,
                            msg.quranReciter,
                            msg.initialPage,
                            msg.pendingPage,
                            null,
                            msg.pendingAyah,
                            msg.repeatCount,
                            isFullScreen,
                            msg.bookmarks,
                        ),
                    )

                // Clearing this tells ChangePage and later messages that the requested page has
                // been reached.
                Message.OnPendingPageViewed ->
                    copy(content = (content as? LoadedContent)?.copy(pendingPage = null) ?: content)

                is Message.OnPlayingAyahChanged ->
                    copy(
                        content = (content as? LoadedContent)?.copy(
                            playingAyah = PlayingAyah(msg.surah, msg.ayah, msg.position, msg.playing),
                        ) ?: content,
                    )

                Message.OnPlayingAyahCleared ->
                    copy(content = (content as? LoadedContent)?.copy(playingAyah = null) ?: content)

                is Message.OnBookmarkAyah ->
                    copy(
                        content = (content as? LoadedContent)?.let { loaded ->
                            val others = loaded.bookmarks.filterNot {
                                // Bookmarks are matched by surah and ayah, not by whole-object
                                // equality, so the new row replaces the old one.
                                it.surah == msg.bookmark.surah && it.ayah == msg.bookmark.ayah
                            }
                            loaded.copy(bookmarks = listOf(msg.bookmark) + others)
                        } ?: content,
                    )

                is Message.OnDeleteBookmark ->
                    copy(
                        content = (content as? LoadedContent)?.let { loaded ->
                            loaded.copy(
                                bookmarks = loaded.bookmarks.filterNot {
                                    it.surah == msg.bookmark.surah && it.ayah == msg.bookmark.ayah
                                },
                            )
                        } ?: content,
                    )

                is Message.OnNavigatedToPage ->
                    copy(
                        content = (content as? LoadedContent)?.copy(
                            pendingPage = PendingPage(msg.page, 0L),
                            pendingAyah = msg.pendingAyah,
                        ) ?: content,
                        sheet = SheetState.Hidden,
                    )

                is Message.OnPageCoordinatesLoaded ->
                    copy(
                        content = (content as? LoadedContent)?.let { loaded ->
                            val book = loaded.book
                            // Only mushaf books hold coordinates; other books keep their book and
                            // only the page changes.
                            loaded.copy(
                                book = if (book is MushafBook) book.copy(coordinates = msg.coordinates) else book,
                                page = msg.page,
                            )
                        } ?: content,
                    )

                // This is a toggle between hidden and the surah list. If any other sheet is open,
                // it is hidden.
                Message.OnChapterToggled ->
                    copy(
                        sheet = if (sheet == SheetState.Hidden) {
                            SheetState.Shown(SheetType.SurahList)
                        } else {
                            SheetState.Hidden
                        },
                    )

                // Reached from the back callback, from DismissSheet and from dismissSheet after
                // playback starts.
                Message.OnSheetDismissed -> copy(sheet = SheetState.Hidden)

                Message.ExtraFiledDownloading ->
                    copy(setup = (setup as? SetupState.InProgress)?.copy(isDownloading = true) ?: setup)

                Message.ExtraFiledDownloaded ->
                    copy(setup = (setup as? SetupState.InProgress)?.copy(isDownloading = false) ?: setup)

                is Message.OnBookSelected ->
                    copy(
                        setup = (setup as? SetupState.InProgress)?.copy(
                            step = SetupStep.Reciter,
                            selectedBook = msg.book,
                        ) ?: setup,
                    )

                // Replaces any setup state, including the book and reciter lists built for
                // InProgress.
                Message.OnSetupFinished -> copy(setup = SetupState.Finished)

                is Message.OnScreenOrientationChanged -> copy(orientation = msg.orientation)

                is Message.OnRepeatCountChanged ->
                    copy(content = (content as? LoadedContent)?.copy(repeatCount = msg.repeatCount) ?: content)

                is Message.OnSheetSelected -> copy(sheet = SheetState.Shown(msg.sheet))

                is Message.UpdatePendingAyah ->
                    copy(content = (content as? LoadedContent)?.copy(pendingAyah = msg.ayah) ?: content)
            }
    }
}
