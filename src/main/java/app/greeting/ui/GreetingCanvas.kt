/*
 * Draws the greeting card: a box shaped to the photo's aspect ratio, the photo filling it, and
 * each of the model's texts laid over it. GreetingCanvas publishes, through bitmapProvider, a
 * function that draws the card's current on-screen area into a bitmap. Each PlacedText keeps its
 * position, width and handle visibility in one SelectionHandleState, which the text, its two icons
 * and small helper objects read and write from offset, size, drag and pointer callbacks. Selection
 * flows back to the editor. When a text's visible flag turns true while the text is not selected,
 * OnSelectCurrentText is sent. The close icon sends OnRemoveText.
 */
package app.greeting.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.SwapHoriz
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import alredor.core.ImageSize
import alredor.shared.app.greeting.GreetingEditOption
import alredor.shared.app.greeting.GreetingEditView
import alredor.shared.app.greeting.GreetingEditor
import app.compose.base.LoadImage
import app.compose.base.getString
import app.resources2.MainResources
import textstyle.TextEntry

/**
 * The card: the photo with the placed texts on it. The text being edited shows its handles (unless
 * the card is being shared); [bitmapProvider] gets what draws the card as it is on screen.
 */
@Composable
internal fun GreetingCanvas(
    model: GreetingEditView.Model,
    component: GreetingEditView,
    sharing: Boolean,
    bitmapProvider: MutableState<(() -> Bitmap?)?>,
    modifier: Modifier = Modifier,
) {
    // The hosting view; drawToBitmap draws this view, and the bitmap keeps only the part inside
    // the card's bounds.
    val view = LocalView.current
    // Starts at 1.8 and is overwritten by ImageSlotContent once the photo loads.
    val ratioState = remember { mutableStateOf(1.8f) }
    // The box's shape follows ratioState, so it changes shape once the photo's ratio is known.
    // clipToBounds keeps texts offset past the edge from drawing outside the card.
    BoxWithConstraints(
        modifier
            .aspectRatio(ratioState.value)
            .clipToBounds()
            .onGloballyPositioned { coordinates ->
                val bounds = coordinates.boundsInRoot()
                // Replaced at each placement so it captures the latest bounds in root coordinates;
                // nothing is drawn until a caller invokes the function.
                bitmapProvider.value = { drawToBitmap(view, bounds) }
            },
    ) {
        val imageModifier = Modifier.fillMaxSize()
        LoadImage(
            url = model.photoId,
            size = ImageSize.Size3X,
            modifier = imageModifier,
            renderContent = ImageSlotContent(imageModifier, ratioState),
        )
        // The card's maximum size in pixels. Each text keeps it in its handle state.
        val container = ContainerSize(constraints.maxWidth.toFloat(), constraints.maxHeight.toFloat())
        // The text under edit, or null when the editing option is not EditGreeting.
        val editing = (model.editingOption as? GreetingEditOption.EditGreeting)?.text
        for (entry in model.editingTexts) {
            // Keying by id keeps each text's remembered handle state with that text when texts are
            // added, removed or reordered, instead of following list positions.
            key(entry.id) {
                // While sharing, no text is selected, so the drawn card shows no handles.
                // Otherwise only the text whose id matches the edited one is selected.
                PlacedText(entry, !sharing && editing?.id == entry.id, container, component)
            }
        }
    }
}

/**
 * One text on the photo, centred until its box is narrowed. A tap chooses it for editing; the chosen
 * one has a handle on its left edge that narrows or widens its box and one on its top-right corner
 * that takes it off.
 */
@Composable
private fun PlacedText(entry: TextEntry, selected: Boolean, container: ContainerSize, component: GreetingEditView) {
    // Created once per text with the size at first composition. Later size changes reach it
    // through the SideEffect below, not through remember.
    val state = remember { SelectionHandleState(container.width, container.height) }
    // Lets the select and remove callbacks, which are created once, send the latest entry instead
    // of the one captured when they were made.
    val current by rememberUpdatedState(entry)
    // Runs after each successful composition and keeps the state's container size in step with the
    // card's constraints.
    SideEffect { state.size = container }
    // Copies selected into visible whenever selected changes. This hides the handles when another
    // text is chosen.
    LaunchedEffect(selected) { state.visible = selected }
    // Sends the select action only when visible turns true for a text that is not selected. When
    // selected itself set visible, the condition is false, so selecting never loops.
    LaunchedEffect(state.visible) {
        if (state.visible && !selected) component.onGreetingIntent(GreetingEditor.Action.OnSelectCurrentText(current))
    }
    val density = LocalDensity.current
    // Leaves the width to the content while scale is NaN. Otherwise scale is taken as pixels, at
    // least 1, and converted to dp: scale 300 at density 2 gives 150.dp.
    Box(
        Modifier
            .offset { StartOffsetGetter(state).getStartPx(this) }
            .onSizeChanged { WidthSetter(state).setWidthPx(it) }
            .then(if (state.scale.isNaN()) Modifier else Modifier.width(with(density) { state.scale.coerceAtLeast(1f).toDp() }))
            .background(entry.background.toColor())
            .pointerInput(state) { with(DragStateCollector(state)) { collectDragEnd() } },
    ) {
        Text(entry.text, style = entry.textStyle())
    }
    // Handles show only for the selected, visible text once startSize holds a measured size, not
    // Size.Unspecified.
    if (selected && state.visible && state.startSize != Size.Unspecified) {
        // Each horizontal drag delta, in pixels, is applied to the shared state.
        val drag = rememberDraggableState { DragDeltaApplier(state).applyDragDelta(it) }
        // Its offset is read from the shared state and its measured size is written back to it.
        // The text and both icons read and write that one state, so their layouts depend on one
        // another.
        Icon(
            imageVector = Icons.Filled.SwapHoriz,
            contentDescription = null,
            modifier = Modifier
                .offset { WidthGetter(state).getWidthPx(this) }
                .onSizeChanged { EndOffsetSetter(state).setEndPx(it) }
                .background(Color.White, CircleShape)
                .draggable(drag, Orientation.Horizontal),
        )
        // Tapping sends OnRemoveText with the latest entry. Unlike the swap icon, this one has an
        // accessibility label.
        Icon(
            imageVector = Icons.Filled.Close,
            contentDescription = getString(MainResources.greetingEditorRemoveText),
            modifier = Modifier
                .offset { EndOffsetGetter(state).getEndPx(this) }
                .onSizeChanged { StartOffsetSetter(state).setStartPx(it) }
                .background(Color.White, CircleShape)
                .clickable { component.onGreetingIntent(GreetingEditor.Action.OnRemoveText(current)) },
        )
    }
}

/** Draws [view]'s part within [bounds] (its root's coordinates) into a new bitmap; an empty part gives none. */
private fun drawToBitmap(view: View, bounds: Rect): Bitmap? {
    // A size under one pixel would truncate to 0, and Bitmap.createBitmap rejects a zero size; for
    // example, a width of 0.6 returns null here.
    if (bounds.width < 1f || bounds.height < 1f) return null
    // Sizes are truncated, so bounds of 300.7 by 200.2 give a 300 by 200 bitmap.
    val bitmap = Bitmap.createBitmap(bounds.width.toInt(), bounds.height.toInt(), Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    // Moves the bounds' top-left corner to the bitmap's origin, so the rest of the view falls
    // outside and is cut off.
    canvas.translate(-bounds.left, -bounds.top)
    view.draw(canvas)
    return bitmap
}
