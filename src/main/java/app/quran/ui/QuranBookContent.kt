/*
 * Builds the Quran reader screen in Compose. QuranBookContent subscribes to the component's model
 * and picks a layout from the loaded index: an ayah list for text editions, or scaled page images
 * for page books, each with a player bar or rail and an adaptive modal sheet. The sheet's
 * visibility follows the model's visibleSheet, and a dismiss is reported back through
 * onDismissSheet. Two rememberAndSyncListState overloads link the lazy list and the component both
 * ways: pending targets scroll the list, and scrolling reports the page or ayah now on top.
 * Helpers scale glyph coordinates into highlight boxes for selections and playback, and
 * appendTajweed colours tagged text from a light or dark rule table.
 */
package app.quran.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import alredor.shared.app.quran.QuranView.QuranModel
import androidx.compose.ui.res.stringArrayResource
import app.quran2.QuranBookInfo
import app.quran2.QuranTextInfo
import app.quran2.SurahChapterInfo
import app.backpress.VectorIcon
import app.backpress.VectorImage
import app.backpress.isColorLight
import app.compose.base.FontDefaults
import kotlin.math.max
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.NavigationRail
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import alredor.core.ImageSize
import app.db.QuranBookmark
import alredor.shared.app.quran.QuranView
import app.compose.base.stringResource
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material.icons.filled.Repeat
import androidx.compose.material.icons.filled.Speed
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material.icons.outlined.Circle
import androidx.compose.material.icons.outlined.ScreenRotation
import androidx.compose.material3.NavigationBar
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import app.compose.base.getStringWithArgs
import app.compose.base.localized
import app.quran2.QuranInfo
import app.quran2.QuranIndex
import app.quran2.JuzInfo2
import app.resources.LocalizedStrings
import app.resources.getStringArrayItem
import app.backpress.ActionButton
import app.backpress.loadSizedImage
import alredor.shared.app.quran.findFirstMatchingRange
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalDensity
import kotlinx.collections.immutable.toImmutableList
import sheet.AdaptiveModalSheetLayout
import sheet.AdaptiveModalSheetState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.offset
import androidx.compose.material3.SuggestionChip
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.text.style.TextAlign
import app.compose.base.rememberDoubleClickState
import app.quran2.AyahCoordinateInfo
import app.quran2.PlayingAyah
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Rect
import analytics.LogScreen
import app.backpress.handleModalSheetBackPress
import app.compose.base.EmptyContent
import app.compose.base.AppLocals.bottomNavigationController as LocalAppUIController
import app.compose.base.scaffoldInsets
import app.quran2.QuranIdle
import app.quran2.QuranInfo2
import androidx.compose.material.icons.automirrored.filled.List
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import alredor.shared.app.quran.QuranInitialSetup
import alredor.shared.app.quran.SettingsChild
import sheet.SheetType
import sheet.SheetValue
import sheet.rememberDeviceOrientationSheetType
import sheet.rememberAdaptiveModalSheetState
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.withStyle
import kotlinx.coroutines.launch
import app.quran2.QuranListType
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Constraints
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import app.quran2.PendingAyah
import app.quran2.PendingPage
import app.resources.StringArrays
import app.resources.strings

private val defaultCallback: (Int) -> Unit = {}

/**
 * Tag prefixes and colours that appendTajweed uses on light themes. Each contains value is '['
 * plus one rule letter, and no letter repeats, so a tag starts with at most one entry. The
 * seventeen letters are the same as the character class in tagRegex, so every tag the regex
 * matches finds exactly one rule.
 */
private val lightTajweedRules = listOf(
    TypedIdentifier(
        contains = "[h",
        identifier = "hamza-wasl",
        color = Color(0xFFAAAAAA),
    ),
    TypedIdentifier(
        contains = "[s",
        identifier = "silent",
        color = Color(0xFFAAAAAA),
    ),
    TypedIdentifier(
        contains = "[l",
        identifier = "laam-shamsiyah",
        color = Color(0xFFAAAAAA),
    ),
    TypedIdentifier(
        contains = "[n",
        identifier = "madda-normal",
        color = Color(0xFF537FFF),
    ),
    TypedIdentifier(
        contains = "[p",
        identifier = "madda-permissible",
        color = Color(0xFF4050FF),
    ),
    TypedIdentifier(
        contains = "[m",
        identifier = "madda-necesssary",
        color = Color(0xFF000EBC),
    ),
    TypedIdentifier(
        contains = "[q",
        identifier = "qalaqah",
        color = Color(0xFFDD0008),
    ),
    TypedIdentifier(
        contains = "[o",
        identifier = "madda-obligatory",
        color = Color(0xFF2144C1),
    ),
    TypedIdentifier(
        contains = "[c",
        identifier = "ikhafa-shafawi",
        color = Color(0xFFD500B7),
    ),
    TypedIdentifier(
        contains = "[f",
        identifier = "ikhafa",
        color = Color(0xFF9400A8),
    ),
    TypedIdentifier(
        contains = "[w",
        identifier = "idgham-shafawi",
        color = Color(0xFF58B800),
    ),
    TypedIdentifier(
        contains = "[i",
        identifier = "iqlab",
        color = Color(0xFF26BFFD),
    ),
    TypedIdentifier(
        contains = "[a",
        identifier = "idgham-with-ghunnah",
        color = Color(0xFF169777),
    ),
    TypedIdentifier(
        contains = "[u",
        identifier = "idgham-without-ghunnah",
        color = Color(0xFF169200),
    ),
    TypedIdentifier(
        contains = "[d",
        identifier = "idgham-mutajanisayn",
        color = Color(0xFFA1A1A1),
    ),
    TypedIdentifier(
        contains = "[b",
        identifier = "idgham-mutaqaribayn",
        color = Color(0xFFA1A1A1),
    ),
    TypedIdentifier(
        contains = "[g",
        identifier = "ghunnah",
        color = Color(0xFFFF7E1E),
    ),
)
/**
 * Same letters, identifiers and order as the light table; only some colours differ. appendTajweed
 * picks this table when darkTheme is true.
 */
