/*
 * Runs the Quran reader on a QuranStore kept in the instance keeper, and the view's calls become
 * QuranEvents. QuranStoreExecutor answers those events by driving the player, reading and saving
 * the user's settings and reading position in preferences, and loading books from the Quran,
 * translation and app databases. QuranReducer folds the executor's messages into QuranState, and
 * itemStateMapper turns that state into the view model. The executor's start-up action registers
 * the player before the first load, and dispose unregisters it. A back callback follows the
 * visible sheet, so back closes an open sheet before it leaves the screen, and the settings label
 * goes out through quranData.
 */
package alredor.shared.app.quran

import app.quran2.ContentType
import alredor.core.ObjectId
import alredor.shared.app.quran.QuranStore.QuranEvent
import alredor.shared.app.quran.QuranStore.QuranState
import alredor.shared.app.quran.QuranStore.ViewEvent
import app.broadcast.ComponentContext
import app.broadcast.createBackCallback
import app.core.support.getOrCreateStore
import app.core.support.toStateSource
import alredor.shared.app.onboarding.durationsMapper
import app.db.replaceDurations
import app.quran.loader.loadDurations
import app.db.QuranBookmark
import app.db.QuranReciter
import app.db.findByIdDetail
import app.prefs.getAppUser
import app.prefs.setAppUser
import app.prefs.setAyahSelection
import app.prefs.setLastPage
import app.quran.Database
import app.quran2.AyahRange
import app.quran2.BookmarkRepository
import app.quran2.Chapters
import app.quran2.JuzInfo2
import app.quran2.PendingAyah
import app.quran2.PendingPage
import app.quran2.PlayingAyah
import app.quran2.BookInfo
import app.quran2.QuranBookInfo
import app.quran2.QuranIndex
import app.quran2.QuranInfo
import app.quran2.QuranRange
import app.quran2.QuranListType
import app.quran2.QuranSource2
import app.quran2.QuranTextInfo
import app.quran2.Reciter2
import app.quran2.SettingsFactory
import app.shared.Orientation
import app.translation.TranslationDatabase
import com.arkivanov.decompose.value.Value
import com.arkivanov.decompose.value.operator.map
import com.arkivanov.essenty.lifecycle.subscribe
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.arkivanov.mvikotlin.extensions.reaktive.bind
import com.arkivanov.mvikotlin.extensions.reaktive.labels
import com.arkivanov.mvikotlin.extensions.reaktive.states
import com.badoo.reaktive.observable.map
import feed.QuranBookDetailData
import kotlinx.coroutines.launch
import org.koin.core.component.KoinScopeComponent
import org.koin.core.component.getOrCreateScope
import org.koin.core.scope.Scope
import kotlin.jvm.internal.Ref

/**
 * The Quran book: loads the stored book (a text book from the Quran database or a page book from
 * the app database) with its chapters, pages, bookmarks and the last page and ayah, and drives
 * the player. View calls become QuranStore events; the settings label goes out through quranData.
 */
