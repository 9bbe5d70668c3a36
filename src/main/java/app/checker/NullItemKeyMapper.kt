/*
 * Always yields null, but first reads items, so an out-of-range index throws.
 */
package app.checker

import calendar.CalendarChecker

class NullItemKeyMapper(
    private val items: List<CalendarChecker>,
) {

    fun nullItemAt(index: Int): Any? {
        items[index]
        return null
    }
}