private val darkTajweedRules = listOf(
    TypedIdentifier(
        contains = "[h",
        identifier = "hamza-wasl",
        color = Color(0xFFAAAAAA),
    ),
    TypedIdentifier(
        contains = "[s",
        identifier = "silent",
        color = Color(0xFFAAAAAA),
    ),
    TypedIdentifier(
        contains = "[l",
        identifier = "laam-shamsiyah",
        color = Color(0xFFAAAAAA),
    ),
    TypedIdentifier(
        contains = "[n",
        identifier = "madda-normal",
        color = Color(0xFF668CFA),
    ),
    TypedIdentifier(
        contains = "[p",
        identifier = "madda-permissible",
        color = Color(0xFF5160FC),
    ),
    TypedIdentifier(
        contains = "[m",
        identifier = "madda-necesssary",
        color = Color(0xFF3B48F1),
    ),
    TypedIdentifier(
        contains = "[q",
        identifier = "qalaqah",
        color = Color(0xFFDD0008),
    ),
    TypedIdentifier(
        contains = "[o",
        identifier = "madda-obligatory",
        color = Color(0xFF4A64C5),
    ),
    TypedIdentifier(
        contains = "[c",
        identifier = "ikhafa-shafawi",
        color = Color(0xFFB914A2),
    ),
    TypedIdentifier(
        contains = "[f",
        identifier = "ikhafa",
        color = Color(0xFF9400A8),
    ),
    TypedIdentifier(
        contains = "[w",
        identifier = "idgham-shafawi",
        color = Color(0xFF58B800),
    ),
    TypedIdentifier(
        contains = "[i",
        identifier = "iqlab",
        color = Color(0xFF26BFFD),
    ),
    TypedIdentifier(
        contains = "[a",
        identifier = "idgham-with-ghunnah",
        color = Color(0xFF169777),
    ),
    TypedIdentifier(
        contains = "[u",
        identifier = "idgham-without-ghunnah",
        color = Color(0xFF169200),
    ),
    TypedIdentifier(
        contains = "[d",
        identifier = "idgham-mutajanisayn",
        color = Color(0xFFA1A1A1),
    ),
    TypedIdentifier(
        contains = "[b",
        identifier = "idgham-mutaqaribayn",
        color = Color(0xFFA1A1A1),
    ),
    TypedIdentifier(
        contains = "[g",
        identifier = "ghunnah",
        color = Color(0xFFFF7E1E),
    ),
)

// Matches one tajweed tag: a rule letter, an optional number, then the tagged text in brackets.
private val tagRegex = Regex(
    "(\\[[hslnpmqocfwiaudbg]:?[\\d]*\\[[^\\[]*\\])",
    setOf(RegexOption.MULTILINE)
)
private val defaultTextSelector: (Int) -> Unit = {}
/**
 * Scales glyph bounds to pixels, truncating toward zero. Example: posX 10, width 19 at scale 2.05
 * gives x 20 and width 38 (38.95 truncated).
 */
val defaultPainter: (AyahCoordinateInfo, Float) -> GlyphRect = { glyph, scale ->
    GlyphRect(
        page = glyph.page,
        surah = glyph.surah,
        ayah = glyph.ayah,
        verseIndex = glyph.surah * 1000 + glyph.ayah,
        x = (glyph.posX * scale).toInt(),
        y = (glyph.posY * scale).toInt(),
        width = (glyph.width * scale).toInt(),
        height = (glyph.height * scale).toInt(),
    )
}

/**
 * Draws a circle outline at 60% alpha, tinted with the current content colour. Inside it sits
 * either a play icon, while showLoading is true, or the surah number in bodySmall.
 */
