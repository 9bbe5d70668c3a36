/*
 * Defines the contract of an MVIKotlin store for the Quran screen. QuranEvent values are the
 * intents sent in, QuranState is the state rendered out, and ViewEvent is the label type for
 * one-off signals. Implementations must reduce each intent into a new QuranState and may publish
 * ViewEvent labels alongside it.
 */
package alredor.shared.app.quran

import app.db.QuranBookmark
import app.db.QuranReciter
import app.quran2.AyahRange
import app.quran2.QuranIdle
import app.quran2.QuranInfo2
import app.quran2.QuranListType
import app.quran2.Reciter2
import app.shared.Orientation
import app.shared.PermissionState
import com.arkivanov.mvikotlin.core.store.Store

internal interface QuranStore : Store<QuranStore.QuranEvent, QuranStore.QuranState, QuranStore.ViewEvent> {
    /**
     * Only the two orientation fields have no default, so every construction must supply them. The
     * other fields start from idle or None values.
     */
    data class QuranState(
        val canChangeOrientation: Boolean,
        val currentOrientation: Orientation,
        val quranInfo: QuranInfo2 = QuranIdle.INSTANCE,
        val visibleSheet: SettingsChild = SettingsChild.None,
        val initialSetup: QuranInitialSetup = QuranInitialSetup.None,
        val externalStorageGrantPermission: PermissionState = PermissionState.Idle.INSTANCE,
    )

    /**
     * Labels are emitted to collectors once rather than held like state. OnViewSettings is
     * currently the only label.
     */
    sealed interface ViewEvent {
        data object OnViewSettings : ViewEvent
    }

    /**
     * Surah, ayah, page and juz arrive as plain Ints, and these types enforce no range on them.
     */
    sealed interface QuranEvent {
        data object OnPause : QuranEvent
        data object OnStop : QuranEvent
        data object OnSwitchToPortrait : QuranEvent
        data object OnSwitchToLandscape : QuranEvent
        data object OnOpenSettings : QuranEvent
        data object OnDismissSheet : QuranEvent
        data object OnSwitchRepeatCount : QuranEvent
        data object OnSwitchPlaybackSpeed : QuranEvent
        data class OnPlayAyah(val surah: Int, val ayah: Int) : QuranEvent
        data object OnPlayNext : QuranEvent
        data object OnPlayPrevious : QuranEvent
        data class OnPlayRange(val range: AyahRange) : QuranEvent
        data class OnSelectSheet(val sheet: QuranListType) : QuranEvent
        data class OnPlayPage(val page: Int) : QuranEvent
        data class OnBookmarkAyah(val surah: Int, val ayah: Int) : QuranEvent
        data class OnSelectSurah(val surah: Int, val ayah: Int) : QuranEvent
        data class OnSelectJuz(val juz: Int) : QuranEvent
        data class OnSelectReciter(val reciter: QuranReciter) : QuranEvent

        data object OnQuranSettingsUpdated : QuranEvent
        data class OnSelectBookmark(val bookmark: QuranBookmark) : QuranEvent

        data class OnDeleteBookmark(val bookmark: QuranBookmark) : QuranEvent

        data class OnViewPage(val page: Int) : QuranEvent
        data class OnViewAyah(val surah: Int, val ayah: Int) : QuranEvent
        /**
         * The filename travels with the surah and ayah, so whoever handles the share gets the
         * output name along with the verse position.
         */
        data class OnShareAyahScreenshot(val surah: Int, val ayah: Int, val filename: String) : QuranEvent
        data object OnToggleChapters : QuranEvent
        data class OnSelectBook(val book: Reciter2) : QuranEvent
    }
}
