/*
 * Converts dp to pixels by scaling with the screen's dpi over 160; at 320 dpi, 10dp gives 20px.
 */
package ads2

import android.content.Context

fun dpToPx(context: Context, dp: Float): Float {
    return convertDpToPx(context, dp)
}

private fun convertDpToPx(context: Context, dp: Float): Float {
    val displayMetrics = context.resources.displayMetrics
    val densityDpi = displayMetrics.densityDpi.toFloat()
    val px = dp * (densityDpi / 160F)
    return px
}
