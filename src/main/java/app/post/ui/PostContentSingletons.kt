/*
 * Holds composable content blocks as fields of one object, so every caller reuses the same
 * instance; the lazy-item blocks emit nothing.
 */
package app.post.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Today
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.compose.base.getString
import app.resources.calendarStrings

internal object PostContentSingletons {
    val lambda1: @Composable LazyItemScope.() -> Unit = {}
    val lambda2: @Composable LazyItemScope.() -> Unit = {}
    /**
     * Row content: a calendar icon with no content description, followed by the localized today
     * label read through getString.
     */
    val lambda3: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Filled.Today,
            contentDescription = null
        )
        Text(getString(calendarStrings.todayLabel))
    }
    val lambda4: @Composable LazyItemScope.() -> Unit = {}
}
