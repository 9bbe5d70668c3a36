/*
 * Defines the MivaVan store contract: three intents, for zooming in, zooming out and opening a
 * link, and a State whose text zoom defaults to 1.0.
 */
package app.mivavan

import com.arkivanov.mvikotlin.core.store.Store

interface MivaVanStore : Store<MivaVanStore.Intent, MivaVanStore.State, Nothing> {

    sealed interface Intent {
        data object OnZoomIn : Intent
        data object OnZoomOut : Intent
        data class OnOpenWebLink(val link: String) : Intent
    }

    data class State(
        val textZoom: Float = 1.0f
    )
}
