/*
 * Draws the checker calendar as stacked layers in one Box. CalendarContent fills it, a top-centred
 * overlay shows while isLoading is true, and a bottom bar shows while isVisible is true. The bar's
 * size goes to OffsetWidthChange together with infoHeight, the state CalendarContent reads as its
 * bottom padding, so the calendar is laid out again with room for the bar. Clicking the bar runs
 * listState.K(0) and then calendarView.hideDialog(). The bar is enabled only while isEditing is
 * true.
 */
package app.checker

import a0.a0_2
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.withHorizontalPadding
import kotlinx.coroutines.launch
import alredor.shared.app.prayerchecker.CalendarView

/**
 * The states are kept as State objects and read through .value inside invoke, so each read
 * subscribes the composition and a change recomposes this column.
 */
internal class CheckerCalendarColumn(
    private val listState: a0_2,
    private val calendarView: CalendarView,
    private val calendarState: State<CalendarView.CalendarModel>,
    private val isLoading: State<Boolean>,
    private val isVisible: State<Boolean>,
    private val isEditing: State<Boolean>,
) {
    /**
     * The operator form lets a caller render the column as column(innerPadding), usually with a
     * scaffold's padding.
     */
    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        // consumeWindowInsets marks these insets as used, so nested inset padding does not apply
        // them a second time after padding applies them here.
        Modifier.consumeWindowInsets(innerPadding).padding(innerPadding).let { modifier ->
            Box(
                modifier = modifier,
            ) {
                // Measured height of the bottom info, reported back through onSizeChanged
                remember { mutableStateOf(Dp(0f)) }.let { infoHeight ->
                    CalendarContent(
                        state = calendarState.value,
                        listState = listState,
                        bottomPadding = infoHeight.value,
                        calendarView = calendarView,
                        modifier = Modifier.withHorizontalPadding(),
                    )
                    // Plain fades with no size animation, so the loading overlay appears and
                    // disappears without resizing anything.
                    fadeIn().let { fade ->
                        fadeOut().let { fadeExit ->
                            val loading = isLoading.value
                            // Box children overlap, so this overlay draws over the top of the
                            // calendar instead of taking layout space.
                            AnimatedVisibility(
                                visible = loading,
                                modifier = Modifier.align(Alignment.TopCenter),
                                enter = fade,
                                exit = fadeExit,
                            ) {
                                AnimatedCountContent(listState, calendarState)
                            }
                        }
                    }
                    val visible = isVisible.value
                    // The bar also overlaps the calendar's bottom edge, which is why
                    // CalendarContent takes infoHeight as its bottom padding.
                    AnimatedVisibility(
                        visible = visible,
                        modifier = Modifier.fillMaxWidth().align(Alignment.BottomCenter),
                        enter = fadeIn() + expandVertically(),
                        exit = shrinkVertically() + fadeOut(),
                    ) {
                        // Density keys the remembered OffsetWidthChange, so a density change
                        // builds a new one with the current value.
                        LocalDensity.current.let { density ->
                            rememberCoroutineScope().let { scope ->
                                val editing = isEditing.value
                                // The padding comes before onSizeChanged, so the reported size
                                // excludes this 8 dp margin on each side.
                                Modifier.padding(8.dp)
                                    .onSizeChanged(remember(density) { OffsetWidthChange(density, infoHeight) })
                                    .let { infoModifier ->
                                        BottomInfo(
                                            onClick = {
                                                scope.launch {
                                                    // Both calls run in order inside one coroutine, and
                                                    // that coroutine is cancelled if this bar leaves
                                                    // composition.
                                                    listState.K(0)
                                                    calendarView.hideDialog()
                                                }
                                            },
                                            enabled = editing,
                                            modifier = infoModifier,
                                        )
                                    }
                            }
                        }
                    }
                }
            }
        }
    }
}
