package app.dashboard

import android.graphics.Paint
import androidx.compose.ui.graphics.Paint as ShapePaint

/**
 * Holds the paints used to draw the prayer times.
 *
 * @property linePaint Paint for the line
 * @property indicatorPaint Paint for the position indicator
 * @property circlePaint Paint for the prayer time circles
 * @property txtDefaultTimePaint Time text style
 * @property txtPrayerNamePaint Prayer name text style
 * @property txtPrayerTimePaint Prayer time text style
 * @property txtRemainingTimePaint Remaining time text style
 */
internal class PrayerPaints(
    val linePaint: ShapePaint,
    val indicatorPaint: ShapePaint,
    val circlePaint: ShapePaint,
    val txtDefaultTimePaint: Paint,
    val txtPrayerNamePaint: Paint,
    val txtPrayerTimePaint: Paint,
    val txtRemainingTimePaint: Paint
) {
    // The same paints under the names the dial draws with.
    val hourTickPaint get() = linePaint
    val currentLinePaint get() = indicatorPaint
    val markerPaint get() = circlePaint
    val hourTextPaint get() = txtDefaultTimePaint
    val iconTextPaint get() = txtPrayerNamePaint
    val labelTextPaint get() = txtPrayerTimePaint
    val countdownTextPaint get() = txtRemainingTimePaint
}
