/*
 * Declares the contract for a Quran reading and playback screen component that follows a component
 * lifecycle. Its current look is published as a QuranModel through a Decompose Value, while
 * callers drive it with commands that show or hide content, pick books and reciters, and handle
 * playback clicks. Nested sealed types define the events and inputs passed to and from its data
 * sources.
 */
package alredor.shared.app.quran

import app.broadcast.ComponentLifecycle
import app.db.QuranBookmark
import app.db.QuranReciter
import app.quran2.AyahRange
import app.quran2.QuranInfo2
import app.quran2.QuranListType
import app.quran2.Reciter2
import app.shared.Orientation
import app.shared.PermissionState
import com.badoo.reaktive.base.Consumer
import com.badoo.reaktive.observable.Observable
import com.arkivanov.decompose.value.Value

interface QuranView : ComponentLifecycle {

    /**
     * Decompose Value holding the latest QuranModel, so subscribers see each new snapshot.
     */
    val state: Value<QuranModel>

    fun showSelectedBook(book: Reciter2)
    fun selectListType(listType: QuranListType)
    fun showQuranPage(sura: Int, ayah: Int)
    fun showBookmark(bookmark: QuranBookmark)
    fun showReciterList(selectedReciter: QuranReciter?)
    fun showSettings()
    fun showLoading()
    fun showDownloadProgress(reciter: QuranReciter)
    fun hideLoading()
    fun showError()
    fun showRetry()
    fun hideSheet()
    fun showVerse(sura: Int, ayah: Int, text: String)
    fun highlightVerse(sura: Int, ayah: Int)
    fun scrollToVerse(sura: Int, ayah: Int)
    fun hideKeyboard()
    fun setPlaybackRange(range: AyahRange)
    fun selectReciter(reciterId: Int)
    fun showEmptyState()
    /**
     * Together with getPageTitle, one of only two methods that return a value, here text for
     * labelling a verse.
     */
    fun getAyahLabel(sura: Int, ayah: Int): String
    fun getPageTitle(sura: Int, ayah: Int): String
    fun selectBook(bookId: Int)
    fun showBookList()
    fun hideSearch()
    fun setFontSize(fontSize: Int)
    fun showPageRange(currentPage: Int, totalPages: Int)
    /**
     * User action handlers start here; those through onSwitchRepeatCount take no arguments.
     */
    fun onClickPause()
    fun onClickStop()
    fun onClickPlayNext()
    fun onClickPlayPrevious()
    fun onClickToggleChapters()
    fun onSwitchToLandscape()
    fun onSwitchRepeatCount()
    fun onSelectSurah(surah: Int, ayah: Int)
    fun onViewPage(page: Int)
    fun onViewAyah(surah: Int, ayah: Int)
    fun onDismissSheet()
    // Plays from the given item of the reading list: an ayah row in a text book, a page otherwise.
    fun play(index: Int)
    fun closePlayer()
    fun onSwitchPlaybackSpeed()
    fun deleteBookmark(bookmark: QuranBookmark)
    fun saveAyah(sura: Int, ayah: Int)

    /**
     * Immutable data class, so a changed state is built with copy rather than by mutating fields.
     */
    data class QuranModel(
        val quranInfo: QuranInfo2,
        val visibleSheet: SettingsChild,
        val initialSetup: QuranInitialSetup,
        val currentOrientation: Orientation,
        val externalStorageGrantPermission: PermissionState,
    )

    /**
     * The book reports its events to quranData and takes inputs from settings.
     */
    interface QuranDataSources {
        val quranData: Consumer<ChildEvent>
        val settings: Observable<Input>
    }

    /**
     * Sealed with Idle as its sole declared case, so a when over ChildEvent needs only that
     * branch.
     */
    sealed interface ChildEvent {
        data object Idle : ChildEvent
    }

    sealed interface Input {
        data object Clear : Input
    }

    sealed interface QuranViewEvents {
        data object OnViewSettings : QuranViewEvents
    }

    sealed interface QuranSettingsEvents {
        data object OnQuranSettingsUpdated : QuranSettingsEvents
    }
}
