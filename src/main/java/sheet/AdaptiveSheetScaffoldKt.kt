/*
 * A scaffold that lays out a body, a draggable sheet, a floating action button and a snackbar,
 * with the sheet docked at the bottom or at the side according to its state's sheet type.
 * AdaptiveSheetScaffold reads the available space, builds collapsed and expanded swipe anchors
 * from the peek height and the sheet's measured size, and passes the four slots to a custom layout
 * that places the sheet at the live swipe offset. The private extension helpers each switch on the
 * sheet type, so that height and width, y and x, and vertical and horizontal swap together for the
 * side case. The remember functions create the shared state; the sheet state survives recreation
 * and takes the sheet type passed in on each composition.
 */
package sheet

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.FabPosition
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.collapse
import androidx.compose.ui.semantics.expand
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt
import kotlinx.coroutines.launch
import app.backpress.SwipeDefaults
import swipe.swipeable

// Gap between the floating action button and the end of the layout.
private val FabSpacing = 16.dp

/**
 * Builds the sheet's swipe anchors and accessibility actions from the measured layout, then hands
 * every slot and the sheet's offset state to AdaptiveSheetScaffoldStack for placement.
 */
@Composable
fun AdaptiveSheetScaffold(
    sheetContent: @Composable ColumnScope.() -> Unit,
    modifier: Modifier = Modifier,
    scaffoldState: AdaptiveSheetScaffoldState = rememberAdaptiveSheetScaffoldState(),
    topBar: @Composable (() -> Unit)? = null,
    snackbarHost: @Composable (SnackbarHostState) -> Unit = { SnackbarHost(it) },
    floatingActionButton: @Composable (() -> Unit)? = null,
    floatingActionButtonPosition: FabPosition = FabPosition.End,
    sheetSwipeEnabled: Boolean = true,
    sheetShape: Shape = SheetDefaults.shape,
    sheetTonalElevation: Dp = SheetDefaults.Elevation,
    sheetContainerColor: Color = MaterialTheme.colorScheme.surfaceContainerLow,
    sheetContentColor: Color = contentColorFor(sheetContainerColor),
    sheetPeekHeight: Dp = SheetDefaults.height,
    containerColor: Color = MaterialTheme.colorScheme.surface,
    contentColor: Color = contentColorFor(containerColor),
    content: @Composable (PaddingValues) -> Unit,
) {
    val scope = rememberCoroutineScope()

    BoxWithConstraints(modifier = modifier) {
        // The main-axis length of the available space: max height for a bottom sheet, max width
        // for a side sheet.
        val layoutSize = scaffoldState.layoutSize(constraints).toFloat()
        val peekHeightPx = with(LocalDensity.current) { sheetPeekHeight.toPx() }
        // Starts at the full layout size and is replaced by the sheet's measured main-axis size
        // once it is positioned, which moves the Expanded anchor.
        var sheetSize by remember { mutableStateOf(layoutSize) }

        // Anchors are offsets from the top, or start, of the layout. For example, with layoutSize
        // 800, a peek of 56 px and a measured sheet of 500 px, Collapsed sits at 744 and Expanded
        // at 300.
        val sheetModifier = Modifier
            .nestedScroll(scaffoldState.sheetState.nestedScrollConnection)
            .swipeable(
                state = scaffoldState.sheetState,
                anchors = mapOf(
                    layoutSize - peekHeightPx to SheetState.Collapsed,
                    layoutSize - sheetSize to SheetState.Expanded,
                ),
                orientation = scaffoldState.orientation(),
                enabled = sheetSwipeEnabled,
                resistance = null,
            )
            .semantics {
                // Accessibility actions only make sense when the sheet can actually move.
                if (peekHeightPx != sheetSize) {
                    // Offers only the action that moves away from the current state: expand while
                    // collapsed, collapse otherwise.
                    if (scaffoldState.sheetState.isCollapsed) {
                        expand {
                            // The state's own confirmValueChange is consulted before animating;
                            // the action still returns true when the change is refused.
                            if (scaffoldState.sheetState.confirmValueChange(SheetState.Expanded)) {
                                // The semantics action cannot suspend, so the animation is
                                // launched in the remembered coroutine scope.
                                scope.launch { scaffoldState.sheetState.expand() }
                            }
                            true
                        }
                    } else {
                        collapse {
                            if (scaffoldState.sheetState.confirmValueChange(SheetState.Collapsed)) {
                                scope.launch { scaffoldState.sheetState.collapse() }
                            }
                            true
                        }
                    }
                }
            }

        AdaptiveSheetScaffoldStack(
            scaffoldState = scaffoldState,
            body = {
                Surface(
                    color = containerColor,
                    contentColor = contentColor,
                ) {
                    Column(Modifier.fillMaxSize()) {
                        topBar?.invoke()
                        // Padding by the peek height keeps body content clear of the sheet while
                        // it is collapsed.
                        content(scaffoldState.contentPadding(sheetPeekHeight))
                    }
                }
            },
            sheet = {
                Surface(
                    modifier = sheetModifier
                        .sheetSizeIn(scaffoldState.sheetState, sheetPeekHeight)
                        .onGloballyPositioned {
                            // Feeds the measured size back into the Expanded anchor, so it tracks
                            // the sheet's actual content size.
                            sheetSize = when (scaffoldState.sheetState.sheetType) {
                                SheetType.Bottom -> it.size.height
                                SheetType.Side -> it.size.width
                            }.toFloat()
                        },
                    shape = sheetShape,
                    color = sheetContainerColor,
                    contentColor = sheetContentColor,
                    tonalElevation = sheetTonalElevation,
                ) {
                    Column {
                        sheetContent()
                    }
                }
            },
            floatingActionButton = {
                Box {
                    // Wrapping in a Box keeps exactly one child per slot even when no button is
                    // given, which the layout's destructuring relies on.
                    floatingActionButton?.invoke()
                }
            },
            snackbarHost = {
                Box {
                    snackbarHost(scaffoldState.snackbarHostState)
                }
            },
            sheetOffset = scaffoldState.sheetState.offset,
            floatingActionButtonPosition = floatingActionButtonPosition,
        )
    }
}

