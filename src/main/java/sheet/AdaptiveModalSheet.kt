package sheet

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.semantics.collapse
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.dismiss
import androidx.compose.ui.semantics.expand
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import kotlin.math.max
import kotlin.math.roundToInt
import kotlinx.coroutines.launch
import app.backpress.SwipeDefaults
import swipe.swipeable

/*
 * Modal sheet that is laid out as a bottom sheet or as a side sheet,
 * depending on [AdaptiveModalSheetState.sheetType].
 *
 * Key behaviours:
 *  - Bottom sheet for [SheetType.Bottom], side sheet for [SheetType.Side].
 *  - Has its own scrim that fades in / out (animated).
 *  - Supports expanded / half-expanded states.
 */

/**
 * Scrim — semi-transparent overlay that fades in / out when the sheet
 * opens or closes.
 *
 * Nothing is drawn when [scrimColor] is [Color.Unspecified].
 *
 * @param scrimColor  Base color before alpha animation. Typically [ModalSheetDefaults.scrimColor].
 * @param onClose    Called when the user taps the scrim.
 * @param visible    Whether the scrim should be shown (drives the fade animation and tap handling).
 */
@Composable
private fun Scrim(
    scrimColor: Color,
    onClose: () -> Unit,
    visible: Boolean,
) {
    // With an unspecified color there is no scrim at all, so taps outside the sheet reach the
    // background content.
    if (scrimColor == Color.Unspecified) return

    val alpha by animateFloatAsState(
        targetValue = if (visible) 1f else 0f,
        animationSpec = TweenSpec(),
    )

    // Taps and the click action are only attached while visible, so a scrim that is fading out
    // does not block input to the content behind it.
    val dismissModifier = if (visible) {
        Modifier
            .pointerInput(onClose) { detectTapGestures { onClose() } }
            .semantics(mergeDescendants = true) {
                contentDescription = "close sheet"
                onClick { onClose(); true }
            }
    } else Modifier

    Canvas(Modifier.fillMaxSize().then(dismissModifier)) {
        drawRect(color = scrimColor, alpha = alpha)
    }
}

// ----------------------------------------------------------------------------------------- Sheet content host
/**
 * Shows [content] with a modal sheet on top of it. The sheet is laid out as a bottom
 * sheet or as a side sheet, depending on [AdaptiveModalSheetState.sheetType].
 *
 * @param sheetContent  Composable content of the sheet.
 * @param sheetState   Adaptive sheet state.
 * @param content      Composable content behind the sheet.
 */
@Composable
fun AdaptiveModalSheetLayout(
    sheetContent: @Composable ColumnScope.() -> Unit,
    modifier: Modifier = Modifier,
    sheetState: AdaptiveModalSheetState = rememberAdaptiveModalSheetState(
        initialValue = SheetValue.Hidden,
    ),
    shape: Shape = ModalSheetDefaults.shape,
    elevation: Dp = ModalSheetDefaults.elevation,
    containerColor: Color = MaterialTheme.colorScheme.surface,
    contentColor: Color = contentColorFor(containerColor),
    scrimColor: Color = ModalSheetDefaults.scrimColor,
    content: @Composable () -> Unit,
) {
    val scope = rememberCoroutineScope()
    BoxWithConstraints(modifier) {
        // Offsets are measured from the leading edge of the layout, so an offset of fullSize
        // places the sheet just outside it.
        val fullSize = maxSheetSize(sheetState, constraints).toFloat()
        // Measured size of the sheet along its axis; null until the sheet has been laid out
        val sheetSize = remember { mutableStateOf<Float?>(null) }

        Box(Modifier.fillMaxSize()) {
            // Background content
            content()

            // Scrim — fade-in/out based on the sheet's target value
            Scrim(
                scrimColor = scrimColor,
                onClose = {
                    if (sheetState.confirmValueChange(SheetValue.Hidden)) {
                        scope.launch { sheetState.hide() }
                    }
                },
                visible = sheetState.targetValue != SheetValue.Hidden,
            )
        }

        // Sheet container — bottom sheet or side sheet
        val sheetAlignment = when (sheetState.sheetType) {
            SheetType.Bottom -> Modifier.fillMaxWidth().graphicsLayer()
            SheetType.Side -> Modifier.fillMaxHeight()
        }

        Surface(
            modifier = withAnchors(
                modifier = sheetAlignment
                    .offset {
                        // Until the sheet has been measured there are no anchors, so the sheet is
                        // placed at fullSize, just past the edge and out of view, instead of at
                        // offset 0 where it would show fully open for a frame.
                        val offset = if (sheetState.anchors.isEmpty()) fullSize else sheetState.offset.value
                        // The offset is rounded to whole pixels and applied to y for a bottom
                        // sheet and to x for a side sheet.
                        sheetOffsetPx(sheetState, offset.roundToInt())
                    }
                    .nestedScroll(sheetState.nestedScrollConnection),
                state = sheetState,
                fullSize = fullSize,
                sheetSize = sheetSize,
            ).onSizeChanged {
                // Storing the measured size recomposes the layout, which rebuilds the anchors in
                // withAnchors from the new size.
                sheetSize.value = measuredSheetSize(sheetState, it).toFloat()
            }.semantics {
                // Accessibility actions are only exposed while the sheet is visible.
                if (sheetState.isVisible) {
                    dismiss {
                        if (sheetState.confirmValueChange(SheetValue.Hidden)) {
                            scope.launch { sheetState.hide() }
                        }
                        // The action reports itself as handled even when confirmValueChange
                        // rejects the change.
                        true
                    }
                    // Expand is offered only from HalfExpanded; collapse is offered from any other
                    // visible value, and only when a half-expanded state exists.
                    if (sheetState.currentValue == SheetValue.HalfExpanded) {
                        expand {
                            if (sheetState.confirmValueChange(SheetValue.Expanded)) {
                                scope.launch { sheetState.expand() }
                            }
                            true
                        }
                    } else if (sheetState.hasHalfExpandedState()) {
                        collapse {
                            if (sheetState.confirmValueChange(SheetValue.HalfExpanded)) {
                                scope.launch { sheetState.halfExpand() }
                            }
                            true
                        }
                    }
                }
            },
            shape = shape,
            color = containerColor,
            contentColor = contentColor,
            tonalElevation = elevation,
        ) {
            Column(content = sheetContent)
        }
    }
}

