/*
 * Turns an index into a key by passing it and its item to keyMapper.
 */
package app.checker

import calendar.CalendarChecker

class IndexedItemMapper(
    private val keyMapper: (Int, CalendarChecker) -> Any,
    private val items: List<CalendarChecker>,
) {
    fun itemAt(index: Int): Any {
        return keyMapper(index, items[index])
    }
}