/**
 * A custom layout: the body takes the incoming constraints and sets the layout's size, and the
 * other three children are measured loosely and placed relative to it and to the sheet offset.
 */
@Composable
private fun AdaptiveSheetScaffoldStack(
    scaffoldState: AdaptiveSheetScaffoldState,
    body: @Composable () -> Unit,
    sheet: @Composable () -> Unit,
    floatingActionButton: @Composable () -> Unit,
    snackbarHost: @Composable () -> Unit,
    sheetOffset: State<Float>,
    floatingActionButtonPosition: FabPosition,
) {
    Layout(
        content = {
            body()
            sheet()
            floatingActionButton()
            snackbarHost()
        }
    ) { measurables, constraints ->
        val bodyPlaceable = measurables.first().measure(constraints)

        layout(
            bodyPlaceable.width,
            bodyPlaceable.height
        ) {
            bodyPlaceable.placeRelative(0, 0)

            // Minimum sizes are dropped so the sheet, button and snackbar take their own size up
            // to the body's bounds; the destructuring needs exactly three children after the body.
            val (sheetPlaceable, fabPlaceable, snackbarPlaceable) = measurables.drop(1).map {
                it.measure(constraints.copy(minWidth = 0, minHeight = 0))
            }

            // Reading the offset state inside the placement block means swipe movement reruns
            // placement.
            val sheetOffsetPx = sheetOffset.value.roundToInt()
            sheetPlaceable.placeRelative(scaffoldState.sheetPosition(sheetOffsetPx))

            val sheetType = scaffoldState.sheetState.sheetType
            // Position of the button along the sheet's edge.
            val fabCrossPosition = when (sheetType) {
                // For a 1080 px wide body, a 168 px button and 16 dp spacing of 42 px, End gives
                // 1080 - 168 - 42 = 870, and Center gives (1080 - 168) / 2 = 456.
                SheetType.Bottom -> if (floatingActionButtonPosition == FabPosition.Center) {
                    (bodyPlaceable.width - fabPlaceable.width) / 2
                } else {
                    bodyPlaceable.width - fabPlaceable.width - FabSpacing.roundToPx()
                }
                SheetType.Side -> if (floatingActionButtonPosition == FabPosition.Center) {
                    (bodyPlaceable.height - fabPlaceable.height) / 2
                } else {
                    bodyPlaceable.height - fabPlaceable.height - FabSpacing.roundToPx()
                }
            }
            val fabMainSize = when (sheetType) {
                SheetType.Bottom -> fabPlaceable.height
                SheetType.Side -> fabPlaceable.width
            }
            // The button is centered on the sheet's edge.
            val fabMainPosition = sheetOffsetPx - fabMainSize / 2
            when (sheetType) {
                SheetType.Bottom -> fabPlaceable.placeRelative(fabCrossPosition, fabMainPosition)
                SheetType.Side -> fabPlaceable.placeRelative(fabMainPosition, fabCrossPosition)
            }

            // The snackbar is always centered along the bottom of the body, whatever the sheet
            // type.
            snackbarPlaceable.placeRelative(
                (bodyPlaceable.width - snackbarPlaceable.width) / 2,
                bodyPlaceable.height - snackbarPlaceable.height,
            )
        }
    }
}

