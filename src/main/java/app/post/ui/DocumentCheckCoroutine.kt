package app.post.ui

import app.dashboard.YoutubePlayState as DocumentState

/**
 * Fires the loaded callback once the document has finished loading.
 */
internal class DocumentCheckCoroutine(
    private val state: DocumentState,
    private val onLoaded: (DocumentState) -> Unit,
) {
    suspend fun run() {
        // This does nothing until the document has loaded, and the caller relaunches it when
        // ready changes.
        if (state.ready) {
            onLoaded(state)
        }
    }
}
