/*
 * Declares the settings store contract for MVIKotlin's Store: the intents the view sends in, the
 * state it renders and the single event it emits.
 */
package alredor.shared.app.quran

import app.quran2.AudioDownload
import app.quran2.ChildSettings
import app.quran2.MainSettings
import app.quran2.PageDownload
import app.quran2.Reciter
import app.quran2.Reciter2
import app.quran2.SettingsChange
import app.settings.QuranScript
import com.arkivanov.mvikotlin.core.store.Store

internal interface QuranSettingsStore :
    Store<QuranSettingsStore.Intent, QuranSettingsStore.State, QuranSettingsStore.Event> {
    /**
     * Object intents carry no data, while class intents carry the chosen book, reciter, font,
     * download or settings item.
     */
    sealed interface Intent {
        data object OnZoomOut : Intent
        data object OnZoomIn : Intent
        data object OnDownloadAllPages : Intent
        data object OnBackToRootSettings : Intent
        data class OnSelectBook(val book: Reciter2) : Intent
        data class OnSelectReciter(val reciter: Reciter) : Intent
        data class OnSelectFont(val font: QuranScript) : Intent
        data class OnDownloadPage(val download: PageDownload) : Intent
        data class OnDownloadAudio(val download: AudioDownload) : Intent
        data class OnSelectSettings(val item: SettingsChange) : Intent
    }

    /**
     * The defaults give an empty settings list and a null child, and the back guard is enabled
     * only once childSettings becomes non-null.
     */
    data class State(
        val mainSettings: MainSettings = MainSettings(emptyList()),
        val childSettings: ChildSettings? = null,
    )

    sealed interface Event {
        data object OnQuranSettingsUpdated : Event
    }
}
