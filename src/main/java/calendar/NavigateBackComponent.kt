/*
 * Implements CalendarComponents, forwarding all ComponentContext members to the passed-in context
 * by delegation.
 */
package calendar

import app.broadcast.ComponentContext

internal class NavigateBackComponent(
    componentContext: ComponentContext,
    private val navigateBack: () -> Unit,
) : CalendarComponents, ComponentContext by componentContext
