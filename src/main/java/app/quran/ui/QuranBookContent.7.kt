package app.quran.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import alredor.shared.app.quran.QuranView
import alredor.shared.app.quran.SettingsChild
import app.quran2.QuranInfo
import app.quran2.QuranListType
import app.compose.base.EmptyContent
import pager.pagerTabIndicatorOffset
import sheet.SheetPosition

private val emptyAction: (Any?) -> Unit = {}

// Matches markup such as "[h:12[text]": a rule code, an optional number and the marked text.
private val tajweedRegex = Regex(
    "(\\[[hslnpmqocfwiaudbg]:?[\\d]*\\[[^\\[]*\\])",
    setOf(RegexOption.MULTILINE)
)

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun SheetContent(
    child: SettingsChild,
    position: SheetPosition,
    quranInfo: QuranInfo,
    view: QuranView,
    onPageSelected: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Only None and ChooseList render content here. Any other child shows nothing.
    if (child == SettingsChild.None) {
        EmptyContent()
    } else if (child is SettingsChild.ChooseList) {
        // The side sheet takes half the width and is inset from the system bars. The bottom sheet
        // fills the space it is given.
        val contentModifier = when (position) {
            SheetPosition.Bottom -> modifier.fillMaxSize(1f)
            SheetPosition.Side -> modifier
                .fillMaxWidth(0.5f)
                .padding(WindowInsets.systemBars.asPaddingValues())
        }
        Column(modifier = contentModifier) {
            // Remembered so that the page order, and with it the pager's page count, stays fixed
            // across recompositions.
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
            // This reruns on every page change. The pager opens on page 0, so on first composition
            // a differing stored list type is set to SurahList. The comparison avoids re-setting a
            // type that is already current.
            LaunchedEffect(pagerState.currentPage) {
                val type = pages[pagerState.currentPage]
                if (child.quranListType != type) {
                    view.setQuranListType(type)
                }
            }
            TabRow(
                selectedTabIndex = pagerState.currentPage,
                indicator = { tabPositions ->
                    TabRowDefaults.Indicator(
                        Modifier.pagerTabIndicatorOffset(pagerState, tabPositions)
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
                        QuranChaptersSheet(quranInfo, view::selectSurah)
                    }

                    QuranListType.JuzList -> {
                        juzListSheet(quranInfo, view)
                    }

                    QuranListType.PageList -> {
                        pageListSheet(quranInfo, onPageSelected)
                    }

                    QuranListType.Bookmarks -> {
                        bookmarksSheet(quranInfo.bookmarks, view)
                    }
                }
            }
        }
    }
}

/**
 * Plain text between matches is appended unstyled, and each match contributes only its inner text,
 * coloured by the rule whose code starts it. For "ab[h:12[cd]ef": "ab" is plain, "cd" is styled,
 * and "ef" is plain. A match whose code fits no rule adds nothing.
 */
fun AnnotatedString.Builder.appendTajweed(text: String, darkTheme: Boolean): AnnotatedString.Builder {
    val matches = tajweedRegex.findAll(text)
    val rules = if (darkTheme) darkTajweedRules else lightTajweedRules
    var position = 0
    for (match in matches) {
        val group = match.groups[0]
        if (group != null) {
            if (group.range.first > position) {
                append(text.substring(position, group.range.first))
            }
            for (rule in rules) {
                // The inner text runs from the second "[" to the first "]". The regex keeps "["
                // out of the inner text, so the first "]" after the start is the closing one. In
                // the example above this is substring(8, 10) = "cd".
                if (group.value.startsWith(rule.code)) {
                    withStyle(SpanStyle(color = rule.color)) {
                        append(
                            text.substring(
                                text.indexOf("[", group.range.start + 1) + 1,
                                text.indexOf("]", group.range.start + 1)
                            )
                        )
                    }
                }
            }
            // The match range is inclusive, so the next plain run starts one past its last index.
            position = group.range.last + 1
        }
    }
    // Appends the tail after the last match. When there are no matches, this is the whole text.
    // When the text is empty, nothing is appended.
    if (position < text.length) {
        append(text.substring(position, text.length))
    }
    return this
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun SheetTabs(
    state: PagerState,
    tabs: List<QuranListType>,
    modifier: Modifier = Modifier,
) {
    val scope = rememberCoroutineScope()
    // The hard-coded indices 0–3 must follow the order of the pages list in SheetContent.
    // Selection and scrolling go by index, not by the tab's type.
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
