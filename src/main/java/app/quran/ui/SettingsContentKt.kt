/*
 * Renders the Quran settings screens with Jetpack Compose and Material 3. QuranSettingsContent
 * subscribes to the component's model and picks one screen by the type of the current child
 * settings, showing the root list when there is none. Each screen wraps a Scaffold whose top app
 * bar takes its navigation icon from the same component, and fills a LazyColumn through a
 * LazyListScope extension that passes the settings and component to a content holder. The book and
 * font screens take their content insets from zeroInsets and have no bottom bar, while the other
 * screens keep the Scaffold defaults and show SettingsBottomBar. formatHms turns millisecond
 * durations into colon-separated text.
 */
package app.quran.ui

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import app.compose.base.rememberStringArrayResource
import app.compose.base.zeroInsets
import app.quran2.AudioDownloadSettings
import app.quran2.BookSettings
import app.quran2.FontSettings
import app.quran2.PageDownloadSettings
import app.quran2.ReciterSettings
import app.resources.StringArrays
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import alredor.shared.app.quran.QuranView2
import kotlin.time.DurationUnit
import kotlin.time.toDuration

@Composable
fun QuranSettingsContent(component: QuranView2, modifier: Modifier = Modifier) {
    // subscribeAsState turns the Decompose model value into Compose state, so each new model
    // recomposes this function and can switch to another screen.
    val state by component.model.subscribeAsState()
    // Binding the subject to settings smart-casts it in each branch, so every screen receives its
    // own settings type and not the whole model.
    when (val settings = state.childSettings) {
        // A null childSettings means no sub-screen is open; this branch passes the whole model
        // instead of one settings object and does not pass modifier on.
        null -> QuranRootSettings(state, component)
        is ReciterSettings -> ReciterSettingsContent(settings, component, modifier)
        is BookSettings -> BookSettingsContent(settings, component, modifier)
        is FontSettings -> FontSettingsContent(settings, component, modifier)
        is AudioDownloadSettings -> AudioDownloadsContent(settings, component, modifier)
        is PageDownloadSettings -> PageDownloadsContent(settings, component, modifier)
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun QuranRootSettings(state: QuranView2.Model, component: QuranView2) {
    // The list gets paddingValues only as padding, with no consumeWindowInsets call as the other
    // screens make.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { QuranRootSettingsTitle() },
                navigationIcon = { SettingsNavigationIcon(component) },
            )
        },
        bottomBar = { SettingsBottomBar() },
    ) { paddingValues ->
        LazyColumn(
            modifier = Modifier.padding(paddingValues),
        ) {
            quranRootSettingsItems(state, component)
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
private fun ReciterSettingsContent(
    settings: ReciterSettings,
    component: QuranView2,
    modifier: Modifier = Modifier,
) {
    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = { ReciterSettingsTitle() },
                navigationIcon = { SettingsNavigationIcon(component) },
            )
        },
        bottomBar = { SettingsBottomBar() },
    ) { innerPadding ->
        LazyColumn(
            modifier = Modifier.padding(innerPadding).consumeWindowInsets(innerPadding),
        ) {
            reciterSettingsItems(settings, component)
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
private fun BookSettingsContent(
    settings: BookSettings,
    component: QuranView2,
    modifier: Modifier = Modifier,
) {
    // contentWindowInsets comes from zeroInsets rather than the Scaffold default, so innerPadding
    // is built from the top bar and those insets only.
    val insets = zeroInsets
    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = { BookSettingsTitle() },
                navigationIcon = { SettingsNavigationIcon(component) },
            )
        },
        contentWindowInsets = insets,
    ) { innerPadding ->
        LazyColumn(
            modifier = Modifier.padding(innerPadding).consumeWindowInsets(innerPadding),
        ) {
            bookSettingsItems(settings, component)
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun FontSettingsContent(
    settings: FontSettings,
    component: QuranView2,
    modifier: Modifier = Modifier,
) {
    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = { FontSettingsTitle() },
                navigationIcon = { SettingsNavigationIcon(component) },
                actions = { FontSettingsActions(component) },
            )
        },
        contentWindowInsets = zeroInsets,
    ) { innerPadding ->
        LazyColumn(
            modifier = Modifier.padding(innerPadding).consumeWindowInsets(innerPadding),
        ) {
            fontSettingsItems(settings, component)
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun PageDownloadsContent(
    settings: PageDownloadSettings,
    component: QuranView2,
    modifier: Modifier = Modifier,
) {
    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = { PageDownloadsTitle(settings).renderTitle() },
                navigationIcon = { SettingsNavigationIcon(component) },
                actions = { PageDownloadsActions(component) },
            )
        },
        bottomBar = { SettingsBottomBar() },
    ) { innerPadding ->
        LazyColumn(
            modifier = Modifier.padding(innerPadding).consumeWindowInsets(innerPadding),
        ) {
            pageDownloadItems(settings, component)
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
private fun AudioDownloadsContent(
    settings: AudioDownloadSettings,
    component: QuranView2,
    modifier: Modifier = Modifier,
) {
    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = { AudioDownloadsTitle(settings) },
                navigationIcon = { SettingsNavigationIcon(component) },
            )
        },
        bottomBar = { SettingsBottomBar() },
    ) { innerPadding ->
        val labels = rememberStringArrayResource(StringArrays.surahNames)
        // labels holds the surahNames string array and is passed with settings to
        // audioDownloadItems, so the list builder gets the names alongside the download data.
        LazyColumn(
            modifier = Modifier.padding(innerPadding).consumeWindowInsets(innerPadding),
        ) {
            audioDownloadItems(settings, labels, component)
        }
    }
}

