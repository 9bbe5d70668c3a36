package calendar

import time.CalendarDate

/**
 * Here date overrides the property that CalendarCell declares.
 */
data class CalendarDay(

  override val date: CalendarDate,
  val isCurrentDay: Boolean,
  val isSelected: Boolean,
  val enabled: Boolean,
  val state: CalendarDayState
) : CalendarCell