@Composable
private fun SurahNumber(
    surah: Int,
    showLoading: Boolean = false,
) {
    Box(contentAlignment = Alignment.Center) {
        VectorImage(
            Icons.Outlined.Circle,
            Modifier.size(48.dp),
            alpha = 0.6f,
            colorFilter = ColorFilter.tint(LocalContentColor.current),
        )
        if (showLoading) {
            VectorIcon(Icons.Default.PlayArrow)
        } else {
            Text(
                text = "$surah",
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}

/**
 * Returns state holding the on-screen rects of the touched ayah or ayah range on one page, with
 * their centre and the ayahs they cover. The value is null when nothing is selected or no glyph of
 * the selection lies on this page. The state object is remembered per book, so a new book starts
 * from null. The value is written by the effect below, so the first frame after a touch change
 * still shows the old value.
 */
@Composable
fun rememberSelectionState(
    book: QuranBookInfo,
    touchInfo: AyahSelection,
    page: Int,
    scale: Float,
    offset: IntOffset,
): State<SelectionRange?> {
    val selectionState = remember(book) {
        mutableStateOf<SelectionRange?>(null)
    }
    // Recomputes the highlight whenever the touch, glyph data, scale or offset changes. The
    // state object itself is kept.
    LaunchedEffect(touchInfo, book.coordinates, scale, offset) {
        // Keeps glyphs on this page only. A range glyph passes when its surah:ayah lies between
        // both ends inclusive, with surah compared first and ayah only on an equal surah. For
        // example, the range 2:250 to 3:5 keeps 2:255 and 3:1 but drops 3:6.
        val glyphs = when (touchInfo) {
            AyahSelection.NoAyahSelection -> emptyList()
            is AyahSelection.SingleAyah -> book.coordinates.filter {
                it.page == page && it.surah == touchInfo.ayah.surah && it.ayah == touchInfo.ayah.ayah
            }
            is AyahSelection.AyahRange -> book.coordinates.filter {
                it.page == page &&
                    (it.surah > touchInfo.ayahs.first.surah || it.surah == touchInfo.ayahs.first.surah && it.ayah >= touchInfo.ayahs.first.ayah) &&
                    (it.surah < touchInfo.ayahs.second.surah || it.surah == touchInfo.ayahs.second.surah && it.ayah <= touchInfo.ayahs.second.ayah)
            }
        }
        // Each glyph is scaled to pixels, then shifted by the offset that centres the page image,
        // so the rects share the drawn page's coordinate space.
        val rects = glyphs
            .map { defaultPainter(it, scale) }
            .map { it.copy(x = it.x + offset.x, y = it.y + offset.y) }
        if (rects.isNotEmpty()) {
            // The centre is the midpoint of the smallest and largest top-left corner coordinates.
            // For example, rects at x 10 and 90 and y 20 and 40 give a centre of (50, 30).
            val minX = rects.minOf { it.x }
            val minY = rects.minOf { it.y }
            val maxX = rects.maxOf { it.x }
            val maxY = rects.maxOf { it.y }
            val center = Offset((minX + maxX) / 2f, (minY + maxY) / 2f)
            // Keeps one Ayah per distinct verseIndex, taken from the first rect seen for it.
            val ayahs = rects
                .distinctBy { it.verseIndex }
                .map { Ayah(it.surah, it.ayah) }
            // filter, map and distinctBy keep order, so the ayahs follow the order of
            // book.coordinates. verseIndex is surah * 1000 + ayah from defaultPainter, so 2:255
            // becomes 2255.
            selectionState.value = SelectionRange(center, rects, ayahs)
        } else {
            // Null tells callers to drop the highlight when the touch is cleared or the selection
            // lies on another page.
            selectionState.value = null
        }
    }
    return selectionState
}

/**
 * Shows the text edition as one lazy item per chapter, keyed by chapter number. Font sizes start
 * from the ambient text style times the book's zoom. Arabic text is enlarged further by
 * FontDefaults.scaleToLarge, while translations keep the plain zoomed size.
 */
@Composable
private fun TextQuranContent(
    listState: LazyListState,
    quranInfo: QuranInfo,
    book: QuranTextInfo,
    selectionStart: Ayah,
    selectionEnd: Ayah,
    onAyahClick: (Ayah) -> Unit,
    quranState: QuranView,
) {
    val fontFamily = scriptFontMapper(book.script)
    val fontSize = LocalTextStyle.current.fontSize * book.zoom
    val arabicFontSize = FontDefaults.scaleToLarge(fontSize)
    val translationFontSize = fontSize
    // darkTheme is read from the colour scheme's lightness rather than a setting, and each section
    // receives it.
    val darkTheme = !isColorLight(MaterialTheme.colorScheme)
    val surahNames = stringArrayResource(StringArrays.surahNames)

    LazyColumn(state = listState) {
        // There is one item per chapter, so firstVisibleItemIndex on this list counts chapters,
        // not ayahs.
        for (section in quranInfo.chapters) {
            item(key = section.number) {
                TextQuranSection(
                    quranState,
                    section,
                    selectionStart,
                    selectionEnd,
                    arabicFontSize,
                    fontFamily,
                    book,
                    darkTheme,
                    surahNames,
                    onAyahClick,
                    translationFontSize,
                )
            }
        }
    }
}

// Percentage of the item that lies inside the list's viewport.
fun LazyListState.visiblePercent(info: LazyListItemInfo): Float {
    // These are the pixels of the item above the viewport start and below its end, each floored at
    // zero. For example, a viewport of 0..1000 and an item at offset -100 with size 400 gives
    // hiddenBefore 100, hiddenAfter 0 and a result of 75.
    val hiddenBefore = max(0, layoutInfo.viewportStartOffset - info.offset)
    val hiddenAfter = max(0, info.offset + info.size - layoutInfo.viewportEndOffset)
    return max(0f, 100f - (hiddenBefore + hiddenAfter) * 100f / info.size)
}

/**
 * Side rail player for the landscape text layout. It shows the reciter photo, the playing
 * surah:ayah label, and play or pause, plus the speed and repeat toggles while playing. isPlaying
 * only means a non-null ayah was passed in; it does not read quranInfo.playingAyah. When not
 * playing, a spacer pushes skip-next and stop to the bottom of the rail.
 */
@Composable
private fun VerticalPlayerController(
    quranInfo: QuranInfo,
    ayah: Ayah?,
    listState: LazyListState,
    component: QuranView,
    modifier: Modifier = Modifier,
) {
    NavigationRail(modifier = modifier) {
        val itemModifier = Modifier.align(Alignment.CenterHorizontally)
        val isPlaying by remember(ayah) { derivedStateOf { ayah != null } }
        // Only the first reciter photo is used; firstOrNull hands null to loadSizedImage when the
        // reciter has none.
        val imageId = quranInfo.quranReciter.photos.firstOrNull()
        loadSizedImage(
            imageId,
            ImageSize.Size1X,
            Modifier
                .size(48.dp)
                .padding(4.dp)
                .clip(CircleShape)
                .border(2.dp, LocalContentColor.current, CircleShape),
        )
        AnimatedVisibility(visible = isPlaying, modifier = itemModifier) {
            // The label reads quranInfo.playingAyah, not the ayah parameter, and shows an empty
            // string while that is null.
            Text(text = quranInfo.playingAyah?.let { getStringWithArgs(LocalizedStrings.strings.surahAyahFormat, getStringArrayItem(it.surah), it.ayah) } ?: "")
        }
        val icon: ImageVector
        val onClick: () -> Unit
        if (isPlaying) {
            icon = Icons.Default.Pause
            onClick = component::onClickPause
        } else {
            icon = Icons.Default.PlayArrow
            // Play passes the first visible item index of the list, not a surah:ayah pair.
            onClick = { component.play(listState.firstVisibleItemIndex) }
        }
        ActionButton(icon, onClick, itemModifier)
        AnimatedVisibility(visible = isPlaying, modifier = itemModifier) {
            PlaybackSpeedButton(component, itemModifier)
        }
        AnimatedVisibility(visible = isPlaying, modifier = itemModifier) {
            RepeatModeButton(component, itemModifier)
        }
        // Skip-next appears only when the ayah parameter is null but quranInfo.playingAyah is
        // still set; stop appears whenever the ayah parameter is null.
        if (!isPlaying) {
            Spacer(Modifier.weight(1f))
            if (quranInfo.playingAyah != null) {
                ActionButton(Icons.Filled.SkipNext, component::onClickPlayNext, itemModifier)
            }
            ActionButton(Icons.Filled.Stop, component::onClickStop, itemModifier)
        }
    }
}

// Switches the repeat count of the player.
@Composable
private fun RepeatModeButton(component: QuranView, modifier: Modifier = Modifier) {
    ActionButton(Icons.Default.Repeat, component::onSwitchRepeatCount, modifier)
}

// Switches the playback speed of the player.
@Composable
private fun PlaybackSpeedButton(component: QuranView, modifier: Modifier = Modifier) {
    ActionButton(Icons.Default.Speed, component::onSwitchPlaybackSpeed, modifier)
}

/**
 * Keys each row by "surah-ayah", for example "2-255", and Compose needs these keys to be unique
 * within the list. Each row is drawn by BookmarkLazyItemContent at the position found with
 * indexOf, which returns the first equal bookmark. When the list is empty, a centred message is
 * drawn in the same area.
 */
@Composable
fun BookmarksSheet(
    bookmarks: List<QuranBookmark>,
    component: QuranView,
) {
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        items(bookmarks, key = { "${it.surah}-${it.ayah}" }) { bookmark ->
            BookmarkLazyItemContent(bookmarks, component).renderItem(this, bookmarks.indexOf(bookmark))
        }
    }
    if (bookmarks.isEmpty()) {
        Box(modifier = Modifier.fillMaxSize().padding(8.dp)) {
            Text(
                text = stringResource(strings.noBookmarks),
                modifier = Modifier.align(Alignment.Center),
            )
        }
    }
}

/**
 * A full-width row at least 48dp tall. clickable comes after padding, so the horizontal padding
 * lies outside the touch area.
 */
@Composable
private fun ChapterItem(
    onClick: () -> Unit,
    content: @Composable BoxScope.() -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 48.dp)
            .padding(horizontal = 8.dp)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.CenterStart,
        content = content,
    )
}

/**
 * Bottom bar player for the portrait layouts. It shows the reciter photo and name, then a playing
 * surah:ayah line. The controls change on whether an ayah was passed in: with one it shows stop,
 * pause, previous and next; without one it shows play, settings and close.
 */
@Composable
private fun HorizontalPlayerController(
  quranInfo: QuranInfo,
  ayah: Ayah?,
  listState: LazyListState,
  quranView: QuranView,
  modifier: Modifier = Modifier
) {
  NavigationBar(modifier = modifier) {
    // ic centres each child vertically within the bar's row.
    val ic = Modifier.align(Alignment.CenterVertically)
    val id = quranInfo.quranReciter.photos.firstOrNull()
    loadSizedImage(
      id = id,
      size = ImageSize.Size1X,
      modifier = ic.size(48.dp)
        .padding(4.dp)
        .clip(CircleShape)
        .border(2.dp, LocalContentColor.current, CircleShape)
    )

    // weight(1f) gives the text column the leftover width, so the buttons keep their size and long
    // names are ellipsized to one line.
    Column(modifier = ic.weight(1f)) {
      Text(
        quranInfo.quranReciter.name.localized(),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
      )

      // The second line appears only while quranInfo.playingAyah is set. It uses the surah name
      // from the string array and the ayah number.
      quranInfo.playingAyah?.let { playingAyah ->
        val name = getStringArrayItem(playingAyah.surah)
        val formatted = LocalizedStrings.strings.surahAyahFormat
        val text = getStringWithArgs(formatted, name, playingAyah.ayah)
        Text(
          text,
          overflow = TextOverflow.Ellipsis,
          maxLines = 1,
          style = MaterialTheme.typography.bodySmall
        )
      }
    }

    val hasPlayingAyah = ayah != null
    AnimatedVisibility(visible = hasPlayingAyah, modifier = ic) {
      ActionButton(Icons.Filled.Stop, quranView::onClickStop, Modifier)
    }
    if (hasPlayingAyah) {
      ActionButton(Icons.Default.Pause, quranView::onClickPause, ic)
    } else {
      // Play starts from the first visible item index of the list passed in, which is a page index
      // in the page book layouts.
      ActionButton(Icons.Default.PlayArrow, { quranView.play(listState.firstVisibleItemIndex) }, ic)
    }
    AnimatedVisibility(visible = hasPlayingAyah, modifier = ic) {
      ActionButton(Icons.Filled.SkipPrevious, quranView::onClickPlayPrevious, ic)
    }
    AnimatedVisibility(visible = hasPlayingAyah, modifier = ic) {
      ActionButton(Icons.Filled.SkipNext, quranView::onClickPlayNext, ic)
    }
    if (!hasPlayingAyah) {
      ActionButton(Icons.Outlined.Settings, quranView::showSettings, ic)
      ActionButton(Icons.Filled.Close, quranView::closePlayer, ic)
    }
  }
}

