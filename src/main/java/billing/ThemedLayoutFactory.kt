/*
 * Builds a PrayerWidgetLayout for a context using the stored dark flag, with layout params that
 * fill the parent in both width and height.
 */
package billing

import android.content.Context
import android.view.ViewGroup

internal class ThemedLayoutFactory(private val dark: Boolean) : (Context) -> PrayerWidgetLayout {
    override fun invoke(context: Context): PrayerWidgetLayout =
        PrayerWidgetLayout(
            context,
            dark,
        ).apply {
            layoutParams =
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                )
        }
}
