package calendar

import app.broadcast.ComponentContext

/**
 * Returns the interface type, so callers never depend on NavigateBackComponent.
 */
fun create(
  componentContext: ComponentContext,
  navigateBack: () -> Unit
): CalendarComponents = NavigateBackComponent(componentContext, navigateBack)
