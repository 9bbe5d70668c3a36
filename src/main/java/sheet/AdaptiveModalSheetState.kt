package sheet

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.setValue
import app.animation.AnimationSpec
import app.backpress.DragState
import app.backpress.horizontalNestedScroll
import app.backpress.verticalNestedScroll

internal class AdaptiveModalSheetState(
    initialValue: AdaptiveModalSheetValue,
    sheetType: AdaptiveSheetType,
    animationSpec: AnimationSpec<Float>,
    val skipHalfExpanded: Boolean,
    confirmStateChange: (AdaptiveModalSheetValue) -> Boolean
) : DragState<AdaptiveModalSheetValue>(initialValue, animationSpec, confirmStateChange) {
    /**
     * HalfExpanded cannot be the starting value when it is skipped. Saver restore goes through
     * this check too, and throws if such a value was saved.
     */
    init {
        if (skipHalfExpanded) {
            require(initialValue != AdaptiveModalSheetValue.HalfExpanded) {
                "The initial value must not be set to HalfExpanded if skipHalfExpanded is set " +
                        "to true."
            }
        }
    }

    private var sheetTypeState by mutableStateOf(sheetType)
    val sheetType: AdaptiveSheetType get() = sheetTypeState
    /**
     * Chosen once from the constructor's sheetType. A later setSheetType does not swap this
     * connection.
     */
    val nestedScrollConnection = if (sheetType == AdaptiveSheetType.Bottom) {
        verticalNestedScroll(this)
    } else horizontalNestedScroll(this)

    fun setSheetType(newSheetType: AdaptiveSheetType) {
        sheetTypeState = newSheetType
    }

    suspend fun expand() {
        animateTo(AdaptiveModalSheetValue.Expanded)
    }

    /**
     * True only when the current anchors include HalfExpanded.
     */
    fun hasHalfExpandedState() = anchors.values.contains(AdaptiveModalSheetValue.HalfExpanded)

    suspend fun halfExpand() {
        // Returns without animating when there is no HalfExpanded anchor.
        if (!hasHalfExpandedState()) return
        animateTo(AdaptiveModalSheetValue.HalfExpanded)
    }

    suspend fun hide() {
        animateTo(AdaptiveModalSheetValue.Hidden)
    }

    val isVisible: Boolean
        get() = currentValue != AdaptiveModalSheetValue.Hidden

    suspend fun show() {
        // Opens to HalfExpanded when that anchor exists, otherwise opens fully expanded.
        if (hasHalfExpandedState()) {
            animateTo(AdaptiveModalSheetValue.HalfExpanded)
        } else animateTo(AdaptiveModalSheetValue.Expanded)
    }

    companion object {
        /**
         * Saves only currentValue, then sheetType, and restore reads them back by that index
         * order. animationSpec, skipHalfExpanded and confirmStateChange come from the caller, not
         * from saved state.
         */
        fun saver(
            animationSpec: AnimationSpec<Float>,
            skipHalfExpanded: Boolean,
            confirmStateChange: (AdaptiveModalSheetValue) -> Boolean
        ) = Saver<AdaptiveModalSheetState, Any>(
            save = { listOf(it.currentValue, it.sheetType) },
            restore = {
                @Suppress("UNCHECKED_CAST")
                val restoredList = it as List<Any>
                AdaptiveModalSheetState(
                    initialValue = restoredList[0] as AdaptiveModalSheetValue,
                    animationSpec = animationSpec,
                    sheetType = restoredList[1] as AdaptiveSheetType,
                    skipHalfExpanded = skipHalfExpanded,
                    confirmStateChange = confirmStateChange
                )
            }
        )
    }
}
