/*
 * Holds drag state for a sheet that moves between Collapsed and Expanded, reusing currentValue and
 * animateTo from DragState. The sheet type is Compose state, so setSheetType makes its readers
 * recompose, while the nested scroll connection is always vertical whatever the type. The Saver
 * stores the current value and type and rebuilds the state from them plus its own arguments.
 */
package sheet

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.setValue
import androidx.compose.animation.core.AnimationSpec
import app.backpress.DragState
import app.backpress.verticalNestedScroll

class AdaptiveSheetState(
    initialValue: SheetState,
    sheetType: SheetType,
    animationSpec: AnimationSpec<Float>,
    confirmStateChange: (SheetState) -> Boolean
) : DragState<SheetState>(initialValue, animationSpec, confirmStateChange) {
    /**
     * Backed by mutableStateOf so reads during composition are observed.
     */
    private var sheetTypeState by mutableStateOf(sheetType)
    val sheetType: SheetType get() = sheetTypeState
    /**
     * Created once at construction with this state as its target.
     */
    val nestedScrollConnection = verticalNestedScroll(this)

    fun setSheetType(newSheetType: SheetType) {
        sheetTypeState = newSheetType
    }

    suspend fun collapse() {
        animateTo(SheetState.Collapsed)
    }

    suspend fun expand() {
        animateTo(SheetState.Expanded)
    }

    val isCollapsed: Boolean
        get() = currentValue == SheetState.Collapsed
    val isExpanded: Boolean
        get() = currentValue == SheetState.Expanded

    companion object {
        fun Saver(
            animationSpec: AnimationSpec<Float>,
            confirmStateChange: (SheetState) -> Boolean
        ) = Saver<AdaptiveSheetState, Any>(
            save = { listOf(it.currentValue, it.sheetType) },
            restore = {
                @Suppress("UNCHECKED_CAST")
                val restoredList = it as List<Any>
                AdaptiveSheetState(
                    initialValue = restoredList[0] as SheetState,
                    animationSpec = animationSpec,
                    sheetType = restoredList[1] as SheetType,
                    confirmStateChange = confirmStateChange
                )
            }
        )
    }
}
