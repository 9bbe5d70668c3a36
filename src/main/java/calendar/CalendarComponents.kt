package calendar

import app.broadcast.ComponentContext

/**
 * Settings child of the prayer checker.
 */
interface CalendarComponents

/**
 * Returns the interface type, so callers never depend on NavigateBackComponent.
 */
fun create(
  componentContext: ComponentContext,
  navigateBack: () -> Unit
): CalendarComponents = NavigateBackComponent(componentContext, navigateBack)
