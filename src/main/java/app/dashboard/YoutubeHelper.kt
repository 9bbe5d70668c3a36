/*
 * Finds YouTube links in text entities with one shared pattern, pulls out video ids and thumbnail
 * addresses, and supplies the renderer composition local and a saveable player state.
 */
package app.dashboard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.saveable.rememberSaveable
import alredor.database.model.TextEntityData

fun getThumbnailUrl(videoId: String) = "https://img.youtube.com//vi/$videoId/hqdefault.jpg"

fun List<TextEntityData>.findYoutubeEntity(): TextEntityData? {
    return firstOrNull { it.type == "text_link" && it.url?.let { url -> isYoutubeLink(url) } == true }
}

private val youtubeRegex = Regex(".*((youtu.be/)|(v/)|(/u/\\w/)|(embed/)|(watch\\?))\\??v?=?([^#&?]*).*")

// Group 7 of the pattern holds the video id.
fun extractVideoId(link: String): String {
    // Call only after isYoutubeLink returns true, because with no match the list is empty and [0]
    // throws. For "watch?v=abc&t=1", group 7 is "abc".
    return youtubeRegex.findAll(link).toList()[0].groups[7]?.value ?: ""
}

fun isYoutubeLink(link: String) = youtubeRegex.matches(link)

val playerStateHolder = compositionLocalOf<YoutubeRenderer> { UnsupportedYoutubeRenderer() }

/**
 * The arguments only seed the first value. After that, the remembered or restored state wins and
 * later argument changes are ignored.
 */
@Composable
fun rememberYoutubePlayerState(
    youtubeLink: String,
    title: String,
    progress: Float = 0f,
    isPlaying: Boolean = false,
    isMuted: Boolean = false,
    isReady: Boolean = false
) = rememberSaveable(saver = YoutubePlayState.Saver) {
    YoutubePlayState(youtubeLink, title, progress, muted = isMuted, ready = isReady, playing = isPlaying)
}
