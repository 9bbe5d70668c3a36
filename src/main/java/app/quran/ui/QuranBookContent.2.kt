package app.quran.ui

import a0.a0_2
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.NavigationRail
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import components.MinItemSize
import components.ObjectImage
import components.SimpleIconButton
import l0.a_2
import l0.c_2
import m0.d_2
import alredor.core.ImageSize
import alredor.shared.app.quran.Bookmark
import alredor.shared.app.quran.QuranView
import o0.q_2
import o0.s_2
import p0.d0_2
import playback.PlaybackState
import res.Res
import uikit.clickableItem
import app.compose.base.stringResource

private val defaultCallback: (Any?) -> Unit = {}

// Inline markup tags such as "[h:1[text]".
private val tagRegex = Regex("(\\[[hslnpmqocfwiaudbg]:?[\\d]*\\[[^\\[]*\\])", setOf(RegexOption.MULTILINE))

@Composable
private fun VerticalPlayerController(
    state: PlaybackState,
    playerState: PlayerUiState,
    listState: a0_2,
    component: QuranView,
    modifier: Modifier = Modifier,
) {
    NavigationRail(modifier = modifier) {
        val itemModifier = Modifier.align(Alignment.CenterHorizontally)
        // Derived so the rail recomposes only when the playing flag actually flips, not on every
        // player state change.
        val isPlaying by remember { derivedStateOf { playerState.isPlaying } }
        // Only the first image id is shown; an empty list passes null.
        val imageId = state.current.imageIds.firstOrNull()
        // Padding comes before clip and border, so the circle and its outline sit inside the 4 dp
        // inset.
        ObjectImage(
            imageId?.value,
            ImageSize.Size1X,
            Modifier
                .size(MinItemSize)
                .padding(4.dp)
                .clip(CircleShape)
                .border(2.dp, LocalContentColor.current, CircleShape),
        )
        // The title, speed and repeat controls animate in only while playing.
        AnimatedVisibility(visible = isPlaying, modifier = itemModifier) {
            Text(text = component.playingTitle)
        }
        val icon: ImageVector
        val onClick: () -> Unit
        if (isPlaying) {
            icon = q_2.a(c_2.a.a())
            onClick = component::pause
        } else {
            icon = s_2.a(c_2.a.a())
            onClick = { component.play(listState) }
        }
        SimpleIconButton(icon, onClick, itemModifier)
        AnimatedVisibility(visible = isPlaying, modifier = itemModifier) {
            PlaybackSpeedButton(component, itemModifier)
        }
        AnimatedVisibility(visible = isPlaying, modifier = itemModifier) {
            RepeatModeButton(component, itemModifier)
        }
        // When playback stops, the weighted spacer pushes the skip and stop buttons to the bottom
        // of the rail, so they only appear while nothing is playing.
        if (!isPlaying) {
            Spacer(Modifier.weight(1f))
            if (state.hasNext) {
                SimpleIconButton(d0_2.a(c_2.b_2.a), component::skipToNext, itemModifier)
            }
            SimpleIconButton(d_2.a(a_2.a), component::stop, itemModifier)
        }
    }
}

@Composable
fun BookmarksSheet(
    bookmarks: List<Bookmark>,
    component: QuranView,
) {
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        // Keys must be unique, since duplicate bookmark ids make LazyColumn throw; stable keys
        // keep item state across reordering.
        items(bookmarks, key = { it.id }) { bookmark ->
            BookmarkItem(bookmark, component)
        }
    }
    // The empty-state text is laid over the empty list rather than replacing it.
    if (bookmarks.isEmpty()) {
        Box(modifier = Modifier.fillMaxSize().padding(8.dp)) {
            Text(
                text = stringResource(Res.strings().noBookmarks),
                modifier = Modifier.align(Alignment.Center),
            )
        }
    }
}

@Composable
private fun ChapterItem(
    onClick: () -> Unit,
    content: @Composable BoxScope.() -> Unit,
) {
    // The minimum height keeps short chapter rows at a usable touch size.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = MinItemSize)
            .padding(horizontal = 8.dp)
            .clickableItem(onClick),
        contentAlignment = Alignment.CenterStart,
        content = content,
    )
}
