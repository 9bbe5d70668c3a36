/*
 * Holds an observable enabled flag that handleClick turns off, runs the click, then turns back on
 * after duration milliseconds in a coroutine launched on scope.
 */
package app.compose.base

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

data class DoubleClickState(
    private val scope: CoroutineScope,
    private val initialEnabled: Boolean = true,
    val duration: Long,
) {
    private val enabledState: MutableState<Boolean> = mutableStateOf(initialEnabled)

    val isEnabled: Boolean
        get() = enabledState.value

    private fun setEnabled(enabled: Boolean) {
        this.enabledState.value = enabled
    }

    /**
     * handleClick itself does not check isEnabled; callers gate on it, as clickable does through
     * isEnabled.
     */
    fun handleClick(onClick: () -> Unit) {
        setEnabled(enabled = false)
        onClick()
        scope.launch {
            delay(duration)
            setEnabled(enabled = true)
        }
    }
}