/**
 * Lists every juz by name and bolds the one that holds the playing ayah, scrolling to it when that
 * changes. Tapping a juz opens its starting page through onViewPage.
 */
@Composable
private fun JuzListSheet(
  quranInfo: QuranInfo,
  quranView: QuranView
) {
  val quranIndex = quranInfo.index
  val listState = rememberLazyListState()

  val playingAyah = quranInfo.playingAyah
  // Re-derived whenever playingAyah changes. It finds the page range that contains the playing
  // ayah, then the juz that starts on or before that page. For example, juz starts 1, 22 and 42
  // with ayah page 30 give the juz starting on page 22.
  val currentJuz by remember(playingAyah) {
    derivedStateOf {
      quranInfo.playingAyah?.let { ayah ->
        quranIndex.findFirstMatchingRange(ayah.surah, ayah.ayah)?.let { currentPage ->
          // Find the last juz where juz.page <= currentPage.page
          quranIndex.juzs.filterIsInstance<JuzInfo2>().lastOrNull { juz ->
            juz.page <= currentPage.page
          }
        }
      }
    }
  }

  // Has no key, so it is built once from the index read on the first composition. For example,
  // starts 1, 22 and 42 with a pageCount of 604 give 1..21, 22..41 and 42..604.
  val juzRanges = remember {
    val juzs = quranIndex.juzs.filterIsInstance<JuzInfo2>()
    juzs.mapIndexed { index, juz ->
      // A juz ends one page before the next one starts; the last one ends at the book's last page
      val endPage = juzs.getOrNull(index + 1)?.page?.let { it - 1 } ?: quranIndex.pageCount
      // The index keeps the juz start pages in this book's own numbering.
      val startPage = juz.page
      JuzRange(
        juz.juz,
        startPage,
        endPage
      )
    }
  }

  // The row index is juz - 1, which requires juz numbers to start at 1 and the rows to be in juz
  // order. The -20 scroll offset leaves 20px above the row visible.
  LaunchedEffect(currentJuz) {
    currentJuz?.let { juz ->
      listState.animateScrollToItem(juz.juz - 1, -20)
    }
  }

  val juzNames = stringArrayResource(StringArrays.juzNames)
  Box {
    LazyColumn(Modifier.fillMaxSize(), listState) {
      // Names are looked up at juz - 1, so every juz number must fall within the juzNames array or
      // the lookup throws.
      items(juzRanges) { range ->
        Text(
          juzNames[range.juz - 1],
          modifier = Modifier.clickable { quranView.onViewPage(range.startingPage) },
          fontWeight = if (currentJuz?.juz == range.juz) FontWeight.Bold else null
        )
      }
    }

    // The scrollbar overlays the right edge and shares the list's state.
    VerticalScrollbar(
      rememberScrollbarAdapter(listState),
      Modifier.align(Alignment.CenterEnd)
    )
  }
}

// The pages fill the height above the player; the sheet opens over the pages.
@Composable
private fun PortraitQuran(
    listState: LazyListState,
    sheetState: AdaptiveModalSheetState,
    sheetContent: @Composable ColumnScope.() -> Unit,
    quranInfo: QuranInfo,
    book: QuranBookInfo,
    view: QuranView,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier.fillMaxSize()) {
        // An ayah that is not playing highlights nothing.
        val playingAyah by remember(quranInfo.playingAyah) {
            derivedStateOf { quranInfo.playingAyah?.takeIf { it.isPlaying }?.let { Ayah(it.surah, it.ayah) } }
        }
        // BoxWithConstraints measures the space left above the player, so BookPages receives the
        // real page width.
        BoxWithConstraints(modifier = Modifier.weight(1f)) {
            val pageWidth = maxWidth
            AdaptiveModalSheetLayout(
                sheetContent = sheetContent,
                modifier = Modifier.fillMaxSize(),
                sheetState = sheetState,
            ) {
                // The same list state goes to the player, so play starts from the first visible
                // page.
                BookPages(listState, book, quranInfo, book.pageSizes, pageWidth, view)
            }
        }
        // The player gets an ayah only while it is playing, so its stop, pause and skip controls
        // appear only then.
        HorizontalPlayerController(quranInfo, playingAyah, listState, view)
    }
}

/**
 * Landscape page layout with two parts in a row. On the left is QuranPageList; on the right, the
 * pages sit inside the sheet layout, which takes the remaining width. Both parts receive the same
 * listState.
 */
@Composable
private fun LandscapeQuran(
    listState: LazyListState,
    sheetState: AdaptiveModalSheetState,
    sheetContent: @Composable ColumnScope.() -> Unit,
    state: QuranBookInfo,
    quranInfo: QuranInfo,
    view: QuranView,
    modifier: Modifier = Modifier,
) {
    BoxWithConstraints(modifier = modifier.fillMaxSize()) {
        // The top system-bar inset is turned into px and back to dp, then subtracted from the full
        // box width to give the width handed to BookPages. For example, a width of 800dp with a
        // 24dp inset gives 776dp.
        val topInset = WindowInsets.systemBars.asPaddingValues().calculateTopPadding()
        val topInsetPx = with(LocalDensity.current) { topInset.toPx() }
        val boxWidth = maxWidth
        Row(modifier = Modifier.fillMaxSize()) {
            val pageSpec = state.pageSizes
            // A derived state of the book's page sizes, remembered again whenever pageSizes
            // changes.
            val pageLayout by remember(pageSpec) { derivedStateOf { state.pageSizes } }
            QuranPageList(state, pageLayout, listState, view)
            AdaptiveModalSheetLayout(
                sheetContent = sheetContent,
                modifier = Modifier.weight(1f),
                sheetState = sheetState,
            ) {
                BookPages(
                    listState,
                    state,
                    quranInfo,
                    pageLayout,
                    boxWidth - with(LocalDensity.current) { topInsetPx.toDp() },
                    view,
                )
            }
        }
    }
}

