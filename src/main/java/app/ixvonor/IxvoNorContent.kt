/*
 * Renders a dua book screen. A scaffold's top bar and body both switch on the component's view
 * state: an idle category list, search results, the items of one category, or a single opened
 * item, with a small ad below the body. The model is observed from the component as Compose state,
 * and user actions go back only through component callbacks, so the component alone moves the
 * screen between modes. Search results highlight the first match of the query in each title. Their
 * supporting text is cut to a window of about 400 characters around the match and padded with
 * ellipses.
 */
package app.ixvonor

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import analytics.LogScreen
import app.backpress.NavBackButton
import app.backpress.ProvideContentColor
import app.backpress.SearchBarField
import app.compose.components.rememberAnnotatedString as styledText
import app.compose.base.AppLocals.bottomNavigationController as LocalNavBottomBarController
import app.compose.base.getString
import app.compose.base.zeroInsets
import app.compose.base.localized
import app.icons.AppsIcon
import app.icons.getAsteriskIcon
import app.icons.BirdIcon
import app.icons.BrushIcon
import app.icons.Gesture
import app.icons.Home
import app.icons.LeafGlyphIcon
import app.icons.Notifications
import app.icons.PeopleGlyphIcon
import app.icons.SparkIcon
import app.icons.Spa
import app.icons.TimerGlyphIcon
import app.icons.VisibilityIcon
import app.navigation.ComponentSize
import app.navigation.Screen
import app.resources.LocalizedStrings
import ads.compose.FeedItem
import ads.compose.AdContent
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import dua.DuaCategory
import dua.DuaComponent
import dua.DuaItem
import dua.DuaViewState
import androidx.compose.foundation.shape.CircleShape
import alredor.core.LocaleString
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import java.util.Locale
import kotlinx.coroutines.delay

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun IxvoNorContent(
    component: DuaComponent,
    modifier: Modifier = Modifier,
) {
    LogScreen("Dua book")
    // subscribeAsState turns the component's observable model into Compose state, so each new
    // model recomposes the bar and the body with the current view state.
    val model by component.model.subscribeAsState()

    LocalNavBottomBarController.current.HideBottomBarEffect()

    // With enterAlways, the bar collapses while content scrolls up and comes back on any downward
    // scroll. It only receives those scrolls because the scaffold modifier below wires in its
    // nested scroll connection.
    val scrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior()
    Scaffold(
        modifier = modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            IxvoNorTopBar(model, component, scrollBehavior)
        },
        contentWindowInsets = zeroInsets,
    ) { paddingValues ->
        val categoryListState = rememberLazyListState()
        // All three list states are created above the mode switch. Each list therefore keeps its
        // scroll position while another mode is on screen, instead of being recreated when its
        // branch leaves composition.
        val searchListState = rememberLazyListState()
        val itemListState = rememberLazyListState()
        Column(
            modifier = Modifier.padding(paddingValues)
        ) {

            // Weight 1 gives the mode content all height left over after the ad, so the ad at the
            // bottom keeps its own size whatever the content's length.
            val contentModifier = Modifier.weight(1f)

            when (val viewState = model.viewState) {
                DuaViewState.Idle -> {
                    // This runs each time the Idle branch enters composition. Going back to the
                    // category list resets the search and item lists to the top, so the next
                    // search or category opens at its start, while the category list keeps its own
                    // position.
                    LaunchedEffect(Unit) {
                        searchListState.scrollToItem(0)
                        itemListState.scrollToItem(0)
                    }
                    CategoryListContent(model, categoryListState, component::onSelectCategory, contentModifier)
                }

                is DuaViewState.SearchMode -> {
                    ItemSearchContent(viewState, searchListState, component::onSelectItem, contentModifier)
                }

                is DuaViewState.Selection -> {
                    ItemListContent(viewState.items, itemListState, component::onSelectItem, contentModifier)
                }

                is DuaViewState.View -> {
                    ItemViewContent(viewState.item, contentModifier)
                }
            }

            // Remembered so recompositions keep handing AdContent the same ad item instead of a
            // new one.
            val adItem = remember {
                FeedItem.AdItem.LoadedAdItem(
                    adsFormat = ComponentSize.SmallSized.INSTANCE,
                    adPlace = Screen.IxvoNor.INSTANCE
                )
            }
            AdContent(adItem = adItem, modifier = Modifier.fillMaxWidth())
        }
    }
}

/**
 * Built once and put around packed search snippets on both sides, or only at the end when nothing
 * matched.
 */
