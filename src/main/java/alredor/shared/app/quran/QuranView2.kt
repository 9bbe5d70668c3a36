/*
 * Declares a dismissible Quran view contract: it publishes its state as an observable Model value
 * and takes zoom and download actions plus requests to show pages, settings, reciters, scripts and
 * audio downloads.
 */
package alredor.shared.app.quran

import app.broadcast.Dismissible
import app.quran2.AudioDownload
import app.quran2.ChildSettings
import app.quran2.MainSettings
import app.quran2.PageDownload
import app.quran2.Reciter
import app.quran2.Reciter2
import app.quran2.SettingsChange
import app.settings.QuranScript
import com.arkivanov.decompose.value.Value
import com.badoo.reaktive.base.Consumer

interface QuranView2 : Dismissible {
    interface Source {
        /**
         * Consumer that receives settings events, such as the notice that Quran settings were
         * updated.
         */
        val source: Consumer<QuranSettingsEvent>
    }

    val model: Value<Model>

    fun onZoomOut()

    fun onClickDownloadAllPages()
    fun showError(reciter: Reciter)
    fun onZoomIn()
    fun showPage(page: PageDownload)
    fun showSettings(settings: SettingsChange)
    fun showContent(reciter: Reciter2)
    fun showLocation(script: QuranScript)

    fun showSource(source: AudioDownload)

    sealed interface QuranSettingsEvent {
        data object OnQuranSettingsUpdated : QuranSettingsEvent
    }

    /**
     * childSettings is nullable, so a Model may carry main settings alone.
     */
    data class Model(
        val mainSettings: MainSettings,
        val childSettings: ChildSettings?,
    )
}
