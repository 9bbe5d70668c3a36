/*
 * Renders the body of a loaded post in a full-size column with horizontal padding, picking the
 * content composable by the post's runtime type. Callers invoke the instance as a composable,
 * which forwards to renderContent. User actions go to view, and the user-post and document content
 * get a setter that writes the shared adState.
 */
package app.post.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.dashboard.YoutubePlayState
import app.post.PostLoadResult
import app.post.PostView
import feed.FeedDocumentData
import feed.FeedPollData
import feed.FeedQuestionData
import feed.FeedUserPostData
import feed.PhotoAdData
import alredor.database.model.PollOptionData

class PostContentBlock(
    private val modifier: Modifier,
    private val loadResult: PostLoadResult,
    private val view: PostView,
    private val adState: MutableState<YoutubePlayState>
) {
    @Composable
    operator fun invoke() {
        renderContent()
    }

    @Composable
    fun renderContent() {
        // Replaces the whole play state value each time it is called.
        val setAdState: (YoutubePlayState) -> Unit = { adState.value = it }
        // Kept across recompositions and rebuilt only when view changes, so the poll content
        // receives the same callback instance.
        val showPollOption: (PollOptionData) -> Unit = remember(view) {
            { option -> view.showPollOption(option) }
        }
        // Expects a LoadedPost; any other PostLoadResult throws ClassCastException here.
        val post = (loadResult as PostLoadResult.LoadedPost).post
        Column(
            modifier = modifier
                .fillMaxSize()
                .padding(horizontal = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // weight is only available inside the Column scope, so the modifier is built here; it
            // gives the content all the height left in the column.
            val contentModifier = Modifier.weight(1f)
            // Post types not listed fall to else and draw nothing. The poll content reports a
            // tapped option by index, which is looked up in post.options, so index 1 shows the
            // second option.
            when (post) {
                is FeedUserPostData -> UserPostDocumentContent(
                    post,
                    view,
                    setAdState,
                    contentModifier
                )

                is FeedDocumentData -> PostDocumentContent(
                    post,
                    view,
                    setAdState,
                    contentModifier
                )

                is FeedQuestionData -> PostQuestionContent(
                    post,
                    view,
                    contentModifier
                )

                is FeedPollData -> PostPollContent(
                    post,
                    { index -> showPollOption(post.options[index]) },
                    contentModifier
                )

                is PhotoAdData -> {
                    // The ad gets no contentModifier, so it takes no weighted share of the column.
                    PhotoAdContent(post, view)
                }
                else -> {}
            }
        }
    }
}
