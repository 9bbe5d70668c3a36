package app.dashboard

import android.graphics.Paint
import graphics.ShapePaint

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
)