private val ellipsis = buildAnnotatedString {
    append("...")
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun IxvoNorTopBar(
    model: DuaComponent.Model,
    component: DuaComponent,
    scrollBehavior: TopAppBarScrollBehavior
) {
    TopAppBar(
        title = {
            when (val viewState = model.viewState) {
                is DuaViewState.SearchMode -> {
                    // Remember has no key, so queryText from the view state seeds the field only
                    // when the search branch first composes. Later model updates do not overwrite
                    // what the user is typing, and the cursor starts at the end of the seeded
                    // text.
                    var searchState by remember {
                        mutableStateOf(
                            TextFieldValue(
                                text = viewState.queryText,
                                selection = TextRange(viewState.queryText.length)
                            )
                        )
                    }

                    // Searches 500 ms after the last edit of the query; a newer edit restarts the wait
                    LaunchedEffect(searchState) {
                        delay(500)
                        component.search(searchState.text)
                    }

                    // Submitting searches at once without the delay. Clearing sets a new empty
                    // value, which also restarts the effect above and runs a search with an empty
                    // query after 500 ms.
                    SearchBarField(
                        value = searchState,
                        onValueChange = { searchState = it },
                        onSearch = { component.search(searchState.text) },
                        onClear = { searchState = TextFieldValue() },
                    )
                }

                is DuaViewState.Idle -> {
                    // Idle has no category or item, so the title is a fixed localized label.
                    Text(text = getString(LocalizedStrings.instance.secondEntryLabel), maxLines = 1)
                }

                is DuaViewState.Selection -> {
                    Text(text = viewState.category.name.localized(), maxLines = 1)
                }

                is DuaViewState.View -> {
                    Text(text = viewState.item.title.localized(), maxLines = 1)
                }
            }
        },
        navigationIcon = {
            NavBackButton(component::onNavigateBack)
        },
        actions = {
            Crossfade(targetState = model.viewState) { viewState ->
                if (viewState !is DuaViewState.SearchMode) {
                    // The crossfade fades the search button out on entering search mode and back
                    // in on leaving it. In every other mode the button is shown.
                    IconButton(onClick = component::onSwitchToSearchMode) {
                        Icon(imageVector = Icons.Default.Search, contentDescription = null)
                    }
                }
            }
            // An open dua is shared from the bar.
            if (model.viewState is DuaViewState.View) IxvoNorTopBarContent(component).topBar(model.viewState)
        },
        scrollBehavior = scrollBehavior,
    )
}

@Composable
private fun CategoryListContent(
    model: DuaComponent.Model,
    listState: LazyListState,
    onSelectCategory: (DuaCategory) -> Unit,
    modifier: Modifier = Modifier
) {
    // Rows are in model order and unkeyed. Tapping one hands its category to the callback, which
    // in this screen is the component's category selection.
    LazyColumn(
        modifier = modifier,
        state = listState
    ) {
        items(model.categories) { category ->
            ListItem(
                headlineContent = { Text(category.name.localized()) },
                leadingContent = { CategoryIcon(category) },
                modifier = Modifier.clickable { onSelectCategory(category) }
            )
        }
    }
}

@Composable
fun CategoryIcon(item: DuaCategory) {
    // Recomputed only when the icon name changes. Names not in the table fall back to the same
    // apps icon used for "others".
    val icon = remember(item.icon) {
        when (item.icon) {
            "day_night" -> Icons.Outlined.TimerGlyphIcon
            "prayer" -> Icons.Filled.BirdIcon
            "purity" -> Icons.Filled.BrushIcon
            "asma" -> Icons.Outlined.LeafGlyphIcon
            "funeral" -> Icons.Filled.Notifications
            "trip" -> Icons.Outlined.getAsteriskIcon()
            "others" -> Icons.Filled.AppsIcon
            "home" -> Icons.Filled.Home
            "salawat" -> Icons.Filled.SparkIcon
            "tawbah" -> Icons.Filled.VisibilityIcon
            "fasting" -> Icons.Filled.Spa
            "family" -> Icons.Outlined.PeopleGlyphIcon
            "health" -> Icons.Filled.Gesture
            else -> Icons.Filled.AppsIcon
        }
    }

    // item.color must be hex digits without a leading '#', for example "4CAF50" becomes "#4CAF50".
    // parseColor throws IllegalArgumentException on text it cannot parse.
    Surface(
        shape = CircleShape,
        color = Color(android.graphics.Color.parseColor("#" + item.color))
    ) {
        // The glyph is drawn white over the category's colored circle.
        ProvideContentColor(Color.White) {
            Icon(imageVector = icon, contentDescription = null)
        }
    }
}

@Composable
private fun ItemListContent(
    list: List<DuaItem>,
    listState: LazyListState,
    onSelectItem: (DuaItem) -> Unit,
    modifier: Modifier = Modifier
) {
    LazyColumn(
        modifier = modifier,
        state = listState
    ) {
        // Keying by id keeps each row's identity when the category's list changes, so ids must be
        // unique within one list.
        items(list, key = { it.id }) { item ->
            ListItem(
                headlineContent = { Text(item.title.localized()) },
                modifier = Modifier.clickable { onSelectItem(item) }
            )
        }
    }
}

@Composable
fun ItemSearchContent(
    state: DuaViewState.SearchMode,
    listState: LazyListState,
    onSelectItem: (DuaItem) -> Unit,
    modifier: Modifier = Modifier
) {

    LazyColumn(
        modifier = modifier,
        state = listState
    ) {
        // Titles keep their full length with the first match marked. Bodies, with the author line
        // appended, are cut down around the match first.
        items(state.items) { item ->
            ListItem(
                headlineContent = {
                    Text(addQueryTextAnnotation(item.title.localized(), state.queryText))
                },
                supportingContent = {
                    Text(
                        addQueryTextAnnotationAndPack(
                            mergeContentAndAuthor(item.body, item.author),
                            state.queryText
                        )
                    )
                },
                modifier = Modifier.clickable { onSelectItem(item) }
            )
        }
    }
}

@Composable
private fun ItemViewContent(item: DuaItem, modifier: Modifier = Modifier) {
    // ClickableText is given an empty click handler. Its style copies the current content color
    // because the default style does not take it from the surrounding theme. Vertical scrolling
    // lets a long body scroll inside the weighted area above the ad.
    ClickableText(
        text = mergeContentAndAuthor(item.body, item.author),
        style = LocalTextStyle.current.copy(color = LocalContentColor.current),
        modifier = modifier
            .padding(horizontal = 8.dp)
            .verticalScroll(rememberScrollState()),
        onClick = { },
    )
}

@Composable
private fun addQueryTextAnnotation(text: AnnotatedString, queryText: String): AnnotatedString {
    // Only the first occurrence is highlighted. Both sides are lowercased char by char so the
    // match does not depend on the device language and indices stay those of the original text.
    // An empty query matches at 0 and adds a zero-length style.
    val index = String(text.text.map { it.lowercaseChar() }.toCharArray())
        .indexOf(String(queryText.map { it.lowercaseChar() }.toCharArray()))
    // No match leaves the text as given, including any styles it already carries.
    return if (index != -1) {
        AnnotatedString.Builder(text).apply {
            // The marked span is as long as the query. With query "sab" found at 12, characters 12
            // to 14 get the primary color and an underline.
            addStyle(
                style = SpanStyle(
                    color = MaterialTheme.colorScheme.primary,
                    textDecoration = TextDecoration.Underline
                ),
                start = index,
                end = index + queryText.length
            )
        }.toAnnotatedString()
    } else {
        text
    }
}

@Composable
private fun addQueryTextAnnotation(content: String, queryText: String): AnnotatedString {
    // Wraps plain text so it can go through the AnnotatedString overload above.
    val annotatedString = buildAnnotatedString {
        append(content)
    }
    return addQueryTextAnnotation(annotatedString, queryText)
}

@Composable
fun mergeContentAndAuthor(content: LocaleString, author: LocaleString?): AnnotatedString {
    val localizedContent = content.localized()
    return if (author != null) {
        // The leading newline puts the author on its own line after the body. Only that line is
        // styled bold in the primary color. With a null author, only the body is returned.
        val authorLine = "\n" + author.localized()
        val styledContent = styledText(localizedContent)
        styledContent + buildAnnotatedString {
            withStyle(
                style = SpanStyle(
                    color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.Bold
                )
            ) {
                append(authorLine)
            }
        }
    } else {
        styledText(localizedContent)
    }
}

@Composable
private fun addQueryTextAnnotationAndPack(
    text: AnnotatedString,
    queryText: String
): AnnotatedString {
    // Here lowercasing uses Locale.ROOT on whole strings, unlike the per-character lowercasing in
    // addQueryTextAnnotation.
    val lowerCaseContent = text.text.lowercase(Locale.ROOT)
    val lowerCaseQuery = queryText.lowercase(Locale.ROOT)
    val index = lowerCaseContent.indexOf(lowerCaseQuery)

    // The window reaches 200 characters on each side of the match start. For a 1000-character text
    // with a match at 50, it keeps 0 until 250. With a match at 600, it keeps 400 until 800. Both
    // windows get "..." before and after.
    val packed = if (index >= 0) {
        // Here, index is considered in lowercase string,
        // It means that it is not necessarily the same index in the original string
        val startIndex = (index - 200).coerceAtLeast(0)
        val endIndex = (index + 200).coerceAtMost(text.length)
        val sub: AnnotatedString = text.subSequence(startIndex, endIndex)
        ellipsis + sub + ellipsis
    } else {
        // Without a match, the first 400 characters are kept, or the whole text if it is shorter,
        // and "..." is added at the end in both cases.
        text.subSequence(0, 400.coerceAtMost(text.length)) + ellipsis
    }
    // Highlighting runs on the packed snippet and searches it again, so the mark lands at the
    // match's position within the snippet, after the leading "...".
    val result = addQueryTextAnnotation(packed, queryText)

    return result
}
