package sheet

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.setValue
import app.animation.AnimationSpec
import app.backpress.DragState
import app.backpress.verticalNestedScroll

internal class AdaptiveSheetState(
    initialValue: AdaptiveSheetValue,
    sheetType: AdaptiveSheetType,
    animationSpec: AnimationSpec<Float>,
    confirmStateChange: (AdaptiveSheetValue) -> Boolean
) : DragState<AdaptiveSheetValue>(initialValue, animationSpec, confirmStateChange) {
    /**
     * Compose state, so readers of sheetType recompose when setSheetType changes it.
     */
    private var sheetTypeState by mutableStateOf(sheetType)
    val sheetType: AdaptiveSheetType get() = sheetTypeState
    /**
     * Always vertical whatever the sheetType, and fixed at construction.
     */
    val nestedScrollConnection = verticalNestedScroll(this)

    fun setSheetType(newSheetType: AdaptiveSheetType) {
        sheetTypeState = newSheetType
    }

    suspend fun collapse() {
        animateTo(AdaptiveSheetValue.Collapsed)
    }

    suspend fun expand() {
        animateTo(AdaptiveSheetValue.Expanded)
    }

    val isCollapsed: Boolean
        get() = currentValue == AdaptiveSheetValue.Collapsed
    val isExpanded: Boolean
        get() = currentValue == AdaptiveSheetValue.Expanded

    companion object {
        /**
         * The saved list holds currentValue at index 0 and sheetType at index 1. Restore casts by
         * position, so both sides must keep this order. animationSpec and confirmStateChange are
         * passed in again, not saved.
         */
        fun saver(
            animationSpec: AnimationSpec<Float>,
            confirmStateChange: (AdaptiveSheetValue) -> Boolean
        ) = Saver<AdaptiveSheetState, Any>(
            save = { listOf(it.currentValue, it.sheetType) },
            restore = {
                @Suppress("UNCHECKED_CAST")
                val restoredList = it as List<Any>
                AdaptiveSheetState(
                    initialValue = restoredList[0] as AdaptiveSheetValue,
                    animationSpec = animationSpec,
                    sheetType = restoredList[1] as AdaptiveSheetType,
                    confirmStateChange = confirmStateChange
                )
            }
        )
    }
}
