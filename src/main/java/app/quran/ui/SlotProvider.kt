package app.quran.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import app.compose.base.PageImageSlots

/** Loading, image and error slots for a page image. */
class SlotProvider(
    val headerModifier: Modifier,
    val index: Int,
    val bodyModifier: Modifier,
    val sizeState: MutableState<Size>,
    val footerModifier: Modifier,
) : PageImageSlots {
    /**
     * Shown while the page image loads, laid out with headerModifier and the page index.
     */
    override val loading: @Composable (Any?) -> Unit = { scope ->
        PageLoadingSlot(headerModifier, index)(scope)
    }

    // Receives the loaded image and records its size in sizeState
    override val success: @Composable (Any?, Any?) -> Unit = { scope, image ->
        PageImageSlot(bodyModifier, sizeState)(scope, image)
    }

    /**
     * Shown when loading fails; the error is passed to PageErrorSlot with footerModifier.
     */
    override val failure: @Composable (Any?, Any?) -> Unit = { scope, error ->
        PageErrorSlot(footerModifier)(scope, error)
    }
}
