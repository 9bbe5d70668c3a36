/*
 * Derives an item key from its date through LocalizedStrings, ignoring the index.
 */
package app.checker

import app.resources.LocalizedStrings
import calendar.CalendarChecker

private class DayKeyMapper {
    fun keyOf(index: Int, item: CalendarChecker): Any {
        return LocalizedStrings.getPrayerFullText(item.date)
    }
}