// The juz numbers a surah spans, from the index's page ranges and juz start pages.
private fun QuranIndex.juzSpan(surah: Int): IntRange {
    val juzs = juzs.filterIsInstance<JuzInfo2>()
    // Only pages whose surah range includes this surah count. When the index is not QuranTextInfo,
    // or no page matches, both ends fall back to page 0.
    val pages = (this as? QuranTextInfo)?.pageIndices.orEmpty().filter { surah in it.startingSurah..it.endingSurah }
    fun juzOf(page: Int) = juzs.lastOrNull { it.page <= page }?.juz ?: 1
    // juzOf returns 1 when no juz starts on or before the page, so an unmatched surah spans 1..1.
    // For example, juz starts 1 and 22 with the surah on pages 20 to 25 give 1..2.
    return juzOf(pages.firstOrNull()?.page ?: 0)..juzOf(pages.lastOrNull()?.page ?: 0)
}

/**
 * Lists surah numbers grouped under juz headings; a surah that spans two juz appears under both.
 * Tapping a number reports it through onSurahSelected.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun PageListSheet(
    state: QuranInfo,
    onSurahSelected: (Int) -> Unit,
) {
    val surahIndex = state.chapters
    val listState = rememberLazyListState()
    val juzNames = stringArrayResource(StringArrays.juzNames)
    // Groups surah numbers under the name of every juz each surah spans.
    val juzGroups = remember(surahIndex) {
        // flatMap yields (juz, surah) pairs, and groupingBy keys them by juz name, so the groups
        // come in the order the names first appear. fold then appends surah numbers in chapter
        // order. For example, surahs 1 to 3 with spans 1..1, 1..3 and 3..3 give [1, 2], [2] and
        // [2, 3] under the first, second and third names.
        surahIndex
            .flatMap { surah -> state.index.juzSpan(surah.number).map { juz -> juz to surah.number } }
            .groupingBy { juzNames[it.first - 1] }
            .fold(emptyList<Int>()) { surahs, pair -> surahs + pair.second }
            .toList()
            .toImmutableList()
    }
    Box {
        CompositionLocalProvider(LocalMinimumInteractiveComponentEnforcement provides false) {
            LazyColumn(modifier = Modifier.fillMaxSize(), state = listState) {
                juzGroups.forEach { (juzName, surahNumbers) ->
                    item { Text(text = juzName) }
                    items(surahNumbers) { number ->
                        Text(
                            text = number.toString(),
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { onSurahSelected(number) },
                        )
                    }
                }
            }
        }
        VerticalScrollbar(
            rememberScrollbarAdapter(listState),
            Modifier.align(Alignment.CenterEnd),
        )
    }
}

private val itemKey: (Any) -> Any = { it }

/**
 * Uses the same scaling as defaultPainter, so playback boxes line up with the selection rects from
 * rememberSelectionState.
 */
private val scaleCoordinate: (AyahCoordinateInfo, Float) -> GlyphRect = { coordinate, scale -> defaultPainter(coordinate, scale) }

/**
 * A flow layout: a title chip followed by one equal-sized chip per surah number, wrapping to new
 * rows when the width runs out.
 */
@Composable
private fun PageSurahsSection(title: String, surahs: List<Int>, onSurahClick: (Int) -> Unit, modifier: Modifier = Modifier) {
    // spacing is 4dp in whole pixels. It serves as both the gap between chips and the outer
    // margin.
    val spacing = with(LocalDensity.current) { 4.dp.toPx() }.toInt()
    val measurePolicy = remember(spacing) {
        // Measurables arrive in content order: the "000" template, the title chip, then one chip
        // per surah. The content always emits the two fixed chips, so both first() calls find a
        // child.
        MeasurePolicy { measurables, constraints ->
            // The first chip is only measured, never placed: it fixes the size of every surah number chip.
            val template = measurables.first().measure(constraints)
            val rest = measurables.drop(1)
            val titlePlaceable = rest.first().measure(constraints)
            // Number chips are forced to exactly the template's size, so "7" and "114" take the
            // same width.
            val chipConstraints = constraints.copy(
                minWidth = template.width,
                maxWidth = template.width,
                minHeight = template.height,
                maxHeight = template.height
            )
            val chipPlaceables = rest.drop(1).map { it.measure(chipConstraints) }
            var lineHeight = titlePlaceable.height
            var y = spacing
            // The title sits at (spacing, spacing). Because y equals spacing here, the first chip
            // starts after the title plus two gaps.
            val placements = mutableListOf(titlePlaceable to IntOffset(y, y))
            var bottom = 0
            var x = titlePlaceable.width + spacing + y
            // Flow the number chips after the title, wrapping to a new line when the width runs out.
            for (placeable in chipPlaceables) {
                // The wrap test includes a trailing gap. For example, with maxWidth 300 and a 60px
                // chip, x 200 gives 264 and fits, while x 240 gives 304 and wraps to x = spacing.
                if (placeable.width + x + spacing > constraints.maxWidth) {
                    // lineHeight keeps the tallest height seen so far, including the title's, and
                    // is not reset per row, so each new row moves down by that height.
                    y += lineHeight + spacing
                    x = spacing
                }
                placements.add(placeable to IntOffset(x, y))
                x += placeable.width + spacing
                lineHeight = max(lineHeight, placeable.height)
                // With an empty surah list, bottom stays 0 and the layout is only spacing tall,
                // with the title still placed.
                bottom = y + lineHeight
            }
            // The layout always claims the full maxWidth.
            layout(constraints.maxWidth, bottom + spacing) {
                placements.forEach { (placeable, position) -> placeable.place(position) }
            }
        }
    }
    Layout(
        content = {
            SuggestionChip(onClick = {}, label = { Text("000") })
            SuggestionChip(onClick = {}, label = { Text(title) })
            val debounceState = rememberDoubleClickState()
            val labelModifier = Modifier.fillMaxWidth()
            surahs.forEach { num ->
                SuggestionChip(
                    onClick = { debounceState.handleClick { onSurahClick(num) } },
                    label = {
                        Text(
                            text = num.toString(),
                            modifier = labelModifier,
                            color = LocalContentColor.current.copy(alpha = 0.6f),
                            textAlign = TextAlign.Center
                        )
                    }
                )
            }
        },
        modifier = modifier,
        measurePolicy = measurePolicy
    )
}

/**
 * Draws a primary-coloured box at 25% alpha over each glyph of the playing ayah that lies on the
 * given page. Nothing is drawn when playingAyah is null or its isPlaying is false. Rects are
 * remembered per coordinates, ayah, scale and offset, then filtered by page on every composition.
 */
@Composable
fun PlayingRangeContent(
    page: Int, book: QuranBookInfo, playingAyah: PlayingAyah?, vertH: Float,
    offset: IntOffset
) {
    val rects = remember(book.coordinates, playingAyah, vertH, offset) {
        val playingCoordinates = playingAyah?.let { playing ->
            if (playing.isPlaying) book.coordinates.filter { it.surah == playing.surah && it.ayah == playing.ayah } else emptyList()
        } ?: emptyList()
        playingCoordinates.map { scaleCoordinate(it, vertH) }
            .map { it.copy(x = it.x + offset.x, y = it.y + offset.y) }
    }

    rects.filter { it.page == page }.forEach { box ->
        val (width, height) = with(LocalDensity.current) { box.width.toDp() to box.height.toDp() }
        Box(
            modifier = Modifier.offset { IntOffset(box.x, box.y) }
                .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.25f))
                .size(width, height)
        )
    }
}