// Keeps the sheet at least as large as its peek height along its main axis.
private fun Modifier.sheetSizeIn(sheetState: AdaptiveSheetState, peekHeight: Dp): Modifier {
    // Also fills the cross axis, so a bottom sheet spans the full width and a side sheet the full
    // height.
    return when (sheetState.sheetType) {
        SheetType.Bottom -> fillMaxWidth().heightIn(min = peekHeight)
        SheetType.Side -> fillMaxHeight().widthIn(min = peekHeight)
    }
}

/**
 * Supplies layoutSize, the length against which both anchors are measured.
 */
private fun AdaptiveSheetScaffoldState.layoutSize(constraints: Constraints): Int {
    return when (sheetState.sheetType) {
        SheetType.Bottom -> constraints.maxHeight
        SheetType.Side -> constraints.maxWidth
    }
}

/**
 * Turns the single swipe offset into a y offset for a bottom sheet or an x offset for a side
 * sheet.
 */
private fun AdaptiveSheetScaffoldState.sheetPosition(offset: Int): IntOffset {
    return when (sheetState.sheetType) {
        SheetType.Bottom -> IntOffset(0, offset)
        SheetType.Side -> IntOffset(offset, 0)
    }
}

/**
 * Matches the swipe direction to the axis along which the sheet moves.
 */
private fun AdaptiveSheetScaffoldState.orientation(): Orientation {
    return when (sheetState.sheetType) {
        SheetType.Bottom -> Orientation.Vertical
        SheetType.Side -> Orientation.Horizontal
    }
}

// Leaves room for the peeking sheet below or beside the body.
private fun AdaptiveSheetScaffoldState.contentPadding(peekHeight: Dp): PaddingValues {
    // For a side sheet the padding goes on the end edge, which follows layout direction, as
    // placeRelative does when placing the sheet.
    return when (sheetState.sheetType) {
        SheetType.Bottom -> PaddingValues(bottom = peekHeight)
        SheetType.Side -> PaddingValues(end = peekHeight)
    }
}

@Composable
fun rememberAdaptiveSheetScaffoldState(
    sheetState: AdaptiveSheetState = rememberAdaptiveSheetState(SheetState.Collapsed),
    snackbarHostState: SnackbarHostState = remember { SnackbarHostState() },
): AdaptiveSheetScaffoldState {
    // A new scaffold state is built only when either argument changes identity.
    return remember(sheetState, snackbarHostState) {
        AdaptiveSheetScaffoldState(sheetState, snackbarHostState)
    }
}

@Composable
fun rememberAdaptiveSheetState(
    initialValue: SheetState,
    sheetType: SheetType = rememberDeviceOrientationSheetType(),
    animationSpec: AnimationSpec<Float> = SwipeDefaults.defaultSpec,
    confirmValueChange: (SheetState) -> Boolean = { true },
): AdaptiveSheetState {
    // The Saver gets the animation spec and confirm callback for rebuilding the state on restore;
    // initialValue and sheetType are used only on first creation, and a different animationSpec
    // key makes a fresh state.
    val sheetState = rememberSaveable(
        animationSpec,
        saver = AdaptiveSheetState.Saver(animationSpec, confirmValueChange),
    ) {
        AdaptiveSheetState(initialValue, sheetType, animationSpec, confirmValueChange)
    }
    // The type follows the current window, while the saved state keeps its position.
    if (sheetState.sheetType != sheetType) {
        sheetState.setSheetType(sheetType)
    }
    return sheetState
}
