/*
 * Two empty lazy-item composable blocks held as object fields, each one shared instance that
 * renders nothing.
 */
package app.post.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object UserPostContentSingletons {
    val lambda1: @Composable LazyItemScope.() -> Unit = {}
    val lambda2: @Composable LazyItemScope.() -> Unit = {}
}