/**
 * Entry composable of the reader screen. It logs the screen and subscribes to component.state. It
 * owns the sheet state and the surface-visibility flag, plus the focus rect for text books. From
 * state.quranInfo and its index it picks setup content, the ayah list layout or the page book
 * layout.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun QuranBookContent(
    component: QuranView,
    modifier: Modifier = Modifier,
) {
    LogScreen("Quran book")

    // subscribeAsState turns the Decompose value into Compose state, so each model change
    // recomposes this screen.
    val state by component.state.subscribeAsState()
    val scope = rememberCoroutineScope()

    val quran = state.quranInfo
    val sheetType = rememberDeviceOrientationSheetType()
    // A move to Hidden is reported to the component, and every change is accepted by returning
    // true, so the model hears about user dismissals.
    val sheetState: AdaptiveModalSheetState =
        rememberAdaptiveModalSheetState(
            initialValue = SheetValue.Hidden,
            sheetType = sheetType,
            confirmValueChange = {
                if (it == SheetValue.Hidden) {
                    component.onDismissSheet()
                }
                true
            },
        )

    // The same dismiss callback is handed to the back-press handler.
    handleModalSheetBackPress(sheetState, component::onDismissSheet)

    val settingsChild = state.visibleSheet

    // Settings sheet follows the selected settings child
    LaunchedEffect(settingsChild, sheetState.sheetType) {
        // Keyed on the child and the sheet type, so a rotation runs it again. It reads
        // state.visibleSheet, which holds the same value as settingsChild. It hides only when the
        // sheet is not hidden and expands only when it is, so a repeat run starts no extra
        // animation.
        if (state.visibleSheet == SettingsChild.None) {
            if (sheetState.currentValue != SheetValue.Hidden) {
                sheetState.hide()
            }
        } else if (sheetState.currentValue == SheetValue.Hidden) {
            sheetState.expand()
        }
    }

    // True for the portrait arrangement: top bar, bottom player and bottom sheet. Otherwise the
    // side layouts are used.
    val isBottom by remember(sheetType) {
        derivedStateOf { sheetType == SheetType.Bottom }
    }

    // In side-sheet mode the app's HideBottomBarEffect is composed for as long as this screen is.
    if (!isBottom) {
        LocalAppUIController.current.HideBottomBarEffect()
    }

    // Cleared while a text selection and a focus rect are both set; the top bar and the bottom
    // player are drawn only while it is true.
    var isSurfaceVisible by remember { mutableStateOf(true) }

    Scaffold(
        modifier = modifier,
        topBar = {
            if (isBottom && isSurfaceVisible) {
                TopAppBar(
                    title = { QuranTopBarTitle(state) },
                    actions = { QuranTopBarActions(quran, component) },
                )
            } else {
                EmptyContent()
            }
        },
        contentWindowInsets = scaffoldInsets(),
    ) { innerPadding ->
        val contentModifier = Modifier.consumeWindowInsets(innerPadding).padding(innerPadding)
        when (quran) {
            // While idle, only SetupQuranAndReciter shows content; None shows an empty slot and
            // any other setup renders nothing.
            QuranIdle.INSTANCE -> {
                when (val setup = state.initialSetup) {
                    is QuranInitialSetup.None -> EmptyContent()
                    is QuranInitialSetup.SetupQuranAndReciter -> QuranSetupContent(
                        setup,
                        component,
                        contentModifier
                    )
                    else -> {}
                }
            }

            is QuranInfo -> {
                when (val info = quran.index) {
                    is QuranTextInfo -> {
                        // Item index range of each surah in the ayah list, by surah number
                        val ayahRanges = remember {
                            // Chapters are laid out back to back and each range spans ayahCount
                            // items (the first under the surah's header card). For example, counts
                            // 7 and 286 give 0..6 and 7..292; a surah the book lacks gets an empty
                            // range. Because remember has no key,
                            // the ranges are built once while this branch stays composed.
                            var start = 0
                            (1..(quran.chapters.maxOfOrNull { it.number } ?: 0)).map { number ->
                                val count = quran.chapters.firstOrNull { it.number == number }?.ayahCount ?: 0
                                // count + start - 1 gives an empty range when count is 0; for
                                // example, start 7 gives 7..6.
                                IntRange(start, count + start - 1).also { start += count }
                            }
                        }
                        val playing = quran.playingAyah
                        // Re-derived whenever playingAyah changes. Its Ayah-or-null value drives
                        // the player controls and the scroll effect below.
                        val selection by remember(playing) {
                            derivedStateOf(CurrentPageLocator(quran))
                        }
                        // The ayah overload scrolls to each new pendingAyah and reports the ayah
                        // on top through onViewAyah.
                        val listState = rememberAndSyncListState(
                            quran.pendingAyah,
                            ayahRanges,
                            component::onViewAyah
                        )
                        val visibleChapter by remember(listState) {
                            // This is the 1-based number of the surah whose range holds the first
                            // visible item, or 0 when no range does, since indexOfFirst returns
                            // -1.
                            derivedStateOf { ayahRanges.indexOfFirst { listState.firstVisibleItemIndex in it } + 1 }
                        }
                        LaunchedEffect(selection) {
                            // Scrolls to range start + ayah - 1; for example, 2:5 with ranges 0..6
                            // and 7..292 gives item 11. It does nothing when the surah has no
                            // range.
                            selection?.let { ayah -> ayahRanges.getOrNull(ayah.surah - 1)?.let { listState.animateScrollToItem(it.first + ayah.ayah - 1) } }
                        }

                        var focusRect by remember { mutableStateOf<Rect?>(null) }
                        // The rect clears itself after five seconds, and setting a new rect
                        // restarts the wait because the effect is keyed on it.
                        LaunchedEffect(focusRect) {
                            if (focusRect != null) { delay(5000L); focusRect = null }
                        }

                        if (isBottom) {
                            Column {
                                // The surfaces hide only while both a selection and a focus rect
                                // exist. onDispose shows them again whenever a key changes or this
                                // leaves composition, and the new run hides them again if both are
                                // still set.
                                DisposableEffect(selection, focusRect) {
                                    if (selection != null && focusRect != null) {
                                        isSurfaceVisible = false
                                    }
                                    onDispose { isSurfaceVisible = true }
                                }
                                // While the surfaces are hidden, the app's bottom bar is hidden as
                                // well.
                                if (!isSurfaceVisible) {
                                    LocalAppUIController.current.HideBottomBarEffect()
                                }
                                AdaptiveModalSheetLayout(
                                    sheetContent = { SheetContent(state.visibleSheet, sheetType, quran, component, component::onViewPage) },
                                    modifier = contentModifier.weight(1f),
                                    sheetState = sheetState,
                                    content = {
                                        AyahListContent(
                                            listState,
                                            quran,
                                            info,
                                            component,
                                            selection,
                                            visibleChapter,
                                            onFocusRectChange = { focusRect = it },
                                        )
                                    },
                                )
                                if (isSurfaceVisible) {
                                    HorizontalPlayerController(
                                        quran,
                                        selection,
                                        listState,
                                        component
                                    )
                                }
                            }
                        } else {
                            Row {
                                // In side mode the player rail sits left of the list and stays
                                // visible regardless of isSurfaceVisible.
                                VerticalPlayerController(
                                    quran,
                                    selection,
                                    listState,
                                    component
                                )
                                AdaptiveModalSheetLayout(
                                    sheetContent = { SheetContent(state.visibleSheet, sheetType, quran, component, component::onViewPage) },
                                    modifier = contentModifier.weight(1f),
                                    sheetState = sheetState,
                                    content = {
                                        AyahListContent(
                                            listState,
                                            quran,
                                            info,
                                            component,
                                            selection,
                                            visibleChapter,
                                            onFocusRectChange = { focusRect = it },
                                        )
                                    },
                                )
                            }
                        }
                    }

                    is QuranBookInfo -> {
                        // The page overload starts at quran.pageIndex, jumps to each pendingPage,
                        // and reports pages through onViewPage as the user scrolls.
                        val pageListState = rememberAndSyncListState(
                            sheetType,
                            quran.pageIndex,
                            quran.pendingPage,
                            component::onViewPage,
                        )

                        // Page picks in the sheet go to a PageSelectHandler built from the scope,
                        // the component and this list state; the text branch passes
                        // component::onViewPage directly.
                        val sheetContent: @Composable ColumnScope.() -> Unit = {
                            SheetContent(state.visibleSheet, sheetType, quran, component, PageSelectHandler(scope, component, pageListState))
                        }

                        if (isBottom) {
                            PortraitQuran(
                                pageListState,
                                sheetState,
                                sheetContent,
                                quran,
                                info,
                                component,
                                contentModifier,
                            )
                        } else {
                            // The argument order here is book then quranInfo, the reverse of
                            // PortraitQuran.
                            LandscapeQuran(
                                pageListState,
                                sheetState,
                                sheetContent,
                                info,
                                quran,
                                component,
                                contentModifier,
                            )
                        }
                    }

                    else -> {}
                }
            }

            else -> {}
        }
    }
}

private val emptyAction: (Any?) -> Unit = {}

// Before a book is loaded the title is the Quran title; afterwards it is the name of the book read.
@Composable
private fun QuranTopBarTitle(state: QuranModel) {
    // A loaded QuranInfo with any other index type gets an empty title.
    val title = when (val info = state.quranInfo) {
        is QuranInfo -> when (val index = info.index) {
            is QuranTextInfo -> index.book.name.localized()
            is QuranBookInfo -> index.name.localized()
            else -> ""
        }
        else -> stringResource(strings.quranTitle)
    }
    Text(title, overflow = TextOverflow.Ellipsis, maxLines = 1)
}

// The chapter sheet and the settings are reached from the top bar once a book is loaded.
@Composable
private fun QuranTopBarActions(quran: QuranInfo2, component: QuranView) {
    // The rotation handler is remembered per component, so recomposition does not build a new one.
    if (quran is QuranInfo) {
        ActionButton(Icons.AutoMirrored.Filled.List, component::onClickToggleChapters)
        ActionButton(Icons.Outlined.ScreenRotation, remember(component) { SwitchToLandscapeReference(component) })
        ActionButton(Icons.Outlined.Settings, component::showSettings)
    }
}

/**
 * Renders the sheet body for the current child: nothing for None, and for QuranChapters a four-tab
 * pager of surah, juz, page and bookmark lists. Any other child renders nothing. As a bottom sheet
 * the column fills the sheet; as a side sheet it takes half the width and pads for the system
 * bars.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun SheetContent(
    child: SettingsChild,
    position: SheetType,
    quranInfo: QuranInfo,
    view: QuranView,
    onPageSelected: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    if (child == SettingsChild.None) {
        EmptyContent()
    } else if (child is SettingsChild.QuranChapters) {
        val contentModifier = when (position) {
            SheetType.Bottom -> modifier.fillMaxSize(1f)
            SheetType.Side -> modifier
                .fillMaxWidth(0.5f)
                .padding(WindowInsets.systemBars.asPaddingValues())
        }
        Column(modifier = contentModifier) {
            // The tab order here must match the fixed page numbers 0 to 3 that SheetTabs gives
            // each list type.
            val pages = remember {
                listOf(
                    QuranListType.SurahList,
                    QuranListType.JuzList,
                    QuranListType.PageList,
                    QuranListType.Bookmarks
                )
            }
            val pagerState = rememberPagerState {
                pages.size
            }
            // Each new pager page is pushed to the component as a list type, unless the child
            // already shows that type. The pager starts on page 0 whatever child.sheet holds.
            LaunchedEffect(pagerState.currentPage) {
                val type = pages[pagerState.currentPage]
                if (child.sheet != type) {
                    view.selectListType(type)
                }
            }
            TabRow(
                selectedTabIndex = pagerState.currentPage,
                indicator = { tabPositions ->
                    TabRowDefaults.SecondaryIndicator(
                        with(TabRowDefaults) { Modifier.tabIndicatorOffset(tabPositions[pagerState.currentPage]) }
                    )
                },
            ) {
                SheetTabs(
                    state = pagerState,
                    tabs = pages,
                    modifier = Modifier.height(48.dp),
                )
            }
            HorizontalPager(
                state = pagerState,
            ) { index ->
                when (pages[index]) {
                    QuranListType.SurahList -> {
                        // Surah taps pass the surah number with ayah 1, matching the (Int, Int)
                        // signature of onSelectSurah.
                        SurahListSheet(quranInfo, view::onSelectSurah)
                    }

                    QuranListType.JuzList -> {
                        JuzListSheet(quranInfo, view)
                    }

                    QuranListType.PageList -> {
                        PageListSheet(quranInfo) { surah -> view.onSelectSurah(surah, 1) }
                    }

                    QuranListType.Bookmarks -> {
                        BookmarksSheet(quranInfo.bookmarks, view)
                    }
                }
            }
        }
    }
}

/**
 * Appends text to the builder, colouring each tag's inner text with its rule colour and copying
 * untagged text unchanged; the tag markup itself is dropped. For example, "ab[q:3[cd]ef" appends
 * "ab", then "cd" in the qalaqah colour, then "ef". Returns the same builder for chaining.
 */
