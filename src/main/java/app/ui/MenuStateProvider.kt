package app.ui

import alredor.shared.app.menu.MenuState
import t0.p3_2

internal class MenuStateProvider(
    private val state: p3_2,
) : () -> MenuState {
    /**
     * This reads the value again on every call rather than caching the first result.
     */
    override fun invoke(): MenuState = menuStateOf(state).value
}
