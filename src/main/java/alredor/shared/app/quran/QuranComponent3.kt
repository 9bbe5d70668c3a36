/*
 * Runs the Quran settings screen: a main list of setting rows plus at most one open child screen
 * (books, reciters, fonts, audio or page downloads), both held in the store's State. Each view
 * callback on QuranComponent3 becomes a store intent. IntentHandler, a coroutine executor over the
 * same Intent, State and Label types, turns intents into database, preference and network work. It
 * dispatches Msg values that Reducer folds into State, and publishes labels that are forwarded to
 * the dependencies' source. Download progress reaches State only through the collectors started in
 * executeAction, and Reducer applies it only while the matching child screen is open.
 */
package alredor.shared.app.quran

import app.db.replaceCoordinates
import app.db.replaceDurations
import feed.QuranBookDetailData
import feed.QuranReciterDetailData
import app.quran.loader.loadDurations
import app.quran.loader.loadPageCoordinates
import app.quran2.AudioDownload
import app.quran2.AudioDownloadSettings
import app.quran2.PageDownload
import app.quran2.PageDownloadSettings
import app.quran2.QuranMushaf
import app.quran2.QuranText
import app.quran2.SettingsQuranBook
import app.quran2.SettingsQuranFont
import app.quran2.SettingsQuranReciter
import alredor.core.ObjectId
import alredor.shared.app.onboarding.durationsMapper
import alredor.shared.app.onboarding.pagesMapper
import app.prefs.enlargeUserTextSize
import app.prefs.getAppUser
import app.prefs.setAppUser
import app.prefs.shrinkUserTextSize
import app.prefs.toggleUserSetting
import com.arkivanov.decompose.value.operator.map
import com.arkivanov.essenty.lifecycle.subscribe
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.arkivanov.mvikotlin.extensions.reaktive.bind
import com.arkivanov.mvikotlin.extensions.reaktive.labels
import com.badoo.reaktive.observable.map
import app.broadcast.ComponentContext
import app.broadcast.createBackCallback
import app.settings.QuranScript
import kotlinx.coroutines.launch
import alredor.shared.app.quran.QuranSettingsStore.Intent as Intent2
import alredor.shared.app.quran.QuranSettingsStore.Event as Label
import alredor.shared.app.quran.QuranSettingsStore.State
import app.core.support.getOrCreateStore
import app.core.support.toStateSource
import org.koin.core.component.KoinScopeComponent
import org.koin.core.component.getOrCreateScope
import org.koin.core.component.inject
import org.koin.core.scope.Scope
import app.quran2.DownloadManager
import app.quran2.PageController
import app.db.findByIdDetail
import app.quran2.BookSettings
import app.quran2.ChildSettings
import app.quran2.ReciterSettings
import app.quran2.SettingsFactory
import app.quran.Database
import app.quran2.FontSettings
import app.quran2.PreDownloadAudioSettings
import app.quran2.PreDownloadBookSettings
import app.quran2.QuranFontSettings
import app.quran2.QuranTranslationSettings
import app.quran2.Reciter
import app.quran2.Reciter2
import app.quran2.SettingsChange

/**
 * Opens the audio download screen for the given reciter. The per-surah progress comes from the
 * download manager, and each pair becomes one row. If executeSafely yields null, the function
 * returns before dispatching, so the current child screen stays as it was.
 */
internal suspend fun QuranComponent3.IntentHandler.openAudioSettings(
    component: QuranComponent3,
    reciter: QuranReciterDetailData
) {
    val parts = component.errorHandler.executeSafely { component.downloadManager.loadProgress() } ?: return
    // Every row is built with the same trailing false flag. Live values for progress and bytes are
    // later written over by OnAudioDownloadProgress and OnAudioDownloadFinished while this screen
    // is open.
    val downloads = parts.map { (number, part) ->
        AudioDownload(number, part.totalDuration, part.percent, part.cachedBytes, part.totalBytes, false)
    }
    val settings = AudioDownloadSettings(reciter.name, downloads)
    dispatchMsg(QuranComponent3.Msg.OnLoadChildSettings(settings))
}

/**
 * Builds the page download screen synchronously from the page controller's current (page number,
 * downloaded) pairs. Every row carries the book's path and starts with the same trailing false
 * flag.
 */
