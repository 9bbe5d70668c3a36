/*
 * Marks a calendar day can carry: None, Unknown, Done, PartlyDone or Undone.
 */
package calendar

enum class CalendarDayState {
    None,
    Unknown,
    Done,
    PartlyDone,
    Undone,
}
