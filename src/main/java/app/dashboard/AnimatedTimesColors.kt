package app.dashboard

import androidx.compose.ui.graphics.Color

/**
 * The dial's colours: the sky from night through dawn and day to dusk, the sun, the accent of the
 * centre line and the countdown, and the ticks, markers and labels on a dark and on a light sky.
 */
internal class AnimatedTimesColors(
    val nightSky: Color,
    val dawnSky: Color,
    val daySky: Color,
    val duskSky: Color,
    val sun: Color,
    val accent: Color,
    val lineOnDark: Color,
    val markerOnDark: Color,
    val labelOnDark: Color,
    val lineOnLight: Color,
    val markerOnLight: Color,
    val labelOnLight: Color,
) {
    companion object {
        fun create() = AnimatedTimesColors(
            nightSky = Color(0xFF0D1B2A),
            dawnSky = Color(0xFFE8A87C),
            daySky = Color(0xFF87CEEB),
            duskSky = Color(0xFFC06C84),
            sun = Color(0xFFFFD54F),
            accent = Color(0xFFFF7043),
            lineOnDark = Color(0xCCFFFFFF),
            markerOnDark = Color(0xFFFFFFFF),
            labelOnDark = Color(0xFFFFFFFF),
            lineOnLight = Color(0x99000000),
            markerOnLight = Color(0xFF1B3A5C),
            labelOnLight = Color(0xFF102030),
        )
    }
}