internal fun QuranComponent3.IntentHandler.openPageSettings(
    component: QuranComponent3,
    book: QuranBookDetailData
) {
    val pages = component.pageController.pages.map { (number, isDownloaded) ->
        PageDownload(number, book.path, isDownloaded, false)
    }
    val settings = PageDownloadSettings(book.name, pages)
    dispatchMsg(QuranComponent3.Msg.OnLoadChildSettings(settings))
}

/**
 * Handles a tap on the translation row. It toggles the stored user setting, flips the row in the
 * reducer, then publishes the settings-updated label. The row is flipped in the reducer rather
 * than reread from preferences.
 */
internal suspend fun QuranComponent3.IntentHandler.resetSettings(component: QuranComponent3) {
    component.preferences.store().toggleUserSetting()
    dispatchMsg(QuranComponent3.Msg.OnQuranTranslationsToggled)
    dispatchFontAction(QuranSettingsStore.Event.OnQuranSettingsUpdated)
}

/**
 * Fetches the reciter's durations first. Only after they load does it write them to the database
 * and store the reciter id as hex in the user settings. If the fetch yields null, nothing changes.
 * If there is no stored user, the durations are still written, but no label or message follows.
 */
internal suspend fun QuranComponent3.IntentHandler.selectReciter(
    component: QuranComponent3,
    intent: QuranSettingsStore.Intent.OnSelectReciter
) {
    val durations = component.errorHandler.executeSafely {
        component.apiClient.loadDurations(intent.reciter.path)
    } ?: return
    val entities = durationsMapper(intent.reciter.id, durations)
    component.database.reciterQueries.replaceDurations(entities)
    val user = getAppUser(component.preferences.store()) ?: return
    val updatedUser = user.copy(settings = user.settings.copy(quranReciter = intent.reciter.id.toHexString()))
    component.preferences.store().setAppUser(updatedUser)
    val reciterName = SettingsQuranReciter(intent.reciter.name)
    dispatchFontAction(QuranSettingsStore.Event.OnQuranSettingsUpdated)
    // The true flag makes the reducer close the reciter child screen after the reciter row is
    // replaced.
    dispatchMsg(QuranComponent3.Msg.OnSettingsChanged(reciterName, true))
}

/**
 * A text book is stored as the selection directly. A mushaf is stored only after its page
 * coordinates load and replace the old ones. The label and the OnSettingsChanged message are sent
 * in every branch, so the book row shows the picked name and the child screen closes even when the
 * coordinate load yields null.
 */
internal suspend fun QuranComponent3.IntentHandler.selectBook(
    component: QuranComponent3,
    intent: QuranSettingsStore.Intent.OnSelectBook
) {
    val book = intent.book
    if (book is QuranText) {
        val user = getAppUser(component.preferences.store())
        if (user != null) {
            val updatedUser = user.copy(settings = user.settings.copy(quranBook = book.id))
            component.preferences.store().setAppUser(updatedUser)
        }
    } else if (book is QuranMushaf) {
        val coordinates = component.errorHandler.executeSafely {
            component.apiClient.loadPageCoordinates(book.path)
        }
        if (coordinates != null) {
            // Each page's coordinates map to several entities, stored as one flat list
            val pages = coordinates.map { pagesMapper(ObjectId(book.id), it) }.flatten()
            // The book's existing ayah coordinates are deleted before the new set is inserted, so
            // coordinates from an earlier load are not left mixed with the new ones.
            component.database.bookQueries.deleteAyahCoordinatesOfBook(book.id)
            component.database.bookQueries.replaceCoordinates(pages)
            val user = getAppUser(component.preferences.store())
            if (user != null) {
                val updatedUser = user.copy(settings = user.settings.copy(quranBook = book.id))
                component.preferences.store().setAppUser(updatedUser)
            }
        }
    }
    dispatchFontAction(QuranSettingsStore.Event.OnQuranSettingsUpdated)
    val bookName = SettingsQuranBook(intent.book.name)
    dispatchMsg(QuranComponent3.Msg.OnSettingsChanged(bookName, true))
}

/**
 * Stores the chosen script in the user settings, then updates the font row. The zoom comes from
 * the user read before the copy, and the copy does not change it. The false flag keeps the font
 * child screen open so further picks can follow.
 */