fun AnnotatedString.Builder.appendTajweed(text: String, darkTheme: Boolean): AnnotatedString.Builder {
    val matches = tagRegex.findAll(text)
    val rules = if (darkTheme) darkTajweedRules else lightTajweedRules
    var position = 0
    for (match in matches) {
        val group = match.groups[0]
        if (group != null) {
            // Plain text between the previous tag and this one is copied unchanged.
            if (group.range.first > position) {
                append(text.substring(position, group.range.first))
            }
            // The rule prefixes are distinct, so at most one rule styles a given tag.
            for (rule in rules) {
                if (group.value.startsWith(rule.contains)) {
                    withStyle(SpanStyle(color = rule.color)) {
                        // The inner text runs from just after the first '[' found beyond the tag's
                        // opening bracket to the first ']' after that opening. In "[q:3[cd]" that
                        // is "cd".
                        append(
                            text.substring(
                                text.indexOf("[", group.range.start + 1) + 1,
                                text.indexOf("]", group.range.start + 1)
                            )
                        )
                    }
                }
            }
            // position jumps past the whole tag, so its markup is never copied.
            position = group.range.last + 1
        }
    }
    // Text after the last tag, or the whole text when there is no tag, is appended as is.
    if (position < text.length) {
        append(text.substring(position, text.length))
    }
    return this
}

