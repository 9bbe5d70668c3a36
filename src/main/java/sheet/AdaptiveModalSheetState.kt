/*
 * Holds drag state for a modal sheet whose values include Hidden, HalfExpanded and Expanded, using
 * anchors, currentValue and animateTo inherited from DragState. The sheet type is Compose state,
 * so readers recompose when setSheetType changes it. The Saver stores only the current value and
 * type; the other constructor arguments come from the Saver's own parameters on restore.
 */
package sheet

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.setValue
import androidx.compose.animation.core.AnimationSpec
import app.backpress.DragState
import app.backpress.horizontalNestedScroll
import app.backpress.verticalNestedScroll

class AdaptiveModalSheetState(
    initialValue: SheetValue,
    sheetType: SheetType,
    animationSpec: AnimationSpec<Float>,
    val skipHalfExpanded: Boolean,
    confirmStateChange: (SheetValue) -> Boolean
) : DragState<SheetValue>(initialValue, animationSpec, confirmStateChange) {
    init {
        // Construction throws IllegalArgumentException if half expansion is skipped yet is the
        // starting value.
        if (skipHalfExpanded) {
            require(initialValue != SheetValue.HalfExpanded) {
                "The initial value must not be set to HalfExpanded if skipHalfExpanded is set " +
                        "to true."
            }
        }
    }

    private var sheetTypeState by mutableStateOf(sheetType)
    val sheetType: SheetType get() = sheetTypeState
    /**
     * Chosen once from the constructor argument, vertical for Bottom and horizontal otherwise, so
     * a later setSheetType does not change the scroll direction.
     */
    val nestedScrollConnection = if (sheetType == SheetType.Bottom) {
        verticalNestedScroll(this)
    } else horizontalNestedScroll(this)

    fun setSheetType(newSheetType: SheetType) {
        sheetTypeState = newSheetType
    }

    suspend fun expand() {
        animateTo(SheetValue.Expanded)
    }

    /**
     * Reads the current anchor map, so the answer depends on anchors already being set.
     */
    fun hasHalfExpandedState() = anchors.values.contains(SheetValue.HalfExpanded)

    suspend fun halfExpand() {
        // Returns without animating when no half-expanded anchor exists, rather than targeting a
        // missing anchor.
        if (!hasHalfExpandedState()) return
        animateTo(SheetValue.HalfExpanded)
    }

    suspend fun hide() {
        animateTo(SheetValue.Hidden)
    }

    val isVisible: Boolean
        get() = currentValue != SheetValue.Hidden

    /**
     * Opens to the half-expanded anchor when present, otherwise straight to Expanded.
     */
    suspend fun show() {
        if (hasHalfExpandedState()) {
            animateTo(SheetValue.HalfExpanded)
        } else animateTo(SheetValue.Expanded)
    }

    companion object {
        fun Saver(
            animationSpec: AnimationSpec<Float>,
            skipHalfExpanded: Boolean,
            confirmStateChange: (SheetValue) -> Boolean
        ) = Saver<AdaptiveModalSheetState, Any>(
            save = { listOf(it.currentValue, it.sheetType) },
            restore = {
                @Suppress("UNCHECKED_CAST")
                val restoredList = it as List<Any>
                AdaptiveModalSheetState(
                    initialValue = restoredList[0] as SheetValue,
                    animationSpec = animationSpec,
                    sheetType = restoredList[1] as SheetType,
                    skipHalfExpanded = skipHalfExpanded,
                    confirmStateChange = confirmStateChange
                )
            }
        )
    }
}