internal suspend fun QuranComponent3.IntentHandler.selectFont(
    component: QuranComponent3,
    intent: QuranSettingsStore.Intent.OnSelectFont
) {
    val user = getAppUser(component.preferences.store()) ?: return
    val updatedUser = user.copy(settings = user.settings.copy(quranFont = intent.font))
    component.preferences.store().setAppUser(updatedUser)
    dispatchFontAction(QuranSettingsStore.Event.OnQuranSettingsUpdated)
    val fontSize = user.settings.fontZoom
    val font = SettingsQuranFont(intent.font, fontSize)
    dispatchMsg(QuranComponent3.Msg.OnSettingsChanged(font, false))
}

/**
 * Hands one surah to the download manager. Any failure is caught by executeSafely, so the caller
 * sees no exception and no message is dispatched from here.
 */
internal suspend fun QuranComponent3.IntentHandler.clickAudioDownload(
    component: QuranComponent3,
    intent: QuranSettingsStore.Intent.OnDownloadAudio
) {
    component.errorHandler.executeSafely {
        val number = intent.download.surahNumber
        // A download counts as finished once its progress reaches 100 percent
        val isFinished = intent.download.progress == 100.0f
        component.downloadManager.startDownload(number, isFinished)
    }
}

/**
 * The component exposes the settings model to the view and forwards each view callback to the
 * store as one intent. It also routes back presses either to closing the child screen or to
 * leaving the screen.
 */
