/*
 * Captures regions of the screen to PNG files for composables inside ScreenshotHost. The host
 * remembers a state holder and provides it through a composition local. Once, after the first
 * composition, it passes that holder a function that captures the host view, crops it to a given
 * rectangle, writes the crop under the images directory with a random name and returns the file
 * path. Capture uses PixelCopy on API 26 and later, and the activity window is found by unwrapping
 * the context.
 */
package app.compose.base

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.View
import android.view.Window
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import app.settings.getImagesDir
import app.settings.randomAlphanumeric
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.File

/**
 * Reading this local outside a ScreenshotHost calls the default factory, which throws.
 */
private val LocalScreenshotState = compositionLocalOf<StateHolder>(defaultFactory = ScreenshotHostDefault)

@Composable
fun ScreenshotHost(content: @Composable () -> Unit) {
    val state = rememberScreenshotState()
    CompositionLocalProvider(LocalScreenshotState provides state) {
        val view   = LocalView.current
        val context = LocalContext.current
        content()
        LaunchedEffect(Unit) {
            state.setState {
                saveScreenshotToFile(view, context, it)
            }
        }
    }
}

/**
 * The rectangle is truncated to whole pixels in the view's space. It must fit inside the view's
 * width and height, or Bitmap.createBitmap throws.
 */
private suspend fun saveScreenshotToFile(view: View, context: Context, it: androidx.compose.ui.geometry.Rect): String {
    return suspendCancellableCoroutine { continuation ->
        val activity = context.getActivity()
        val window = activity.window

        // The coroutine resumes only from this callback. If the copy does not succeed, the view
        // is drawn into the bitmap instead.
        view.captureBitmap(window) { bitmap ->
            val item = Bitmap.createBitmap(
                bitmap,
                it.left.toInt(),
                it.top.toInt(),
                it.width.toInt(),
                it.height.toInt()
            )

            val file = File(getImagesDir(), randomAlphanumeric() + ".png")
            file.outputStream().use { stream ->
                item.compress(
                    Bitmap.CompressFormat.PNG,
                    100,
                    stream
                )
            }
            // The lambda recycles the full capture only if the coroutine was cancelled before this
            // resume.
            continuation.resume(file.absolutePath) {
                bitmap.recycle()
            }
        }
    }
}

private fun View.captureBitmap(
    window: Window,
    bitmapCallback: (Bitmap) -> Unit
) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

        val bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888)
        val locationOfViewInWindow = IntArray(2)
        this.getLocationInWindow(locationOfViewInWindow)
        // The copy rectangle is the view's bounds in window coordinates, so the bitmap holds just
        // this view. The result callback is posted to the main thread.
        PixelCopy.request(window, Rect(locationOfViewInWindow[0], locationOfViewInWindow[1], locationOfViewInWindow[0] + this.width, locationOfViewInWindow[1] + this.height), bitmap, {
            if (it == PixelCopy.SUCCESS) {
                bitmapCallback.invoke(bitmap)
            } else {
                val canvas = Canvas(bitmap)
                this@captureBitmap.draw(canvas)
                canvas.setBitmap(null)
                bitmapCallback.invoke(bitmap)
            }
        }, Handler(Looper.getMainLooper()))

    } else {
        // Before API 26 the view is drawn straight into an RGB_565 bitmap, which has no alpha
        // channel, and the callback runs synchronously.
        val bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        this.draw(canvas)
        canvas.setBitmap(null)
        bitmapCallback.invoke(bitmap)
    }
}

/**
 * Walks down ContextWrapper layers until it reaches an Activity. If it reaches a base context that
 * is not a wrapper, it throws IllegalStateException.
 */
fun Context.getActivity(): Activity {
    var currentContext = this
    while (currentContext is ContextWrapper) {
        if (currentContext is Activity) {
            return currentContext
        }
        currentContext = currentContext.baseContext
    }
    throw IllegalStateException("Activity not found")
}

@Composable
fun rememberScreenshotState() = remember { StateHolder() }
