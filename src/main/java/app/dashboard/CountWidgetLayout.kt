package app.dashboard

/**
 * The dial's strip: its scale (pixels per millisecond and per hour), its size, how many view widths
 * it spans, and how much a marker's circle and stem grow next to the current time.
 */
internal class CountWidgetLayout(
    val pixelsPerMs: Float,
    val pixelsPerHour: Float,
    val width: Float,
    val height: Float,
    val screens: Float,
    val scale: Float,
    val circleScale: Float,
    val stemScale: Float,
)
