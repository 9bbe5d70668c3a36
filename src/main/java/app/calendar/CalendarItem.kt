package app.calendar

/**
 * Marker interface for calendar view items.
 */
interface CalendarItem