/**
 * Draws one tab per list type. Each tab's selected page and click target are fixed by its type,
 * not by its position in tabs. Clicks animate the pager in a coroutine from this composable's
 * scope.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun SheetTabs(
    state: PagerState,
    tabs: List<QuranListType>,
    modifier: Modifier = Modifier,
) {
    val scope = rememberCoroutineScope()
    for (tab in tabs) {
        when (tab) {
            QuranListType.SurahList -> {
                Tab(
                    selected = state.currentPage == 0,
                    onClick = { scope.launch { state.animateScrollToPage(0) } },
                    modifier = modifier,
                ) {
                    Text(text = "Surahs")
                }
            }

            QuranListType.JuzList -> {
                Tab(
                    selected = state.currentPage == 1,
                    onClick = { scope.launch { state.animateScrollToPage(1) } },
                    modifier = modifier,
                ) {
                    Text(text = "Juz")
                }
            }

            QuranListType.PageList -> {
                Tab(
                    selected = state.currentPage == 2,
                    onClick = { scope.launch { state.animateScrollToPage(2) } },
                    modifier = modifier,
                ) {
                    Text(text = "Pages")
                }
            }

            QuranListType.Bookmarks -> {
                Tab(
                    selected = state.currentPage == 3,
                    onClick = { scope.launch { state.animateScrollToPage(3) } },
                    modifier = modifier,
                ) {
                    Text(text = "Bookmarks")
                }
            }
        }
    }
}

/**
 * Remembers a list state that starts at pageIndex and links it with the component. Pending pages
 * scroll the list, after an optional delay, and a new first visible page is reported through
 * onViewPage.
 */
@Composable
fun rememberAndSyncListState(sheetType: SheetType, pageIndex: Int, pendingPage: PendingPage?, onViewPage: (Int) -> Unit): LazyListState {
    val listState = rememberLazyListState(pageIndex)
    // currentPage survives recreation through rememberSaveable and starts at pageIndex, so the
    // starting position is not reported back.
    var currentPage by rememberSaveable { mutableIntStateOf(pageIndex) }
    // Switching to Bottom scrolls to the current first item again, snapping it to offset 0.
    LaunchedEffect(sheetType) { if (sheetType == SheetType.Bottom) listState.scrollToItem(listState.firstVisibleItemIndex) }
    LaunchedEffect(pendingPage) {
        if (pendingPage == null) return@LaunchedEffect
        // A positive duration delays the jump, while zero jumps at once. A new pendingPage
        // restarts the effect and cancels a wait in progress.
        if (pendingPage.duration > 0L) delay(pendingPage.duration)
        listState.scrollToItem(pendingPage.page)
    }
    // Reports a page only when the first visible item moves to a new one.
    LaunchedEffect(listState) {
        // collectLatest drops a pending report when the index changes again first.
        snapshotFlow { listState.firstVisibleItemIndex }.collectLatest { page ->
            if (page != currentPage) {
                currentPage = page
                onViewPage(page)
            }
        }
    }
    return listState
}

/**
 * Lists every surah name from the string array and bolds the playing surah; a tap selects that
 * surah at ayah 1.
 */
@Composable
private fun SurahListSheet(surahs: QuranInfo, onSelect: (Int, Int) -> Unit) {
    // Has no key, so it is computed once. Only page books match, and only when a chapter starts
    // exactly on currentPage: if surah 3 begins on the current page, the index is 2. Otherwise the
    // list starts at the top.
    val currentIndex = remember { (surahs.index as? QuranBookInfo)?.chapters?.find { it.page == surahs.currentPage }?.surah?.minus(1) ?: 0 }
    Box {
        val listState = rememberLazyListState(currentIndex)
        val playingSurah by remember(surahs.playingAyah) { derivedStateOf { surahs.playingAyah?.surah } }
        var selected by remember { mutableStateOf<Ayah?>(null) }
        val surahNames = stringArrayResource(StringArrays.surahNames)
        LazyColumn(modifier = Modifier.fillMaxSize(), state = listState) {
            itemsIndexed(surahNames) { index, name ->
                val number = index + 1
                Text(
                    text = name,
                    modifier = Modifier.fillMaxWidth().clickable { onSelect(number, 1) },
                    fontWeight = if (number == playingSurah) FontWeight.Bold else FontWeight.Normal,
                )
            }
        }
        VerticalScrollbar(rememberScrollbarAdapter(listState), Modifier.align(Alignment.CenterEnd))
    }
}

/**
 * List state for the ayah list. Each new PendingAyah triggers a scroll, and scrolling reports the
 * surah and 1-based ayah of the first visible item.
 */
@Composable
fun rememberAndSyncListState(ranges: PendingAyah?, surahRanges: List<IntRange>, onViewAyah: (Int, Int) -> Unit): LazyListState {
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    // Scrolling runs in the remembered scope so a new key does not cancel it.
    LaunchedEffect(ranges) {
        scope.launch { ScrollToSurah(ranges, surahRanges, listState)(this) }
    }
    LaunchedEffect(listState) {
        snapshotFlow { listState.firstVisibleItemIndex }.collectLatest { index ->
            val surahIndex = surahRanges.indexOfFirst { index in it }
            // For example, ranges 0..6 and 7..292 with first item 10 report surah 2, ayah 4. An
            // index outside every range reports nothing. surahRanges is captured when the effect
            // starts, since it is keyed only on listState.
            if (surahIndex >= 0) onViewAyah(surahIndex + 1, index - surahRanges[surahIndex].first + 1)
        }
    }
    return listState
}

// Scale that fits the image into the constraints, and the offset that centres it.
@Composable
internal fun rememberRatioOffset(constraints: Constraints, imageSize: Size): Pair<Float, IntOffset> = remember(constraints, imageSize) {
    // An unspecified image size gives scale 1 and no offset.
    if (imageSize != Size.Unspecified) {
        // Each ratio is available pixels over image size on one axis, and the smaller one fits the
        // whole image. The axis with room to spare gets half the surplus as offset. For example,
        // constraints 1000x1000 with a 500x800 image give ratios 2 and 1.25, so the scale is 1.25
        // and the x offset is (2 - 1.25) * 500 / 2 = 187.
        val aspectRatio = constraints.maxWidth / imageSize.width
        val imageAspectRatio = constraints.maxHeight / imageSize.height
        // With unbounded height only the width counts: the image scales to the width with no
        // offset.
        if (constraints.maxHeight != Constraints.Infinity) {
            val contentRatio = minOf(aspectRatio, imageAspectRatio)
            contentRatio to IntOffset(if (aspectRatio > imageAspectRatio) ((aspectRatio - imageAspectRatio) * imageSize.width / 2).toInt() else 0, if (aspectRatio < imageAspectRatio) ((imageAspectRatio - aspectRatio) * imageSize.height / 2).toInt() else 0)
        } else aspectRatio to IntOffset.Zero
    } else 1.0f to IntOffset.Zero
}
