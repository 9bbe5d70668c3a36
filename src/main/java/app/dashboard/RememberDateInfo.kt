package app.dashboard

import alertsettings.PrayerCalculation
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.resources.LocalizedStrings

/**
 * The header texts of one calculated day: the place name, the full date and the Hijri date.
 * Rebuilt only when the calculation changes.
 */
@Composable
fun rememberDateInfo(calculation: PrayerCalculation): DateInfo = remember(calculation) {
    DateInfo(
        place = calculation.place.name,
        date = LocalizedStrings.getPrayerFullText(calculation.date),
        hijriDate = LocalizedStrings.getHijriDateText(calculation.hijriDate),
    )
}
