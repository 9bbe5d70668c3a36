/*
 * Sets an activity's Compose content, reusing a ComposeView already present in the content frame
 * instead of stacking another.
 */
package app.platform

import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionContext
import androidx.compose.ui.platform.ComposeView

fun ComponentActivity.setContent(
    parent: CompositionContext? = null,
    content: @Composable () -> Unit
) {
    val contentView = window.decorView.findViewById<ViewGroup>(android.R.id.content)
    // Only the first child is checked; if it is missing or not a ComposeView, a new view is
    // created.
    val existingView = contentView?.getChildAt(0) as? ComposeView

    if (existingView != null) {
        existingView.setParentCompositionContext(parent)
        existingView.setContent(content)
    } else {
        val composeView = ComposeView(this)
        composeView.setParentCompositionContext(parent)
        composeView.setContent(content)
        // The new view wraps its content in both dimensions rather than filling the window.
        setContentView(composeView, WrapContentParams)
    }
}

private val WrapContentParams = ViewGroup.LayoutParams(
    ViewGroup.LayoutParams.WRAP_CONTENT,
    ViewGroup.LayoutParams.WRAP_CONTENT
)
