package app.post.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.dashboard.YoutubeRenderer as DocumentPlaceholder
import app.dashboard.YoutubePlayState as DocumentState
import app.dashboard.rememberYoutubePlayerState as rememberDocumentState
import alredor.database.model.TextEntityData

/**
 * Shows the ad's linked document, with a placeholder until it has loaded, and reports once it has.
 */
internal class DocumentItemLambda(
    private val data: TextEntityData,
    private val onLoaded: (DocumentState) -> Unit,
    private val placeholder: DocumentPlaceholder,
) {
    @Composable
    fun renderDocumentItem(item: LazyItemScope) {
        // data.url must be non-null, because a null url throws here.
        val documentState = rememberDocumentState(data.url!!, "")
        // The effect is keyed on ready, so the check runs again when loading finishes.
        LaunchedEffect(documentState.ready) {
            DocumentCheckCoroutine(documentState, onLoaded).run()
        }
        // Once the document has loaded, this item draws nothing.
        if (!documentState.ready) {
            placeholder.render(documentState)
        }
    }
}
