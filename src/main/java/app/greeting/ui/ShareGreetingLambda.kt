/*
 * Starts sharing without blocking the caller: each invoke launches a new coroutine in scope that
 * runs a fresh ShareGreetingCoroutine.
 */
package app.greeting.ui

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import analytics.AnalyticsLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Repeated invokes launch separate coroutines that can overlap; each coroutine's lifetime follows
 * scope.
 */
internal class ShareGreetingLambda(private val scope: CoroutineScope, private val sharing: MutableState<Boolean>, private val bitmapProvider: MutableState<(() -> Bitmap?)?>, private val context: Context, private val analytics: AnalyticsLogger, private val editorState: State<*>) : () -> Unit { override fun invoke() { scope.launch { ShareGreetingCoroutine(sharing, bitmapProvider, context, analytics, editorState).run() } } }
