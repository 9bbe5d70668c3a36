package app.core.symbols

import app.settings.Prayer

/** The sign drawn above a prayer time: a moon for the night's times, a sun for the day's. */
fun prayerSymbol(prayer: Prayer): String = when (prayer) {
    Prayer.Fajr, Prayer.Isha, Prayer.Tahajjud -> "\u263E"
    Prayer.Sunrise, Prayer.Sunset, Prayer.Maghrib -> "\u25D2"
    else -> "\u2600"
}