// ----------------------------------------------------------------------------------------- Private helpers

private fun withAnchors(
    modifier: Modifier,
    state: AdaptiveModalSheetState,
    fullSize: Float,
    sheetSize: State<Float?>,
): Modifier {
    val sheetSizeValue = sheetSize.value
    // No swipe handling is attached before the first measurement, because the anchors depend on
    // the sheet size.
    val swipeModifier = if (sheetSizeValue != null) {
        val midPoint = fullSize / 2
        // A half-expanded anchor only makes sense when the sheet is at least half the available
        // size. With fullSize 2000 and a sheet of 800, midPoint 1000 would open further than
        // Expanded at 1200, so only Hidden (2000) and Expanded (1200) are kept.
        val newAnchors = if (sheetSizeValue < midPoint || state.skipHalfExpanded) {
            mapOf(
                fullSize to SheetValue.Hidden,
                (fullSize - sheetSizeValue) to SheetValue.Expanded,
            )
        } else {
            // With fullSize 2000 and a sheet of 1600, the anchors are Hidden 2000, HalfExpanded
            // 1000 and Expanded 400.
            mapOf(
                fullSize to SheetValue.Hidden,
                midPoint to SheetValue.HalfExpanded,
                max(0f, fullSize - sheetSizeValue) to SheetValue.Expanded,
            )
        }
        Modifier.swipeable(
            state = state,
            anchors = newAnchors,
            orientation = sheetOrientation(state),
            enabled = state.currentValue != SheetValue.Hidden,
            resistance = null,
        )
    } else Modifier
    return modifier.then(swipeModifier)
}

/** @return the layout size available to the sheet along its axis. */
private fun maxSheetSize(state: AdaptiveModalSheetState, constraints: Constraints): Int = when (state.sheetType) {
    SheetType.Bottom -> constraints.maxHeight
    SheetType.Side -> constraints.maxWidth
}

/** @return the measured size of the sheet along its axis. */
private fun measuredSheetSize(state: AdaptiveModalSheetState, size: IntSize): Int = when (state.sheetType) {
    SheetType.Bottom -> size.height
    SheetType.Side -> size.width
}

/** @return the sheet offset along its axis as an [IntOffset]. */
private fun sheetOffsetPx(state: AdaptiveModalSheetState, offset: Int): IntOffset = when (state.sheetType) {
    SheetType.Bottom -> IntOffset(x = 0, y = offset)
    SheetType.Side -> IntOffset(x = offset, y = 0)
}

private fun sheetOrientation(
    state: AdaptiveModalSheetState,
): Orientation = when (state.sheetType) {
    SheetType.Bottom -> Orientation.Vertical
    SheetType.Side -> Orientation.Horizontal
}

// ----------------------------------------------------------------------------------------- Rememberable state

/**
 * Creates and remembers an [AdaptiveModalSheetState] for use with [AdaptiveModalSheetLayout].
 */
@Composable
fun rememberAdaptiveModalSheetState(
    initialValue: SheetValue,
    sheetType: SheetType = rememberDeviceOrientationSheetType(),
    animationSpec: AnimationSpec<Float> = SwipeDefaults.defaultSpec,
    confirmValueChange: (SheetValue) -> Boolean = { true },
): AdaptiveModalSheetState = rememberAdaptiveModalSheetState(
    initialValue = initialValue,
    sheetType = sheetType,
    animationSpec = animationSpec,
    skipHalfExpanded = false,
    confirmValueChange = confirmValueChange,
)

@Composable
fun rememberAdaptiveModalSheetState(
    initialValue: SheetValue,
    sheetType: SheetType = rememberDeviceOrientationSheetType(),
    animationSpec: AnimationSpec<Float> = SwipeDefaults.defaultSpec,
    skipHalfExpanded: Boolean,
    confirmValueChange: (SheetValue) -> Boolean = { true },
): AdaptiveModalSheetState = rememberSaveable(
    initialValue,
    animationSpec,
    skipHalfExpanded,
    saver = AdaptiveModalSheetState.Saver(
        animationSpec = animationSpec,
        skipHalfExpanded = skipHalfExpanded,
        confirmStateChange = confirmValueChange,
    ),
) {
    AdaptiveModalSheetState(
        initialValue,
        sheetType,
        animationSpec,
        skipHalfExpanded,
        confirmValueChange,
    )
}.also { state ->
    // Keep sheetType in sync with the current value; the saved state is not keyed on it,
    // so without this it would stay at the value of the first composition.
    if (state.sheetType != sheetType) state.setSheetType(sheetType)
}
