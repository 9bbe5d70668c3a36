package calendar

import app.broadcast.ComponentContext

/**
 * ComponentContext calls are forwarded to the componentContext passed in.
 */
private class NavigateBackComponent(
    componentContext: ComponentContext,
    private val navigateBack: () -> Unit,
) : CalendarComponents, ComponentContext by componentContext
