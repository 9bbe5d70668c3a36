/*
 * Derives a widget's pixel size from the AppWidgetManager options bundle. The bundle key is chosen
 * by orientation, and the dp value is converted with the display density.
 */
package counter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.util.Size

/**
 * A missing option falls back to 230 dp.
 */
private fun Bundle.getOptionInt(name: String) = getInt(name, 230)

/**
 * Portrait reads the minimum width, while landscape reads the maximum width.
 */
fun getWidgetMaxWidth(options: Bundle, isPortrait: Boolean) = options.getOptionInt(
    when {
        isPortrait -> AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH
        else -> AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH
    }
)

/**
 * Portrait reads the maximum height, while landscape reads the minimum height.
 */
fun getWidgetMaxHeight(options: Bundle, isPortrait: Boolean) = options.getOptionInt(
    when {
        isPortrait -> AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT
        else -> AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT
    }
)

fun getWidgetSize(context: Context, options: Bundle, isPortrait: Boolean): Size {
    val maxWidth = getWidgetMaxWidth(options, isPortrait).dpToPxInt(context)
    val maxHeight = getWidgetMaxHeight(options, isPortrait).dpToPxInt(context)
    return Size(maxWidth, maxHeight)
}

fun getWidgetSizeFromManager(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int): Size {
    val portrait = context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    // Throws a NullPointerException if the manager returns no options bundle for this id.
    val appWidgetOptions = appWidgetManager.getAppWidgetOptions(appWidgetId)!!
    return getWidgetSize(context, appWidgetOptions, portrait)
}

/**
 * Truncates toward zero, so 230 dp at density 2.75 gives 632.5, which becomes 632 px.
 */
private fun Int.dpToPxInt(context: Context) = (this * context.resources.displayMetrics.density).toInt()
