package calendar

import time.CalendarDate

/**
 * Here date overrides a property that AdSessionListener declares.
 */
data class CalendarDay(

  override val date: CalendarDate,
  val isCurrentDay: Boolean,
  val selected: Boolean,
  val enabled: Boolean,
  val state: CalendarDayState
) : AdSessionListener