// Formats a millisecond duration as "h:m:s", or "m:s" when under an hour.
internal fun formatHms(durationMs: Long): String {
    // Zero is a special case that returns "~0", not "00:00".
    if (durationMs == 0L) return "~0"
    val duration = durationMs.toDuration(DurationUnit.MILLISECONDS)
    // Each step truncates to whole units, e.g. 3,723,000 ms gives 1 hour and leaves 2,723,000 ms,
    // which gives 45 minutes and 23 seconds, so "01:45:23".
    val hours = duration.inWholeHours
    val rem = duration - hours.toDuration(DurationUnit.HOURS)
    val minutes = rem.inWholeMinutes
    val seconds = (rem - minutes.toDuration(DurationUnit.MINUTES)).inWholeSeconds
    // Hours are kept only when positive, e.g. 65,000 ms gives 0 hours and "01:05"; 999 ms gives
    // "00:00".
    val parts = if (hours > 0) arrayOf(hours, minutes, seconds) else arrayOf(minutes, seconds)
    // Parts below 10 get a leading zero and larger ones print as they are, so 100 hours shows as
    // "100".
    return parts.joinToString(separator = ":") { n -> if (n < 10) "0$n" else "$n" }
}

// The pieces of the Quran settings screens, each handing over to its content holder.

@Composable
internal fun QuranRootSettingsTitle() = QuranSettingsLambdas.lambda1()

@Composable
internal fun ReciterSettingsTitle() = QuranSettingsLambdas.lambda4()

@Composable
internal fun BookSettingsTitle() = QuranSettingsLambdas.lambda5()

@Composable
internal fun FontSettingsTitle() = QuranSettingsLambdas.lambda7()

@Composable
internal fun SettingsBottomBar() = QuranSettingsLambdas.lambda2()

/**
 * A new NavigationIconContent is built from component on each call and its content() draws the
 * icon.
 */
@Composable
internal fun SettingsNavigationIcon(component: QuranView2) = NavigationIconContent(component).content()

/**
 * With RowScope as receiver this can be called from TopAppBar actions, and with() makes the holder
 * the receiver for content() while RowScope stays in scope.
 */
@Composable
internal fun RowScope.FontSettingsActions(component: QuranView2) = with(TopAppBarContent(component)) { content() }

@Composable
internal fun RowScope.PageDownloadsActions(component: QuranView2) = with(PageDownloadsAppBar(component)) { renderAppBar() }

@Composable
internal fun AudioDownloadsTitle(settings: AudioDownloadSettings) =
    AudioDownloadsTitleComposable(settings).composeDownloadTitle()

/**
 * The holder is invoked as a function on this LazyListScope, so its items go straight into the
 * enclosing LazyColumn.
 */
internal fun LazyListScope.quranRootSettingsItems(state: QuranView2.Model, component: QuranView2) =
    LazyColumnContent(state, component)(this)

internal fun LazyListScope.reciterSettingsItems(settings: ReciterSettings, component: QuranView2) =
    ReciterLazyColumnContent(settings, component)(this)

internal fun LazyListScope.bookSettingsItems(settings: BookSettings, component: QuranView2) =
    BookLazyListContent(settings, component).defineItems(this)

/**
 * Font settings items come from PageListBuilder, whose addItems adds them to this scope.
 */
internal fun LazyListScope.fontSettingsItems(settings: FontSettings, component: QuranView2) =
    PageListBuilder(settings, component).addItems(this)

internal fun LazyListScope.pageDownloadItems(settings: PageDownloadSettings, component: QuranView2) =
    PageDownloadsList(settings, component).addItems(this)

/**
 * labels is forwarded unchanged, so its order is the order the builder receives.
 */
internal fun LazyListScope.audioDownloadItems(
    settings: AudioDownloadSettings,
    labels: Array<String>,
    component: QuranView2,
) = AudioDownloadsListBuilder(settings, labels, component).populateLazyColumn(this)
