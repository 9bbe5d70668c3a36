package app.dashboard

import app.settings.Prayer

/** One time on the dial: its prayer, its title, its time as text and its position on the strip (px). */
internal class PrayerMarker(val prayer: Prayer, val label: String, val time: String, val position: Float)
