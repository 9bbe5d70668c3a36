/*
 * Marks sharing true, waits one second, takes a bitmap from the provider, shares it with the
 * editor state's shareText, logs share_greeting, then sets sharing false.
 */
package app.greeting.ui

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import analytics.AnalyticsLogger
import kotlinx.coroutines.delay

/**
 * If the provider or its bitmap is null, nothing is shared or logged, but sharing is still reset
 * to false.
 */
internal class ShareGreetingCoroutine(private val sharing: MutableState<Boolean>, private val bitmapProvider: MutableState<(() -> Bitmap?)?>, private val context: Context, private val analytics: AnalyticsLogger, private val editorState: State<*>) { suspend fun run() { sharing.setSharing(true); /* Short pause before capturing the greeting image. */ delay(1000L); val bitmap = bitmapProvider.getBitmapProvider()?.invoke(); if (bitmap != null) { context.shareBitmap(bitmap, editorState.getEditorState().shareText); analytics.logEvent("share_greeting") }; sharing.setSharing(false) } }