internal class QuranBookComponentImpl(
    componentContext: ComponentContext,
    dependencies: QuranView.QuranDataSources,
) : QuranView, KoinScopeComponent, ComponentContext by componentContext,
    QuranView.QuranDataSources by dependencies {

    /**
     * This component's Koin scope. The lifecycle subscription in init closes it on destroy, so it
     * lives as long as the component does.
     */
    override val scope: Scope by getOrCreateScope()
    /**
     * The player and the data sources below are created on first use, not when the component is
     * built.
     */
    internal val player: QuranSource2<QuranAyah, QuranSource> by lazy(QuranSource2Provider(this, null, null))
    private val quranDatabase: Database by lazy(DatabaseProvider(this, null, null))
    private val translationDatabase: TranslationDatabase by lazy(TranslationDatabaseProvider(this, null, null))
    /**
     * Reads ayah text and translations. loadInitialData sets which text book and which translation
     * book it reads.
     */
    private val textSource by lazy { QuranTextSource(quranDatabase, translationDatabase) }
    private val bookmarkRepository: BookmarkRepository by lazy(BookmarkRepositoryProvider(this, null, null))

    // Enabled while a sheet is shown, so back closes the sheet first.
    internal val setupGate = createBackCallback(false) { onDismissSheet() }

    /**
     * Created once per instance keeper, so a later instance of this component gets the same store.
     * That is why the gate below is bound to store states instead of being set once.
     */
    private val store: QuranStore = instanceKeeper.getOrCreateStore { QuranBookStoreWrapper(this) }

    override val state: Value<QuranView.QuranModel> = store.toStateSource().map(itemStateMapper)

    init {
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            // The when lists Clear as the only case, and it reaches the store through
            // uiStateMapper with OnQuranSettingsUpdated.
            settings.map {
                when (it) {
                    QuranView.Input.Clear -> uiStateMapper(QuranView.QuranSettingsEvents.OnQuranSettingsUpdated)
                }
            } bindTo store
            // Opening settings is reported as Idle, the event the root answers by pushing settings.
            store.labels.map(stateMapper).map {
                when (it) {
                    QuranView.QuranViewEvents.OnViewSettings -> QuranView.ChildEvent.Idle
                }
            } bindTo quranData
            // The gate of this component follows the sheet, also when the kept store outlives an earlier one.
            store.states bindTo { setupGate.isEnabled = it.visibleSheet != SettingsChild.None }
        }
        // The Koin scope closes together with the component.
        lifecycle.subscribe(onDestroy = scope::close)
        // The gate is registered only while the component is resumed, so a paused reader takes no
        // back presses. isEnabled still decides whether a registered gate acts.
        lifecycle.subscribe(
            onResume = { backHandler.register(setupGate) },
            onPause = { backHandler.unregister(setupGate) },
        )
    }

    override fun showSelectedBook(book: Reciter2) = store.accept(QuranEvent.OnSelectBook(book))
    override fun selectListType(listType: QuranListType) = store.accept(QuranEvent.OnSelectSheet(listType))
    override fun showQuranPage(sura: Int, ayah: Int) = store.accept(QuranEvent.OnSelectSurah(sura, ayah))
    override fun showBookmark(bookmark: QuranBookmark) = store.accept(QuranEvent.OnSelectBookmark(bookmark))

    /**
     * A null reciter is ignored. A chosen one leads to its timings being fetched, the choice being
     * saved and the book being reloaded.
     */
    override fun showReciterList(selectedReciter: QuranReciter?) {
        selectedReciter?.let { store.accept(QuranEvent.OnSelectReciter(it)) }
    }

    /**
     * Becomes the OnViewSettings label, which init reports to quranData as Idle.
     */
    override fun showSettings() = store.accept(QuranEvent.OnOpenSettings)

    // Loading, error, retry, empty and download states are drawn by the view from the model; the
    // store keeps no such state.
    override fun showLoading() {}
    override fun showDownloadProgress(reciter: QuranReciter) {}
    override fun hideLoading() {}
    override fun showError() {}
    override fun showRetry() {}
    /**
     * Sets the visible sheet to None, which also disables the back gate.
     */
    override fun hideSheet() = store.accept(QuranEvent.OnDismissSheet)
    // text is the file of the ayah's screenshot, shared with the ayah's text.
    override fun showVerse(sura: Int, ayah: Int, text: String) = store.accept(QuranEvent.OnShareAyahScreenshot(sura, ayah, text))
    override fun highlightVerse(sura: Int, ayah: Int) = store.accept(QuranEvent.OnViewAyah(sura, ayah))
    override fun scrollToVerse(sura: Int, ayah: Int) = store.accept(QuranEvent.OnSelectSurah(sura, ayah))
    override fun hideKeyboard() {}
    override fun setPlaybackRange(range: AyahRange) = store.accept(QuranEvent.OnPlayRange(range))
    override fun selectReciter(reciterId: Int) {}
    override fun showEmptyState() {}
    // An ayah row shows the ayah's text (getPageTitle) and, with translations on, its translation (getAyahLabel).
    override fun getAyahLabel(sura: Int, ayah: Int): String = textSource.getTranslation(sura, ayah)
    override fun getPageTitle(sura: Int, ayah: Int): String = textSource.getText(sura, ayah)
    override fun selectBook(bookId: Int) {}
    override fun showBookList() {}
    override fun hideSearch() {}
    override fun setFontSize(fontSize: Int) {}
    /**
     * Only the current page is passed on, and totalPages is dropped.
     */
    override fun showPageRange(currentPage: Int, totalPages: Int) = store.accept(QuranEvent.OnViewPage(currentPage))
    override fun onClickPause() = store.accept(QuranEvent.OnPause)
    override fun onClickStop() = store.accept(QuranEvent.OnStop)
    override fun onClickPlayNext() = store.accept(QuranEvent.OnPlayNext)
    override fun onClickPlayPrevious() = store.accept(QuranEvent.OnPlayPrevious)
    override fun onClickToggleChapters() = store.accept(QuranEvent.OnToggleChapters)

    // Switches to landscape, or back to portrait when already in landscape.
    override fun onSwitchToLandscape() = store.accept(
        if (store.state.currentOrientation == Orientation.Landscape) QuranEvent.OnSwitchToPortrait
        else QuranEvent.OnSwitchToLandscape
    )

    override fun onSwitchRepeatCount() = store.accept(QuranEvent.OnSwitchRepeatCount)
    override fun onSelectSurah(surah: Int, ayah: Int) = store.accept(QuranEvent.OnSelectSurah(surah, ayah))
    override fun onViewPage(page: Int) = store.accept(QuranEvent.OnViewPage(page))
    override fun onViewAyah(surah: Int, ayah: Int) = store.accept(QuranEvent.OnViewAyah(surah, ayah))
    override fun onDismissSheet() = store.accept(QuranEvent.OnDismissSheet)

    // In a text book each ayah is one row, chapter after chapter; a page book plays the page.
    override fun play(index: Int) {
        // Nothing plays until a book is loaded.
        val info = store.state.quranInfo as? QuranInfo ?: return
        // For a page book, index is the page number.
        if (info.index !is QuranTextInfo) return store.accept(QuranEvent.OnPlayPage(index))
        // Walks the chapters adding up ayah counts. Example with chapters of 7 and 286 ayahs:
        // index 3 plays 1:4, and index 7 passes the first chapter (start 7) and plays 2:1. An
        // index past the last ayah plays nothing.
        var start = 0
        for (chapter in info.chapters) {
            if (index < start + chapter.ayahCount) {
                return store.accept(QuranEvent.OnPlayAyah(chapter.number, index - start + 1))
            }
            start += chapter.ayahCount
        }
    }

    override fun closePlayer() = store.accept(QuranEvent.OnStop)
    override fun onSwitchPlaybackSpeed() = store.accept(QuranEvent.OnSwitchPlaybackSpeed)
    override fun deleteBookmark(bookmark: QuranBookmark) = store.accept(QuranEvent.OnDeleteBookmark(bookmark))
    override fun saveAyah(sura: Int, ayah: Int) = store.accept(QuranEvent.OnBookmarkAyah(sura, ayah))

    // The loaded-book index of a page book: the book with the ayah areas stored for its pages.
    internal fun QuranBookDetailData.mapToQuranTextInfo(): QuranBookInfo = contentMapper(
        this,
        database.bookQueries.selectPagesCoordinatesOf(_id.toHexString(), (0..pageCount).toList()).executeAsList(),
    )

    /**
     * Messages the executor dispatches to QuranReducer. BookmarksChanged, NavigatedToPage,
     * PageViewed, CurrentPageChanged and PlayingAyahChanged change only an already loaded
     * QuranInfo, though NavigatedToPage closes the sheet either way.
     */
    internal sealed interface QuranMessage {
        data class InitialDataLoaded(
            val surahList: Chapters,
            val quranTextInfo: QuranIndex,
            val reciter: QuranReciter,
            val ayahCursor: Int?,
            val pendingPageCursor: PendingPage,
            val pageCursor: Int,
            val bookmarks: List<QuranBookmark>,
            val selectedAyahData: PendingAyah?,
        ) : QuranMessage

        // stage tells setup whether to ask for a book or to go on to the reciter.
        data class InitialSetupNeeded(val books: List<Reciter2>, val reciters: List<QuranReciter>, val stage: ContentType) : QuranMessage
        data class OrientationChanged(val orientation: Orientation) : QuranMessage
        data class SheetChanged(val sheet: SettingsChild) : QuranMessage
        data class BookmarksChanged(val bookmarks: List<QuranBookmark>) : QuranMessage
        data class NavigatedToPage(val page: Int, val ayah: PendingAyah?) : QuranMessage
        data class PageViewed(val page: Int) : QuranMessage
        data class CurrentPageChanged(val page: Int) : QuranMessage
        data class PlayingAyahChanged(val ayah: PlayingAyah?) : QuranMessage
    }

    inner class QuranStoreExecutor : CoroutineExecutor<QuranEvent, Unit, QuranState, QuranMessage, ViewEvent>() {

        /**
         * The repeat count and speed live only in the executor, not in QuranState, so they start
         * at 1 and 1x for each new executor. The player is told on every change.
         */
        private var repeatCount = 1
        private var playbackSpeed = 1f

        /**
         * Opens the protected dispatch to code outside the executor.
         */
        internal fun dispatchMessage(message: QuranMessage) = dispatch(message)

        /**
         * Null until a book has been loaded, and whenever quranInfo holds something other than a
         * QuranInfo.
         */
        private fun loadedInfo(): QuranInfo? = state().quranInfo as? QuranInfo

        // The pages with their ayah ranges, and the juz start pages, of a text book or a page book.
        private fun pageRanges(): List<QuranRange>? = when (val index = loadedInfo()?.index) {
            is QuranTextInfo -> index.pageIndices
            is BookInfo -> index.pages
            else -> null
        }

        /**
         * The loaded book's juz start pages. They are null when no book is loaded, which makes
         * OnSelectJuz do nothing.
         */
        private fun juzPages(): List<JuzInfo2>? = when (val index = loadedInfo()?.index) {
            is QuranTextInfo -> index.juzes
            is BookInfo -> index.juzes
            else -> null
        }

        /**
         * Registers the player before anything loads. It then starts the first load and, alongside
         * it, follows the player's current ayah for the executor's lifetime, turning null into no
         * playing ayah.
         */
        override fun executeAction(action: Unit) {
            player.register()
            scope.launch { loadInitialData() }
            scope.launch {
                player.currentAyahFlow.collect { ayah ->
                    dispatch(
                        QuranMessage.PlayingAyahChanged(
                            ayah?.let { PlayingAyah(it.surah, it.ayah, it.position, it.playing) }
                        )
                    )
                }
            }
        }

        override fun executeIntent(intent: QuranEvent) {
            when (intent) {
                QuranEvent.OnPause -> player.pause()
                QuranEvent.OnStop -> player.stop()
                QuranEvent.OnPlayNext -> player.next()
                QuranEvent.OnPlayPrevious -> player.previous()
                is QuranEvent.OnPlayAyah -> player.playAyah(QuranAyah(intent.surah, intent.ayah))
                is QuranEvent.OnPlayRange -> player.playRange(
                    QuranAyah(intent.range.startingSurah, intent.range.startingAyah),
                    QuranAyah(intent.range.endingSurah, intent.range.endingAyah),
                )

                is QuranEvent.OnPlayPage -> {
                    // A page without a range, or no loaded book, plays nothing.
                    val range = pageRanges()
                        ?.firstOrNull { it.page == intent.page } ?: return
                    player.playRange(
                        QuranAyah(range.startingSurah, range.startingAyah),
                        QuranAyah(range.endingSurah, range.endingAyah),
                    )
                }

                QuranEvent.OnSwitchRepeatCount -> {
                    // Cycles 1, 2, 3 and back to 1.
                    repeatCount = if (repeatCount < 3) repeatCount + 1 else 1
                    player.setRepeatMode(repeatCount)
                }

                QuranEvent.OnSwitchPlaybackSpeed -> {
                    // Cycles 1x, 1.25x, 1.5x, 0.75x and back to 1x.
                    playbackSpeed = when (playbackSpeed) { 1f -> 1.25f; 1.25f -> 1.5f; 1.5f -> 0.75f; else -> 1f }
                    // Any speed outside the cycle falls back to 1x through the else branch.
                    player.setPlaybackSpeed(playbackSpeed)
                }

                // The screen turns with the reader's orientation.
                QuranEvent.OnSwitchToPortrait -> {
                    // The media service turns the screen first. The state then records the
                    // orientation that onSwitchToLandscape checks to decide which way to switch.
                    mediaService.setOrientation(Orientation.Portrait)
                    dispatch(QuranMessage.OrientationChanged(Orientation.Portrait))
                }
                QuranEvent.OnSwitchToLandscape -> {
                    mediaService.setOrientation(Orientation.Landscape)
                    dispatch(QuranMessage.OrientationChanged(Orientation.Landscape))
                }
                // Publishes a label only and leaves the state alone.
                QuranEvent.OnOpenSettings -> publish(ViewEvent.OnViewSettings)
                QuranEvent.OnDismissSheet -> dispatch(QuranMessage.SheetChanged(SettingsChild.None))
                is QuranEvent.OnSelectSheet -> dispatch(QuranMessage.SheetChanged(SettingsChild.QuranChapters(intent.sheet)))
                // Any open sheet is closed, not just the chapters list. With no sheet open, the
                // surah list opens.
                QuranEvent.OnToggleChapters -> dispatch(
                    QuranMessage.SheetChanged(
                        if (state().visibleSheet == SettingsChild.None) {
                            SettingsChild.QuranChapters(QuranListType.SurahList)
                        } else {
                            SettingsChild.None
                        }
                    )
                )

                is QuranEvent.OnBookmarkAyah -> {
                    // Bookmarks are re-read from the repository after each change, so the state
                    // holds the repository's list and not an edited copy.
                    bookmarkRepository.addBookmark(intent.surah, intent.ayah)
                    dispatch(QuranMessage.BookmarksChanged(bookmarkRepository.getBookmarks()))
                }

                is QuranEvent.OnDeleteBookmark -> {
                    bookmarkRepository.deleteBookmark(intent.bookmark.surah, intent.bookmark.ayah)
                    dispatch(QuranMessage.BookmarksChanged(bookmarkRepository.getBookmarks()))
                }

                is QuranEvent.OnSelectBookmark -> navigateToAyah(intent.bookmark.surah, intent.bookmark.ayah)
                is QuranEvent.OnSelectSurah -> navigateToAyah(intent.surah, intent.ayah)

                is QuranEvent.OnSelectJuz -> {
                    // JuzInfo2 is built as (juz, page), so component1 is the juz and component2
                    // its start page. A juz with no entry does nothing. No pending ayah is passed,
                    // so the earlier one stays.
                    val page = juzPages()
                        ?.firstOrNull { it.component1() == intent.juz }?.component2() ?: return
                    dispatch(QuranMessage.NavigatedToPage(page, null))
                }

                is QuranEvent.OnViewPage -> {
                    // Recording the page clears a pending page equal to it, and the page is saved
                    // as the last page.
                    dispatch(QuranMessage.PageViewed(intent.page))
                    scope.launch { preferences.store().setLastPage(intent.page) }
                    // A page picked in the juz or page list moves the ayah list (or the pages) to the page's first ayah.
                    // A page the view reports while no list is open only updates the current page.
                    if (state().visibleSheet != SettingsChild.None) pageRanges()?.firstOrNull { it.page == intent.page }
                        ?.let { navigateToAyah(it.startingSurah, it.startingAyah) }
                }

                // The ayah the list shows is kept as the reading position; it is no scroll target.
                is QuranEvent.OnViewAyah ->
                    scope.launch { preferences.store().setAyahSelection(intent.surah, intent.ayah) }

                // The screenshot the view saved is shared with the ayah's text.
                is QuranEvent.OnShareAyahScreenshot ->
                    mediaService.shareImage(intent.filename, textSource.getText(intent.surah, intent.ayah))

                is QuranEvent.OnSelectReciter -> scope.launch {
                    // The reciter's ayah timings are stored first, as the settings' reciter choice does.
                    errorHandler.executeSafely { apiClient.loadDurations(intent.reciter.path) }
                        ?.let { database.reciterQueries.replaceDurations(durationsMapper(intent.reciter._id, it)) }
                    // Without a stored user, the timings may already be stored, but the reciter is
                    // not saved and nothing reloads.
                    val user = getAppUser(preferences.store()) ?: return@launch
                    preferences.store().setAppUser(
                        user.copy(settings = user.settings.copy(quranReciter = intent.reciter._id.toHexString()))
                    )
                    // Reloading gives the player a source for the new reciter.
                    loadInitialData()
                }

                is QuranEvent.OnSelectBook -> scope.launch {
                    // The book is saved by its identifier and the reader reloads. Without a stored
                    // user, nothing happens.
                    val user = getAppUser(preferences.store()) ?: return@launch
                    preferences.store().setAppUser(
                        user.copy(settings = user.settings.copy(quranBook = intent.book.identifier))
                    )
                    loadInitialData()
                }

                QuranEvent.OnQuranSettingsUpdated -> scope.launch { loadInitialData() }
            }
        }

        // Goes to the page holding the ayah and marks the ayah as pending there.
        private fun navigateToAyah(surah: Int, ayah: Int) {
            // The page comes from the range findLastMatchingRange returns for the ayah. Without a
            // loaded book or a match, nothing happens.
            val page = pageRanges()
                ?.findLastMatchingRange(surah, ayah)?.page ?: return
            // The reducer also closes any open sheet for this message.
            dispatch(QuranMessage.NavigatedToPage(page, PendingAyah(surah, ayah)))
            // The ayah is also saved as the reading position.
            scope.launch { preferences.store().setAyahSelection(surah, ayah) }
        }

        /**
         * The ayah areas of a page book are stored per page; once the page and its neighbours have
         * them, that page becomes the current one. The pending page stays until the view shows it.
         */
        internal fun loadPageAyahs(bookId: ObjectId, currentPage: Int) {
            // Checks the page and both of its neighbours, and a stored area on any one of the
            // three is enough.
            val pages = listOf(currentPage - 1, currentPage, currentPage + 1)
            if (database.bookQueries.selectPagesCoordinatesOf(bookId.toHexString(), pages).executeAsList().isNotEmpty()) {
                dispatch(QuranMessage.CurrentPageChanged(currentPage))
            }
        }

        /**
         * Without a stored book and reciter, setup is shown with every book and reciter. Otherwise
         * the book is a text book when the Quran database holds it, else a page book.
         */
        private suspend fun loadInitialData() {
            // settings is null when no user is stored.
            val settings = getAppUser(preferences.store())?.settings
            val bookId = settings?.quranBook
            // A stored reciter id that is not in the database counts as no reciter.
            val reciter = settings?.quranReciter?.let {
                database.reciterQueries.findById(ObjectId(it)).executeAsOneOrNull()
            }
            // Any missing piece sends the reader to setup, and the current QuranInfo is left as it
            // is.
            if (settings == null || bookId == null || reciter == null) {
                val books = quranDatabase.bookQueries.selectAll().executeAsList().map { SettingsFactory.createBookItem(it) } +
                    database.bookQueries.selectAll().executeAsList().map { SettingsFactory.createBookInfoItem(it) }
                // A chosen book moves setup on to the reciter.
                val stage = if (bookId != null) ContentType.Reciter else ContentType.Book
                dispatch(QuranMessage.InitialSetupNeeded(books, database.reciterQueries.selectAll().executeAsList(), stage))
                return
            }
            // The player gets the reciter's source before the pages load.
            player.initSource(QuranSource(reciter.path, reciter._id))
            val bookmarks = bookmarkRepository.getBookmarks()
            // A book id found in the Quran database is a text book. Any other id is looked up as a
            // page book.
            val textBook = quranDatabase.bookQueries.findBookById(ObjectId(bookId)).executeAsOneOrNull()
            if (textBook != null) {
                textSource.bookId = textBook.number
                // The translation whose language matches the profile's language name is used when
                // there is one, else the first. With none, translationBookId keeps its old value.
                val translations = translationDatabase.bookQueries.getAllBooks().executeAsList()
                (translations.firstOrNull { it.language == profile.language.name } ?: translations.firstOrNull())
                    ?.let { textSource.translationBookId = it.number }
                val queries = quranDatabase.ayahQueries
                val surahList = Chapters(
                    surahs = queries.getSurahChapters(textBook.number).executeAsList().map(pointMapper),
                    juzs = queries.getJuzChapters(textBook.number).executeAsList().map(rectMapper),
                )
                // Juz rows without a page are dropped.
                val juzes = queries.getJuzPages(textBook.number).executeAsList()
                    .mapNotNull { juz -> juz.page?.let { JuzInfo2(juz.juz.toInt(), it.toInt()) } }
                // Hands the text book's page indices, juz pages, font and zoom to loadPages, with
                // this executor passed along.
                this@QuranBookComponentImpl.loadPages(
                    pageIndices = queries.getPageChapters(textBook.number).executeAsList().map(spanRectMapper),
                    book = textBook,
                    juzes = juzes,
                    script = settings.quranFont,
                    zoom = settings.fontZoom,
                    surahList = surahList,
                    reciter = reciter,
                    bookmarks = bookmarks,
                    executor = this,
                )
            } else {
                // A page book takes its chapters from the app database's metadata, not from the
                // book itself.
                val surahList = Chapters(
                    surahs = database.quranMetadataQueries.surahChapters().executeAsList().map(rangeMapper),
                    juzs = database.quranMetadataQueries.juzChapters().executeAsList().map(boundsMapper),
                )
                // The page book is read by id from the app database and handed to loadPageIndex
                // with this executor.
                this@QuranBookComponentImpl.loadPageIndex(
                    ayahCursor = Ref.ObjectRef<Int?>(),
                    book = database.bookQueries.findByIdDetail(bookId),
                    surahList = surahList,
                    reciter = reciter,
                    bookmarks = bookmarks,
                    executor = this,
                    dispatchPages = true,
                )
            }
        }

        /**
         * The counterpart of register in executeAction. The player is unregistered before the
         * executor's own cleanup.
         */
        override fun dispose() {
            player.unregister()
            super.dispose()
        }
    }

    internal object QuranReducer : Reducer<QuranState, QuranMessage> {
        /**
         * A finished load replaces QuranInfo and ends setup. pageIndex prefers the ayah cursor, so
         * ayahCursor null and pageCursor 12 give 12, and playingAyah stays empty until the player
         * reports one.
         */
        override fun QuranState.reduce(msg: QuranMessage): QuranState = when (msg) {
            is QuranMessage.InitialDataLoaded -> copy(
                quranInfo = QuranInfo(
                    index = msg.quranTextInfo,
                    chapters = msg.surahList.surahs,
                    quranReciter = msg.reciter,
                    playingAyah = null,
                    pendingAyah = msg.selectedAyahData,
                    pageIndex = msg.ayahCursor ?: msg.pageCursor,
                    pendingPage = msg.pendingPageCursor,
                    currentPage = msg.pageCursor,
                    bookmarks = msg.bookmarks,
                ),
                initialSetup = QuranInitialSetup.None,
            )

            is QuranMessage.InitialSetupNeeded ->
                copy(initialSetup = QuranInitialSetup.SetupQuranAndReciter(msg.books, msg.reciters, msg.stage))

            is QuranMessage.OrientationChanged -> copy(currentOrientation = msg.orientation)
            is QuranMessage.SheetChanged -> copy(visibleSheet = msg.sheet)
            is QuranMessage.BookmarksChanged -> updateInfo { it.copy(bookmarks = msg.bookmarks) }
            is QuranMessage.NavigatedToPage -> updateInfo {
                // The pending page gets 0L. A null ayah, as from a juz, keeps the earlier pending
                // ayah, and the sheet closes even when no book is loaded.
                it.copy(pendingPage = PendingPage(msg.page, 0L), pendingAyah = msg.ayah ?: it.pendingAyah)
            }.copy(visibleSheet = SettingsChild.None)

            // The pending page is cleared once the view shows that page.
            is QuranMessage.PageViewed -> updateInfo {
                // Example: with pending page 40, viewing 40 clears the pending page, while viewing
                // 39 keeps 40.
                it.copy(currentPage = msg.page, pendingPage = it.pendingPage?.takeIf { p -> p.page != msg.page })
            }

            is QuranMessage.CurrentPageChanged -> updateInfo { it.copy(currentPage = msg.page) }
            is QuranMessage.PlayingAyahChanged -> updateInfo { it.copy(playingAyah = msg.ayah) }
        }

        // Messages about the loaded book leave the state as it is until a book is loaded.
        private inline fun QuranState.updateInfo(update: (QuranInfo) -> QuranInfo): QuranState =
            (quranInfo as? QuranInfo)?.let { copy(quranInfo = update(it)) } ?: this
    }
}
