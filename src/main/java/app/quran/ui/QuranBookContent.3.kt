package app.quran.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.compose.base.getStringWithArgs
import app.compose.base.localized
import app.compose.base.localizedStringArray
import app.quran2.QuranInfo
import app.resources.JuzNames
import app.resources.LocalizedStrings
import app.resources.getStringArrayItem
import app.snap.ActionButton
import app.backpress.RemoteImages
import app.snap.VerticalScrollbar
import app.snap.playerIconSize
import app.snap.rememberScrollbarAdapter
import alredor.core.ImageSize
import alredor.shared.app.quran.QuranMapping
import alredor.shared.app.quran.QuranView

private val defaultCallback: (Int) -> Char = CodeToCharMapper::toChar

/**
 * Matches tags such as a listed letter, optional colon and digits, then a bracketed run with no
 * '['.
 */
private val tagRegex = Regex(
  "(\\[[hslnpmqocfwiaudbg]:?[\\d]*\\[[^\\[]*\\])",
  setOf(RegexOption.MULTILINE)
)

@Composable
private fun HorizontalPlayerController(
  quranInfo: QuranInfo,
  ayah: Ayah?,
  listState: LazyListState,
  quranView: QuranView,
  modifier: Modifier = Modifier
) {
  NavigationBar(modifier = modifier) {
    val ic = Modifier.align(Alignment.CenterVertically)
    val id = quranInfo.quranReciter.images.firstOrNull()
    RemoteImages.loadSizedImage(
      imageId = id?.value,
      size = ImageSize.Size1X,
      modifier = ic.size(playerIconSize)
        .padding(4.dp)
        .clip(CircleShape)
        .border(2.dp, LocalContentColor.current, CircleShape)
    )

    // Weight 1 takes the leftover width, which keeps the buttons pinned to the end.
    Column(modifier = ic.weight(1f)) {
      Text(
        quranInfo.quranReciter.name.localized,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
      )

      quranInfo.playingAyah?.let { playingAyah ->
        val name = getStringArrayItem(playingAyah.surah)
        val formatted = LocalizedStrings.strings.surahAyahFormat
        val text = getStringWithArgs(formatted, arrayOf(name, playingAyah.ayah))
        Text(
          text,
          overflow = TextOverflow.Ellipsis,
          maxLines = 1,
          style = MaterialTheme.typography.bodySmall
        )
      }
    }

    // Uses the ayah parameter, not quranInfo.playingAyah, to switch the controls. Stop, previous
    // and next show only while playing; settings and close only while idle.
    val hasPlayingAyah = ayah != null
    AnimatedVisibility(visible = hasPlayingAyah, modifier = ic) {
      // Vertical alignment sits on the AnimatedVisibility wrapper, so the button itself needs
      // none.
      ActionButton(Icons.Filled.Stop, quranView::stop, Modifier)
    }
    if (hasPlayingAyah) {
      ActionButton(Icons.Default.Pause, quranView::pause, ic)
    } else {
      // Playback starts from the first visible list item's index.
      ActionButton(Icons.Default.PlayArrow, { quranView.play(listState.firstVisibleItemIndex) }, ic)
    }
    AnimatedVisibility(visible = hasPlayingAyah, modifier = ic) {
      ActionButton(Icons.Filled.SkipPrevious, quranView::playPrevious, ic)
    }
    AnimatedVisibility(visible = hasPlayingAyah, modifier = ic) {
      ActionButton(Icons.Filled.SkipNext, quranView::playNext, ic)
    }
    if (!hasPlayingAyah) {
      ActionButton(Icons.Outlined.Settings, quranView::openPlayerSettings, ic)
      ActionButton(Icons.Filled.Close, quranView::closePlayer, ic)
    }
  }
}

@Composable
private fun JuzListSheet(
  quranInfo: QuranInfo,
  quranView: QuranView
) {
  val quranIndex = quranInfo.quranBook
  val listState = rememberLazyListState()

  val playingAyah = quranInfo.playingAyah
  // Keyed on playingAyah so the derived juz is rebuilt when the ayah changes; it is null while
  // nothing plays.
  val currentJuz by remember(playingAyah) {
    derivedStateOf {
      quranInfo.playingAyah?.let { ayah ->
        QuranMapping.findFirstMatchingRange(quranIndex, ayah.surah, ayah.ayah)?.let { currentPage ->
          // Find the last juz where juz.page < currentPage.startingPage
          quranIndex.juzs.lastOrNull { juz ->
            juz.page < currentPage.startingPage
          }
        }
      }
    }
  }

  val juzRanges = remember {
    quranIndex.juzs.mapIndexed { index, juz ->
      // A juz ends one page before the next one starts; the last one ends at the book's last page
      val endPage = quranIndex.juzs.getOrNull(index + 1)?.page?.let { it - 1 } ?: quranIndex.lastPage
      // Shifts the juz's page from base numbering into this book's numbering, e.g. juz.page 22,
      // startPage 1, basePage 2 gives 21.
      val startPage = juz.page + quranIndex.startPage - quranIndex.basePage
      JuzRange(
        juz.number,
        quranIndex.pages.find { it.startingPage == startPage } ?: quranIndex.pages.first(),
        quranIndex.pages.find { it.startingPage == endPage } ?: quranIndex.pages.last()
      )
    }
  }

  // Scrolls only when the current juz changes and is not null. The index assumes juz numbers start
  // at 1 and match list order. The -20 pixel offset keeps a little of the previous row visible.
  LaunchedEffect(currentJuz) {
    currentJuz?.let { juz ->
      listState.animateScrollToItem(juz.number - 1, -20)
    }
  }

  val juzNames = localizedStringArray(JuzNames)
  Box {
    LazyColumn(Modifier.fillMaxSize(), listState) {
      items(juzRanges) { range ->
        Text(
          juzNames[range.juz - 1],
          modifier = Modifier.clickable { quranView.openPage(range.startPage) },
          fontWeight = if (currentJuz?.number == range.juz) FontWeight.Bold else null
        )
      }
    }

    VerticalScrollbar(
      rememberScrollbarAdapter(listState),
      Modifier.align(Alignment.CenterEnd)
    )
  }
}