internal class QuranComponent3(
    componentContext: ComponentContext,
    dependencies: QuranView2.Source,
    private val navigateBack: () -> Unit
) : QuranView2, KoinScopeComponent, ComponentContext by componentContext, QuranView2.Source by dependencies {

    override val scope: Scope by getOrCreateScope()
    /**
     * Holds the Quran text books. It is kept apart from the database reached through the
     * dependencies, which holds the mushafs and reciters.
     */
    private val textDatabase: Database by inject()
    internal val downloadManager: DownloadManager by inject()
    internal val pageController: PageController by inject()

    // Returns from a child settings screen to the main settings list.
    internal fun sendBack() {
        store.accept(Intent2.OnBackToRootSettings)
    }

    /**
     * Clears the child screen through the store when a back press reaches it. Whether it is
     * consulted at all depends on isEnabled, which dismiss checks.
     */
    internal val backGuard = createBackCallback(false, ::sendBack)

    /**
     * The store lives in the instance keeper, so it is reused instead of rebuilt when this
     * component is recreated with the same keeper.
     */
    private val store: QuranSettingsStore = instanceKeeper.getOrCreateStore {
        QuranSettingsStoreImpl(this)
    }

    /**
     * The view reads only this mapped model, never the raw State.
     */
    override val model = store.toStateSource().map(QuranSettingsComponent.modelMapper)

    init {
        // Store labels are forwarded to the dependencies' source only between create and destroy
        // of this component's lifecycle.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.labels.map(QuranSettingsComponent.outputMapper) bindTo source
        }
        // The back callback is registered only while the component is resumed, so a paused screen
        // never consumes back presses.
        lifecycle.subscribe(
            onResume = { backHandler.register(backGuard) },
            onPause = { backHandler.unregister(backGuard) }
        )
    }

    /**
     * Each view callback below only wraps its argument in one intent and passes it to the store.
     * All work happens in IntentHandler.
     */
    override fun showPage(pageDownload: PageDownload) {
        store.accept(Intent2.OnDownloadPage(pageDownload))
    }

    override fun showSettings(item: SettingsChange) {
        store.accept(Intent2.OnSelectSettings(item))
    }

    override fun showSource(audioDownload: AudioDownload) {
        store.accept(Intent2.OnDownloadAudio(audioDownload))
    }

    override fun showContent(book: Reciter2) {
        store.accept(Intent2.OnSelectBook(book))
    }

    override fun showError(reciter: Reciter) {
        store.accept(Intent2.OnSelectReciter(reciter))
    }

    override fun onZoomIn() {
        store.accept(Intent2.OnZoomIn)
    }

    override fun onZoomOut() {
        store.accept(Intent2.OnZoomOut)
    }

    override fun showLocation(font: QuranScript) {
        store.accept(Intent2.OnSelectFont(font))
    }

    override fun onClickDownloadAllPages() {
        store.accept(Intent2.OnDownloadAllPages)
    }

    /**
     * When the back callback is enabled, it is invoked directly, which leads to sendBack and
     * closes the child screen. Otherwise the screen is left through navigateBack.
     */
    override fun dismiss() {
        if (backGuard.isEnabled) {
            backGuard.onBack()
        } else {
            navigateBack()
        }
    }

    /**
     * Runs intents and the startup action. It reaches preferences, the databases and both download
     * managers through the enclosing component.
     */
    inner class IntentHandler : CoroutineExecutor<Intent2, Unit, State, Msg, Label>() {

        /**
         * CoroutineExecutor's dispatch and publish are protected. These wrappers let the top-level
         * extension functions send messages and labels.
         */
        internal fun dispatchMsg(msg: Msg) = dispatch(msg)

        internal fun dispatchFontAction(label: Label) = publish(label)

        /**
         * Returns whatever reciter the download manager currently holds. This is set by
         * loadReciter in loadSettingsItems.
         */
        private fun readerOrNull(): QuranReciterDetailData? = downloadManager.reciter

        /**
         * Rows of the main list, read from the stored user. The chosen book (a mushaf of the app
         * database, else a text book of the Quran database) and reciter are also handed to the
         * download managers, so the pre-download rows count their files.
         */
        private suspend fun loadSettingsItems(): List<SettingsChange> {
            val settings = getAppUser(preferences.store())?.settings ?: return emptyList()
            // The stored book id is first looked up among the text books. Only when that lookup
            // finds nothing is it tried as a mushaf on the next line.
            val textBook = settings.quranBook?.let { textDatabase.bookQueries.findBookById(ObjectId(it)).executeAsOneOrNull() }
            val book = settings.quranBook?.takeIf { textBook == null }?.let { database.bookQueries.findByIdDetail(it) }
            val reciter = settings.quranReciter?.let { database.reciterQueries.findByIdDetail(it) }
            // These calls make the controller and the manager hold the current selection. The
            // progress reads below, and later the child screens, depend on them.
            book?.let { pageController.setBook(it) }
            reciter?.let { downloadManager.loadReciter(it) }
            // Audio progress is read only when a reciter is stored. A failed read becomes an empty
            // list, which shows as 0 of 0.
            val audio = if (reciter != null) errorHandler.executeSafely { downloadManager.loadProgress() }.orEmpty() else emptyList()
            val pages = pageController.pages
            // The row order is fixed. Counts are worked out from the pairs; for example, 3 audio
            // parts with percents 100, 100 and 40 give PreDownloadAudioSettings(2, 3), and 604
            // pages with 10 downloaded give PreDownloadBookSettings(10, 604).
            return listOf(
                SettingsQuranBook(book?.name ?: textBook?.name),
                SettingsQuranReciter(reciter?.name),
                SettingsQuranFont(settings.quranFont, settings.fontZoom),
                QuranTranslationSettings(settings.useTranslation),
                PreDownloadAudioSettings(audio.count { it.second.percent >= 100f }, audio.size),
                PreDownloadBookSettings(pages.count { it.second }, pages.size),
            )
        }

        // Text books and then mushaf books; the stored book is marked.
        private suspend fun loadBookSettings(): BookSettings {
            val selected = getAppUser(preferences.store())?.settings?.quranBook
            // A text book is marked when the hex of its number equals the stored id. A mushaf is
            // marked when the hex of its _id does. Both go into one list, text books first.
            val textBooks = textDatabase.bookQueries.selectAll().executeAsList().map {
                SettingsFactory.createBookItem(it, it.number.toHexString() == selected)
            }
            val mushafs = database.bookQueries.selectAll().executeAsList().map {
                SettingsFactory.createBookInfoItem(it, it._id.toHexString() == selected)
            }
            return BookSettings(textBooks + mushafs)
        }

        // Reciters from the database; the stored reciter is marked.
        private suspend fun loadReciterSettings(): ReciterSettings {
            val selected = getAppUser(preferences.store())?.settings?.quranReciter
            val reciters = database.reciterQueries.selectAll().executeAsList().map {
                // Only the first photo, or null, is passed for each reciter.
                Reciter(it._id, it.name, it.path, it.photos.firstOrNull(), it._id.toHexString() == selected)
            }
            return ReciterSettings(reciters)
        }

        /**
         * Looks up the total bytes of a surah in the open audio child screen. It returns 0 when
         * that screen is not open or has no row for the surah.
         */
        private fun totalBytesOf(surah: Int): Long =
            (state().childSettings as? AudioDownloadSettings)?.items?.firstOrNull { it.surahNumber == surah }?.totalBytes ?: 0L

        /**
         * Launches three independent coroutines in the executor scope. One loads the main rows
         * once. The other two collect download state for as long as the scope lives, so progress
         * reaches State only through them.
         */
        override fun executeAction(action: Unit) {
            scope.launch {
                // OnSettingsAdded appends these rows to whatever the main list already holds.
                dispatch(Msg.OnSettingsAdded(loadSettingsItems()))
            }
            scope.launch {
                // The total passed to the reducer is read back from the row already on screen, not
                // from the event. Any state other than progress or finished is ignored.
                downloadManager.state.collect {
                    when (it) {
                        is TaskCompleted.Progress -> dispatch(Msg.OnAudioDownloadProgress(it.index, it.progress, it.size, totalBytesOf(it.index)))
                        is TaskCompleted.Finished -> dispatch(Msg.OnAudioDownloadFinished(it.index))
                        else -> {}
                    }
                }
            }
            scope.launch {
                // Page events carry a page number. The reducer applies them only while the page
                // download screen is open.
                pageController.state.collect {
                    when (it) {
                        is DownloadState.Downloading -> dispatch(Msg.OnPageDownloadProgress(it.page, it.progress))
                        is DownloadState.Done -> dispatch(Msg.OnPageDownloadFinished(it.page))
                        is DownloadState.Failed -> dispatch(Msg.OnPageDownloadFailed(it.page))
                        else -> {}
                    }
                }
            }
        }

        override fun executeIntent(intent: Intent2) {
            when (intent) {
                is Intent2.OnSelectSettings -> {
                    // Each main row opens its own child screen. Books and reciters are loaded in
                    // coroutines, and fonts are built synchronously from the row itself.
                    when (intent.item) {
                        is SettingsQuranBook -> {
                            scope.launch { dispatch(Msg.OnLoadChildSettings(loadBookSettings())) }
                        }

                        is SettingsQuranReciter -> {
                            scope.launch { dispatch(Msg.OnLoadChildSettings(loadReciterSettings())) }
                        }

                        is SettingsQuranFont -> {
                            // One row is built per QuranScript entry, and only the row equal to
                            // the current font is marked. For example, three entries with the
                            // second selected give three rows, with only the second flagged.
                            val availableFonts = QuranScript.entries.toTypedArray()
                            val list = availableFonts.map { font ->
                                QuranFontSettings(
                                    font,
                                    font == (intent.item as SettingsQuranFont).font
                                )
                            }
                            val fontSettings2 = FontSettings(
                                (intent.item as SettingsQuranFont).fontZoom,
                                list
                            )
                            dispatch(Msg.OnLoadChildSettings(fontSettings2))
                        }

                        is PreDownloadAudioSettings -> {
                            // With no reciter loaded, this return leaves executeIntent, so the tap
                            // does nothing.
                            val reciterDetail = readerOrNull() ?: return
                            scope.launch {
                                openAudioSettings(this@QuranComponent3, reciterDetail)
                            }
                        }

                        is PreDownloadBookSettings -> {
                            // The controller's currentPage is passed as the book. When it is null,
                            // the tap does nothing.
                            val selection = pageController.currentPage ?: return
                            openPageSettings(this@QuranComponent3, selection)
                        }

                        is QuranTranslationSettings -> {
                            scope.launch {
                                resetSettings(this@QuranComponent3)
                            }
                        }
                    }
                }

                is Intent2.OnSelectReciter -> {
                    scope.launch { selectReciter(this@QuranComponent3, intent) }
                }

                is Intent2.OnSelectBook -> {
                    scope.launch { selectBook(this@QuranComponent3, intent) }
                }

                is Intent2.OnSelectFont -> {
                    scope.launch { selectFont(this@QuranComponent3, intent) }
                }

                is Intent2.OnDownloadAudio -> {
                    scope.launch { clickAudioDownload(this@QuranComponent3, intent) }
                }

                is Intent2.OnDownloadPage -> {
                    // This only asks the controller for the page. The screen state changes later,
                    // when the page collector in executeAction receives events.
                    pageController.setPage(intent.download.pageNumber)
                }

                is Intent2.OnDownloadAllPages -> {
                    // This acts only while the page screen is open. Rows already downloaded or
                    // still downloading are skipped; for example, rows 1 (downloaded), 2
                    // (downloading) and 3 (neither) request only page 3.
                    val childSettings = state().childSettings
                    if (childSettings is PageDownloadSettings) {
                        val pages = childSettings.items.filter {
                            !it.downloaded && !it.downloading
                        }
                        pages.forEach {
                            pageController.setPage(it.pageNumber)
                        }
                    }
                }

                Intent2.OnZoomIn -> {
                    // The zoom change is stored first, and the returned value is sent to the
                    // reducer. The reducer applies it only to an open font screen, leaving the
                    // main font row as it is.
                    scope.launch { dispatch(Msg.OnFontZoomChanged(preferences.store().enlargeUserTextSize())) }
                }

                Intent2.OnZoomOut -> {
                    scope.launch { dispatch(Msg.OnFontZoomChanged(preferences.store().shrinkUserTextSize())) }
                }

                is Intent2.OnBackToRootSettings -> {
                    dispatch(Msg.OnDoneChildSettings)
                }
            }
        }

        override fun dispose() {
            // super.dispose() cancels the executor's coroutine scope, which stops the collectors
            // from executeAction. Both managers are reset after that.
            super.dispose()
            downloadManager.reset()
            pageController.reset()
        }
    }

    /**
     * Pure state transitions. Every download message returns State unchanged unless the matching
     * child screen is open and holds a row for the given surah or page.
     */
    object Reducer : com.arkivanov.mvikotlin.core.store.Reducer<State, Msg> {
        override fun State.reduce(msg: Msg): State {
            return when (msg) {
                is Msg.OnSettingsAdded -> {
                    this.copy(
                        mainSettings = mainSettings.copy(
                            items = mainSettings.items + msg.settings
                        )
                    )
                }

                is Msg.OnLoadChildSettings -> {
                    this.copy(
                        childSettings = msg.settings
                    )
                }

                is Msg.OnSettingsChanged -> {
                    // A row is replaced by matching its class, so there is at most one row per
                    // settings type. For example, a new SettingsQuranReciter replaces the existing
                    // reciter row, and a type not yet in the list is appended.
                    val tempSettings = mainSettings
                    val tempItems = mainSettings.items.toMutableList()
                    val currentItemIndex = tempItems.indexOfFirst {
                        it::class == msg.newItem::class
                    }
                    val newItem = msg.newItem

                    if (currentItemIndex != -1) {
                        tempItems[currentItemIndex] = newItem
                    } else {
                        tempItems.add(newItem)
                    }

                    this.copy(
                        mainSettings = tempSettings.copy(
                            items = tempItems
                        ),
                        childSettings = if (msg.fallBackToMain) null else childSettings
                    )
                }

                Msg.OnQuranTranslationsToggled -> {
                    val tempSettings = mainSettings
                    // Only QuranTranslationSettings rows are flipped, with the new value passed as
                    // the first argument of copy. All other rows are kept as they are.
                    val tempItems = mainSettings.items.map { item ->
                        if (item !is QuranTranslationSettings) {
                            item
                        } else {
                            item.copy(
                                !item.useTranslation
                            )
                        }
                    }
                    this.copy(
                        mainSettings = tempSettings.copy(
                            items = tempItems
                        )
                    )
                }

                is Msg.OnAudioDownloadProgress -> {
                    if (childSettings is AudioDownloadSettings) {
                        val pageDownloadSettings = childSettings as AudioDownloadSettings
                        val indexOfPage =
                            pageDownloadSettings.items.indexOfFirst {
                                it.surahNumber == msg.surah
                            }
                        val tempItems = pageDownloadSettings.items.toMutableList()
                        if (indexOfPage != -1) {
                            // Progress and both byte counts are replaced, and the row is marked
                            // downloading. A surah with no row leaves the list unchanged.
                            val item = tempItems[indexOfPage].copy(
                                progress = msg.progress,
                                cachedBytes = msg.downloaded,
                                totalBytes = msg.total,
                                downloading = true
                            )
                            tempItems[indexOfPage] = item
                        }
                        this.copy(
                            childSettings = pageDownloadSettings.copy(
                                items = tempItems
                            )
                        )
                    } else {
                        this.copy(
                            childSettings = childSettings
                        )
                    }
                }

                is Msg.OnAudioDownloadFinished -> {
                    if (childSettings is AudioDownloadSettings) {
                        val pageDownloadSettings = childSettings as AudioDownloadSettings
                        val indexOfPage =
                            pageDownloadSettings.items.indexOfFirst {
                                it.surahNumber == msg.surah
                            }
                        val tempItems = pageDownloadSettings.items.toMutableList()
                        if (indexOfPage != -1) {
                            // Setting progress to exactly 100 makes the row pass the finished
                            // check in clickAudioDownload and count as done in loadSettingsItems.
                            tempItems[indexOfPage] = tempItems[indexOfPage].copy(
                                progress = 100F,
                                downloading = false
                            )
                        }
                        this.copy(
                            childSettings = pageDownloadSettings.copy(
                                items = tempItems
                            )
                        )
                    } else {
                        this.copy(
                            childSettings = childSettings
                        )
                    }
                }

                is Msg.OnPageDownloadProgress -> {
                    if (childSettings is PageDownloadSettings) {
                        val pageDownloadSettings = childSettings as PageDownloadSettings
                        val indexOfPage =
                            pageDownloadSettings.items.indexOfFirst {
                                it.pageNumber == msg.page
                            }
                        val tempItems = pageDownloadSettings.items.toMutableList()
                        if (indexOfPage != -1) {
                            // The progress value in the message is not stored here. Only the
                            // downloading flag is set, and it stays set until a finished or failed
                            // message arrives for that page.
                            val item = tempItems[indexOfPage].copy(
                                downloading = true
                            )
                            tempItems[indexOfPage] = item
                        }
                        this.copy(
                            childSettings = pageDownloadSettings.copy(
                                items = tempItems
                            )
                        )
                    } else {
                        this.copy(
                            childSettings = childSettings
                        )
                    }
                }

                // A failed page is no longer downloading, so it can be asked for again.
                is Msg.OnPageDownloadFailed -> (childSettings as? PageDownloadSettings)?.let { settings ->
                    copy(childSettings = settings.copy(items = settings.items.map { if (it.pageNumber == msg.page) it.copy(downloading = false) else it }))
                } ?: this

                is Msg.OnPageDownloadFinished -> {
                    if (childSettings is PageDownloadSettings) {
                        val pageDownloadSettings = childSettings as PageDownloadSettings
                        val indexOfPage =
                            pageDownloadSettings.items.indexOfFirst {
                                it.pageNumber == msg.page
                            }
                        val tempItems = pageDownloadSettings.items.toMutableList()
                        if (indexOfPage != -1) {
                            // A finished page is marked downloaded and no longer downloading, so
                            // OnDownloadAllPages skips it from then on.
                            tempItems[indexOfPage] = tempItems[indexOfPage].copy(
                                downloaded = true,
                                downloading = false
                            )
                        }
                        this.copy(
                            childSettings = pageDownloadSettings.copy(
                                items = tempItems
                            )
                        )
                    } else {
                        this.copy(
                            childSettings = childSettings
                        )
                    }
                }

                is Msg.OnDoneChildSettings -> {
                    this.copy(
                        childSettings = null
                    )
                }

                is Msg.OnFontZoomChanged -> {
                    // The zoom is written only into an open font screen. With any other child
                    // screen, or none open, the state is unchanged.
                    this.copy(
                        childSettings = if (childSettings is FontSettings) {
                            (childSettings as FontSettings).copy(
                                zoom = msg.zoom
                            )
                        } else childSettings
                    )
                }
            }
        }
    }

    /**
     * Messages from IntentHandler to Reducer. Each one maps to exactly one branch of reduce.
     */
    sealed interface Msg {
        data object OnDoneChildSettings : Msg

        data class OnLoadChildSettings(val settings: ChildSettings) : Msg
        /**
         * When fallBackToMain is true, the reducer also clears the child screen after putting
         * newItem into the main list.
         */
        data class OnSettingsChanged(val newItem: SettingsChange, val fallBackToMain: Boolean) : Msg
        data object OnQuranTranslationsToggled : Msg

        /**
         * downloaded and total become the row's cachedBytes and totalBytes.
         */
        data class OnAudioDownloadProgress(
            val surah: Int,
            val progress: Float,
            val downloaded: Long,
            val total: Long
        ) : Msg

        data class OnAudioDownloadFinished(val surah: Int) : Msg
        /**
         * The reducer reads only the page number from this message. The progress value is carried
         * but not used.
         */
        data class OnPageDownloadProgress(val page: Int, val progress: Float) : Msg
        data class OnPageDownloadFinished(val page: Int) : Msg
        data class OnPageDownloadFailed(val page: Int) : Msg
        data class OnFontZoomChanged(val zoom: Float) : Msg
        /**
         * These rows are appended, not swapped in, by the reducer.
         */
        data class OnSettingsAdded(val settings: List<SettingsChange>) : Msg
    }
}
