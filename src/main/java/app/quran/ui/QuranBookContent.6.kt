package app.quran.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect

import analytics.LogScreen
import app.backpress.handleModalSheetBackPress
import app.compose.base.EmptyContent
import app.compose.base.AppLocals.bottomNavigationController as LocalAppUIController
import app.compose.base.contentWindowInsets
import app.quran2.QuranBookInfo
import app.quran2.QuranIdle
import app.quran2.QuranInfo
import app.quran2.QuranTextInfo
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import alredor.shared.app.quran.QuranInitialSetup
import alredor.shared.app.quran.QuranView
import alredor.shared.app.quran.SettingsChild
import sheet.AdaptiveModalSheetLayout
import sheet.AdaptiveModalSheetState
import sheet.SheetType
import sheet.SheetValue
import sheet.rememberDeviceOrientationSheetType
import sheet.rememberSheetState

@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun QuranBookContent(
    component: QuranView,
    modifier: Modifier = Modifier,
) {
    LogScreen("Quran book")

    val state by component.state.subscribeAsState()
    val scope = rememberCoroutineScope()

    val quran = state.quran
    val sheetType = rememberDeviceOrientationSheetType()
    val sheetState: AdaptiveModalSheetState =
        rememberSheetState(
            initialValue = SheetValue.Hidden,
            sheetType = sheetType,
            confirmValueChange = {
                if (it == SheetValue.Hidden) {
                    component.onDismissSheet()
                }
                true
            },
        )

    // Back closes the sheet through the component, as a swipe does, so the settings child and the
    // sheet stay in step.
    sheetState.handleModalSheetBackPress(component::onDismissSheet)

    val settingsChild = state.settingsChild

    // Settings sheet follows the selected settings child
    LaunchedEffect(settingsChild, sheetState.sheetType) {
        // This is keyed on the sheet type too, so after a rotation the new sheet kind is shown or
        // hidden to match the current child.
        if (state.settingsChild == SettingsChild.NoneChild) {
            if (sheetState.currentValue != SheetValue.Hidden) {
                sheetState.hide()
            }
        } else if (sheetState.currentValue == SheetValue.Hidden) {
            sheetState.expand()
        }
    }

    val isBottom by remember(sheetType) {
        derivedStateOf { sheetType == SheetType.Bottom }
    }

    // The side-sheet layout hides the app bottom bar for the whole screen.
    if (!isBottom) {
        LocalAppUIController.current.HideBottomBarEffect()
    }

    // This is shared by the top bar and the bottom layout. It starts visible and returns to
    // visible whenever the focus effect is disposed.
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
        contentWindowInsets = contentWindowInsets(),
    ) { innerPadding ->
        val contentModifier = Modifier.consumeWindowInsets(innerPadding).padding(innerPadding)
        when (quran) {
            QuranIdle -> {
                // Any other setup state shows nothing.
                when (val setup = state.initialSetup) {
                    is QuranInitialSetup.NoInitialSetup -> EmptyContent()
                    is QuranInitialSetup.SetupQuranAndReciter -> SetupContent(
                        setup,
                        component,
                        contentModifier
                    )
                    else -> {}
                }
            }

            is QuranInfo -> {
                when (val info = quran.content) {
                    is QuranTextInfo -> {
                        // Item index range of each chapter in the ayah list
                        val ayahRanges = remember {
                            // Chapters are laid out back to back and each range spans ayahCount +
                            // 1 items. Adjacent ranges share their boundary index. For example,
                            // counts 7 and 286 give 0..7 and 7..293. Because remember has no key,
                            // the ranges are built once while this branch stays composed.
                            var start = 0
                            quran.chapters.items.map { chapter ->
                                IntRange(start, chapter.ayahCount + start).also { start = it.last }
                            }
                        }
                        val playing = quran.playing
                        // Keying on playing rebuilds the derived state when playback changes.
                        // Inside it, reads of quran still re-derive the selection.
                        val selection by remember(playing) {
                            derivedStateOf { ayahSelectionOf(quran) }
                        }
                        val listState = rememberAyahListState(
                            quran.position,
                            ayahRanges,
                            component::onAyahScrolled
                        )
                        // Keying on listState rebuilds the derived chapter when a different list
                        // state is returned.
                        val visibleChapter by remember(listState) {
                            derivedStateOf { visibleChapterOf(ayahRanges, listState) }
                        }
                        // The list scrolls each time the selection changes, including when it
                        // becomes null.
                        LaunchedEffect(selection) {
                            scrollToSelection(ayahRanges, listState, selection)
                        }

                        var focusRect by remember { mutableStateOf<Rect?>(null) }
                        // A new rect cancels the pending clear and schedules another one. Setting
                        // it to null re-runs the effect with a null key.
                        LaunchedEffect(focusRect) {
                            clearFocusRectLater { focusRect = null }
                        }

                        if (isBottom) {
                            Column {
                                // The top bar, bottom bar and player are hidden only while an ayah
                                // is both selected and focused. onDispose runs before every re-run
                                // and on leaving the column, which restores them first. A key
                                // change therefore makes the check start over instead of leaving
                                // the surfaces hidden.
                                DisposableEffect(selection, focusRect) {
                                    if (selection != null && focusRect != null) {
                                        isSurfaceVisible = false
                                    }
                                    onDispose { isSurfaceVisible = true }
                                }
                                // In the bottom layout the app bottom bar is hidden along with the
                                // top bar while an ayah is focused.
                                if (!isSurfaceVisible) {
                                    LocalAppUIController.current.HideBottomBarEffect()
                                }
                                AdaptiveModalSheetLayout(
                                    sheetContent = { SheetContent(sheetType, quran, component, state) },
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
                                // The player is left out of the column while surfaces are hidden,
                                // so the list gets that height.
                                if (isSurfaceVisible) {
                                    showVerticalPlayerController(
                                        quran,
                                        selection,
                                        listState,
                                        component
                                    )
                                }
                            }
                        } else {
                            Row {
                                showHorizontalPlayer(
                                    quran,
                                    selection,
                                    listState,
                                    component
                                )
                                AdaptiveModalSheetLayout(
                                    sheetContent = { SheetContent(sheetType, quran, component, state) },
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
                        val pageListState = rememberPageListState(
                            sheetType,
                            quran.pageIndex,
                            quran.pendingPage,
                            component::onPage,
                        )
                        // One sheet-content lambda serves both layouts and shares the page list
                        // state and coroutine scope with them.
                        val sheetContent = @Composable {
                            BookSheetContent(sheetType, quran, component, state, scope, pageListState)
                        }

                        if (isBottom) {
                            horizontalPlayerController(
                                pageListState,
                                sheetState,
                                sheetContent,
                                quran,
                                info,
                                component,
                                contentModifier,
                            )
                        } else {
                            verticalPlayerController(
                                pageListState,
                                sheetState,
                                sheetContent,
                                quran,
                                info,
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
